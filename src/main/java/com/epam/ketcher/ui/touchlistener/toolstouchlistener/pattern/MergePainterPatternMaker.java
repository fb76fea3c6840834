/*
 * Grows a pattern out of a touched atom and lets the drag turn and stretch it before merging it
 * into the drawing. down only selects the atom and starts a Command. The first move far enough
 * from the atom creates the pattern and hands it to a PatternMover, and later moves let the mover
 * place it by angle and distance, with overlaps rechecked each time. up collects the mover's
 * events and the create events, merges overlaps, pushes the Command, and resets both this maker
 * and the mover.
 */
package com.epam.ketcher.ui.touchlistener.toolstouchlistener.pattern;

import com.epam.ketcher.data.model.command.Command;
import com.epam.ketcher.data.model.command.EventFactory;
import com.epam.ketcher.data.repository.DataManager;
import com.epam.ketcher.data.repository.HistoryManager;
import com.epam.ketcher.ui.figure.ElementFigure;
import com.epam.ketcher.ui.figure.IFigure;
import com.epam.ketcher.ui.figure.pattern.PatternCreator;
import com.epam.ketcher.ui.touchlistener.toolstouchlistener.TouchListenerUtil;
import com.epam.ketcher.util.FigureUtil;
import com.epam.ketcher.util.HeteroatomUtil;

import java.util.ArrayList;

class MergePainterPatternMaker extends PatternMaker {
    private ElementFigure baseElement;
    private PatternMover patternMover = new PatternMover();

    MergePainterPatternMaker(PatternCreator builder) {
        super(builder);
    }

    @Override
    public void down(IFigure baseElement, float x, float y) {
        super.down(baseElement, x, y);
        this.baseElement = (ElementFigure) baseElement;
        baseElement.setSelected(true);
        command = new Command();
    }

    @Override
    public void move(float x, float y) {
        // Distance and angle are measured to the finger from the atom's screen position, which is
        // its model coordinates plus the screen offsets.
        int distance = FigureUtil.getDistance(x, y, baseElement.getX() + screen.getDx(), baseElement.getY() + screen.getDy());

        int rotateAngle = FigureUtil.getRotateAngle(baseElement.getX() + screen.getDx(), baseElement.getY() + screen.getDy(), x, y);

        if (pattern.isEmpty()) {
            createPattern(x, y);
        } else {
            if (this.intersectFigure != null) {
                intersectFigure.clear();
            }

            patternMover.move(rotateAngle, distance);

            this.intersectFigure = TouchListenerUtil.checkIntersection(pattern);
        }
    }

    @Override
    public void up(float x, float y) {
        super.up(x, y);
        // Create events are added before resolveConflict appends merge events to the same Command.
        patternMover.addMoveEvents(command);

        for (IFigure f : pattern) {
            command.addEvent(EventFactory.getCreateEvent(f));
        }

        resolveConflict();
        HistoryManager.get().addToUndoStack(command);
        HeteroatomUtil.updateListHydroLabel(pattern);
        resetVariable(this.baseElement);
        patternMover.setPattern(new ArrayList<IFigure>());
        patternMover.patternOnDistance = false;
        patternMover.lastAngle = 0;
    }

    @Override
    public boolean cancel() {
        boolean cancelled = false;
        // The extra cleanup runs only when the base cancel removed a pattern, that is, while a
        // gesture is in progress.
        if (super.cancel()) {
            baseElement.setSelected(false);
            baseElement.setIntersect(false);
            patternMover.cancel();
            cancelled = true;
        }
        return cancelled;
    }

    private void createPattern(float x, float y) {
        // Unless the builder skips the check, the pattern appears only once the finger is more
        // than 30 away from the atom on either axis; e.g. with the atom at screen (200, 300), a
        // finger at (220, 310) creates nothing, and a finger at (225, 340) creates the pattern.
        if (builder.isAvoidCheckingPlace() || x - (baseElement.getX() + screen.getDx()) > 30 || x - (baseElement.getX() + screen.getDx()) < -30 || y - (baseElement.getY() + screen.getDy()) > 30 || y - (baseElement.getY() + screen.getDy()) < -30) {
            pattern = builder.createPattern(baseElement.getX(), baseElement.getY());

            float angle = builder.getInitialRotateAngle();
            TouchListenerUtil.rotate(pattern, screen, baseElement.getX() + screen.getDx(), baseElement.getY() + screen.getDy(), angle);
            lastAngle = builder.getInitialRotateAngle();
            DataManager.get().addFigure(pattern);
            for (IFigure f : pattern) {
                // The first pattern figure that overlaps the base atom becomes topElement, and
                // both figures get the intersect flag; the cast requires that figure to be an
                // ElementFigure.
                if (f.isIntersection(this.baseElement)) {
                    f.setIntersect(true);
                    baseElement.setIntersect(true);
                    topElement = (ElementFigure) f;
                    break;
                }
            }
            patternMover.setPattern(pattern);
            patternMover.setBaseElement(baseElement);
            patternMover.setScreen(screen);
            patternMover.setTopElement(topElement);
        }
    }
}
