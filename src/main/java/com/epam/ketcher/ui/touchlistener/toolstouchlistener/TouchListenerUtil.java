/*
 * Rotates element and reaction figures about a screen point and marks element figures that overlap
 * others in DataManager's figure list. The rotation works in model coordinates: it turns the
 * screen pivot into model space by subtracting the Screen offsets before measuring and moving each
 * figure. Both collision helpers set and clear each figure's intersect flag as a side effect, so
 * the view can highlight overlaps from those flags alone.
 */
package com.epam.ketcher.ui.touchlistener.toolstouchlistener;

import com.epam.ketcher.data.repository.DataManager;
import com.epam.ketcher.ui.figure.AbsElementFigure;
import com.epam.ketcher.ui.figure.ElementFigure;
import com.epam.ketcher.ui.figure.IFigure;
import com.epam.ketcher.ui.figure.reaction.ReactionFigure;
import com.epam.ketcher.ui.view.Screen;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TouchListenerUtil {

    /**
     * Leaves alone any figure that reports touching the pivot point.
     */
    public static Collection<? extends IFigure> rotate(Collection<? extends IFigure> pattern, Screen screen, float x0, float y0, float angle) {
        return rotate(pattern, screen, x0, y0, angle, false);
    }

    /**
     * The angle is in degrees. Worked case: angle 90 gives cos 0 and sin 1, so an element 10 units
     * right of the pivot (dx 10, dy 0) gets rotatedDx 0 and rotatedDy 10 and ends 10 units along y
     * from it. The same collection is returned, with its figures moved in place.
     */
    public static Collection<? extends IFigure> rotate(Collection<? extends IFigure> figures, Screen screen, float x0, float y0, float angle, boolean allElements) {
        for (IFigure f : figures) {
            AbsElementFigure e;
            if (f instanceof ElementFigure) {
                e = (ElementFigure) f;
            } else if (f instanceof ReactionFigure) {
                e = (ReactionFigure) f;
            } else {
                continue;
            }
            // Unless allElements is set, a figure under the pivot stays put while the others swing
            // around it.
            if (allElements || !e.isTouching(screen, x0, y0)) {
                double angleX = Math.cos(angle * Math.PI / 180);
                double angleY = Math.sin(angle * Math.PI / 180);
                float dx = e.getX() - (x0 - screen.getDx());
                float dy = e.getY() - (y0 - screen.getDy());
                float rotatedDx = (float) (dx * angleX - dy * angleY);
                float rotatedDy = (float) (dx * angleY + dy * angleX);
                e.setX(x0 - screen.getDx() + rotatedDx);
                e.setY(y0 - screen.getDy() + rotatedDy);
            }
        }

        return figures;
    }

    /**
     * Maps each stationary ElementFigure to the first moving figure found overlapping it; moving
     * figures never become keys. A key already taken is skipped, so a later moving figure can
     * neither replace it nor clear its flag. A null list gives an empty map.
     */
    public static Map<IFigure, IFigure> checkIntersection(List<IFigure> movingFigure) {
        Map<IFigure, IFigure> intersectFigure = new HashMap<IFigure, IFigure>();
        if (movingFigure != null) {
            for (IFigure f : movingFigure) {
                f.setIntersect(false);
                for (IFigure f1 : DataManager.get().getFigures()) {
                    if ((f1 instanceof ElementFigure) && !f1.equals(f) && !movingFigure.contains(f1) && !intersectFigure.containsKey(f1)) {
                        f1.setIntersect(false);
                        if (f.isIntersection(f1)) {
                            f.setIntersect(true);
                            f1.setIntersect(true);
                            intersectFigure.put(f1, f);
                        }
                    }
                }
            }
        }
        return intersectFigure;
    }

    /**
     * Stops at the first other ElementFigure that overlaps and flags both. When nothing overlaps,
     * only mainElement's flag is cleared, so a previously returned figure stays flagged until the
     * caller resets it.
     */
    public static IFigure findOverlapping(IFigure mainElement) {
        for (IFigure figure : DataManager.get().getFigures()) {
            if ((figure instanceof ElementFigure) && !mainElement.equals(figure) && mainElement.isIntersection(figure)) {
                mainElement.setIntersect(true);
                figure.setIntersect(true);
                return figure;
            }
        }
        mainElement.setIntersect(false);
        return null;
    }
}
