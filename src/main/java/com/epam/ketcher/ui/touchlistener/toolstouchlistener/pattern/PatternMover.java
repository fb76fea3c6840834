/*
 * Drags a pattern of figures around a base element while the finger turns and stretches. Each call
 * to move rotates the pattern around the base element by the change in angle. When the stretch
 * passes one bond length, move also pushes the pattern out by that length and links the top and
 * base elements with a new bond; shrinking back reverses both steps. The screen, pattern, base and
 * top elements must all be set before move is called, because move uses each of them.
 */
package com.epam.ketcher.ui.touchlistener.toolstouchlistener.pattern;

import com.epam.ketcher.data.model.command.Command;
import com.epam.ketcher.data.model.command.EventFactory;
import com.epam.ketcher.data.model.domain.ChemBondBuilder;
import com.epam.ketcher.data.repository.DataManager;
import com.epam.ketcher.ui.figure.ElementFigure;
import com.epam.ketcher.ui.figure.FigureScale;
import com.epam.ketcher.ui.figure.IFigure;
import com.epam.ketcher.ui.figure.bond.BondFigure;
import com.epam.ketcher.ui.touchlistener.toolstouchlistener.TouchListenerUtil;
import com.epam.ketcher.ui.view.Screen;

import java.util.List;

class PatternMover {
    /**
     * Read once from FigureScale when the class is initialised; it is both the stretch threshold
     * and the distance the pattern is pushed.
     */
    private static int LENGTH_OF_BOUND = FigureScale.getBondLength();
    protected Screen screen;

    protected List<IFigure> pattern;
    private ElementFigure baseElement;
    private ElementFigure topElement;
    private BondFigure baseTopBondFigure;
    /**
     * True while the pattern sits one bond length away and the linking bond is in DataManager; it
     * keeps the push and pull steps from repeating.
     */
    boolean patternOnDistance = false;
    /**
     * Last angle applied, in degrees, so each move rotates only by the difference: going from 30
     * to 45 turns the pattern by 15.
     */
    int lastAngle;

    public void setScreen(Screen screen) {
        this.screen = screen;
    }

    public void setPattern(List<IFigure> figures) {
        pattern = figures;
    }

    void setBaseElement(ElementFigure baseElement) {
        this.baseElement = baseElement;
    }

    void setTopElement(ElementFigure topElement) {
        this.topElement = topElement;
    }

    /**
     * The rotation pivot is the base element shifted by the screen offset, so rotation happens in
     * screen coordinates.
     */
    public void move(int angle, int length) {
        if (angle != lastAngle) {
            TouchListenerUtil.rotate(pattern, screen, baseElement.getX() + screen.getDx(),
                    baseElement.getY() + screen.getDy(), angle - lastAngle, true);
            lastAngle = angle;
        }
        if (length > LENGTH_OF_BOUND && !patternOnDistance) {
            // A new bond figure is built on every crossing outward, and the previous one is
            // replaced.
            baseTopBondFigure = BondFigure.bondFactory(topElement, baseElement,
                    new ChemBondBuilder(1));
            movePatternToTheDistance(angle);
        } else if (length <= LENGTH_OF_BOUND && patternOnDistance) {
            movePatternBackToBaseElement(angle);
        }
    }

    /**
     * Adds a create event for the linking bond only when the pattern is pushed out; otherwise the
     * bond is not in the data and nothing is recorded.
     */
    void addMoveEvents(Command command) {
        if (patternOnDistance) {
            command.addEvent(EventFactory.getCreateEvent(baseTopBondFigure));
        }
    }

    private void movePatternToTheDistance(int angle) {
        patternOnDistance = true;
        topElement.setSelected(true);
        topElement.setIntersect(false);
        movePattern(pattern, LENGTH_OF_BOUND, angle);
        DataManager.get().addFigure(baseTopBondFigure);
    }

    /**
     * Undoes movePatternToTheDistance: it pulls the pattern back, restores the top element's
     * flags, and removes the bond from the data and from both elements' bond counts.
     */
    private void movePatternBackToBaseElement(int angle) {
        patternOnDistance = false;
        movePattern(pattern, -LENGTH_OF_BOUND, angle);
        topElement.setSelected(false);
        topElement.setIntersect(true);
        DataManager.get().removeFigure(baseTopBondFigure);
        topElement.removeBond(baseTopBondFigure.getChemBond()
                .getPipeCount());
        baseElement.removeBond(baseTopBondFigure.getChemBond()
                .getPipeCount());
    }

    /**
     * Clears the top element's flags and drops the current linking bond from the data.
     */
    public void cancel() {
        if (topElement != null) {
            topElement.setSelected(false);
            topElement.setIntersect(false);
        }
        DataManager.get().removeFigure(baseTopBondFigure);

    }

    /**
     * Shifts only element figures, by length against the angle: at 0 degrees with length L, x
     * drops by L; at 90 degrees, y drops by L. A negative length moves them the other way.
     */
    private void movePattern(List<IFigure> pattern, int length, int angle) {
        double cosinus = Math.cos(angle * Math.PI / 180);
        double sinus = Math.sin(angle * Math.PI / 180);
        for (IFigure baseFigure : pattern) {
            if (baseFigure instanceof ElementFigure) {
                float newX = (float) (baseFigure.getX() - length * cosinus);
                float newY = (float) (baseFigure.getY() - length * sinus);
                baseFigure.setX(newX);
                baseFigure.setY(newY);
            }
        }
    }
}
