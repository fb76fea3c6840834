/*
 * Shared base for the sketcher's tool touch listeners. The view-level onTouch turns raw event
 * coordinates into canvas coordinates and passes them to the overload that subclasses override.
 * The checkTouch family finds the topmost figure under a point by scanning a figure list from its
 * end. Detaching can clear the selection and intersection flags on figures before it calls the
 * subclass's resolveConflict. Attaching asks LastButtonSelector to select a button for every
 * listener except the element and fake ones.
 */
package com.epam.ketcher.ui.touchlistener.toolstouchlistener;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.epam.ketcher.data.repository.DataManager;
import com.epam.ketcher.ui.figure.IFigure;
import com.epam.ketcher.ui.fragment.LastButtonSelector;
import com.epam.ketcher.ui.touchlistener.OnSketcherTouchListener;
import com.epam.ketcher.ui.touchlistener.toolstouchlistener.element.ElementTouchListener;
import com.epam.ketcher.ui.view.Screen;

import java.util.List;

public abstract class BaseTouchListener implements OnSketcherTouchListener {
    protected final Context context;

    public BaseTouchListener(Context context) {
        this.context = context;
    }

    protected IFigure checkTouch(Screen view, float x, float y) {
        return checkTouch(view, x, y, null);
    }

    protected IFigure checkTouch(Screen view, float x, float y, IFigure[] except) {
        return checkTouch(view, x, y, except, null);
    }

    public Context getContext() {
        return context;
    }

    /**
     * Walks DataManager's figures from last to first, so the figure nearest the end of the list
     * wins. A null exemplar accepts any figure type.
     */
    protected <T extends IFigure> T checkTouch(Screen view, float x, float y, IFigure[] except, Class<T> exemplar) {
        List<IFigure> figures = DataManager.get().getFigures();

        for (int i = figures.size() - 1; i >= 0; i--) {
            IFigure f = figures.get(i);
            if ((exemplar == null || exemplar.isAssignableFrom(f.getClass())) && f.isTouching(view, x, y)) {
                // If the first matching figure is in except, the search stops and returns null; it
                // does not look at figures below it.
                if (except != null) {
                    for (IFigure ex : except) {
                        if (ex.equals(f)) {
                            return null;
                        }
                    }
                    return (T) f;
                } else {
                    return (T) f;
                }
            }
        }
        return null;
    }

    /**
     * Same search over a caller-supplied list, passing touchRadius to each figure's hit test.
     */
    protected <T extends IFigure> T checkTouch(Screen view, float x, float y, IFigure[] except, Class<T> exemplar, List<IFigure> elemente, int touchRadius) {

        for (int i = elemente.size() - 1; i >= 0; i--) {
            IFigure f = elemente.get(i);
            if ((exemplar == null || exemplar.isAssignableFrom(f.getClass())) && f.isTouching(view, x, y, touchRadius)) {
                if (except != null) {
                    for (IFigure ex : except) {
                        if (ex.equals(f)) {
                            return null;
                        }
                    }
                    return (T) f;
                } else {
                    return (T) f;
                }
            }
        }
        return null;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        final Screen view = (Screen) v;
        // Divides by the scale factor and adds the canvas offset. A touch at x 300 with factor 2
        // and canvas left 50 maps to 300 / 2 + 50 = 200.
        final float x = event.getX()/view.getScaler().getScaleFactor() + view.getCanvasRect().left;
        final float y = event.getY()/view.getScaler().getScaleFactor()  + view.getCanvasRect().top;
        return onTouch(v, view, event, x, y);
    }

    /**
     * The default consumes every event without acting. Tools override this overload to receive
     * canvas coordinates.
     */
    public boolean onTouch(View v, Screen view, MotionEvent event, float x, float y) {
        return true;
    }

    public Bundle toBundle() {
        return null;
    }

    public void fromBundle(Bundle touchBundle) {
    }

    @Override
    public void onDetachListener(boolean setAppFocus) {
        // Figures that are selected or intersecting are reset only when setAppFocus is true.
        // resolveConflict runs in both cases.
        if (setAppFocus) {
            final List<IFigure> list = DataManager.get().find(iFigure -> iFigure.isIntersect()|| iFigure.isSelected());
            for (IFigure f: list) {
                f.setSelected(false);
                f.setIntersect(false);
            }
        }
        resolveConflict();
    }

    @Override
    public void onAttachListener(boolean b) {
        if (!(this instanceof ElementTouchListener)&& !(this instanceof FakeTouchListener) ) {
            LastButtonSelector.selectButton(getContext(), true);
        }
    }

    public abstract void resolveConflict();
}
