/*
 * Drops a pattern centred on a touch in empty space and lets a drag spin it about that point. down
 * builds the figures, adds them to DataManager and pushes their create events to the undo stack at
 * once. move turns the drag into small rotations. up clears selection and calls
 * HeteroatomUtil.updateListHydroLabel, and then resetVariable empties the shared state. The screen
 * must be set before down, because the touch is turned into model coordinates by subtracting the
 * screen offsets.
 */
package com.epam.ketcher.ui.touchlistener.toolstouchlistener.pattern;

import com.epam.ketcher.data.model.command.Command;
import com.epam.ketcher.data.model.command.EventFactory;
import com.epam.ketcher.data.repository.DataManager;
import com.epam.ketcher.data.repository.HistoryManager;
import com.epam.ketcher.ui.figure.AbsElementFigure;
import com.epam.ketcher.ui.figure.IFigure;
import com.epam.ketcher.ui.figure.pattern.PatternCreator;
import com.epam.ketcher.ui.touchlistener.toolstouchlistener.TouchListenerUtil;
import com.epam.ketcher.util.FigureUtil;
import com.epam.ketcher.util.HeteroatomUtil;

class EmptySpacePatternMaker extends PatternMaker {
    /**
     * Touch-down point in screen coordinates; it is the pivot for every rotation.
     */
    private float oldX;
    private float oldY;
    /**
     * Finger position at the previous move, compared with the current one to choose the axis and
     * the direction.
     */
    private float oldMoveX;
    private float oldMoveY;

    EmptySpacePatternMaker(PatternCreator builder) {
        super(builder);
    }

    @Override
    public void down(IFigure baseElement, float x, float y) {
        this.oldX = x;
        this.oldY = y;
        pattern = builder.createPatternAroundPoint(x - screen.getDx(), y - screen.getDy());

        command = new Command();
        if (pattern != null) {
            DataManager.get().addFigure(pattern);

            for (IFigure f : pattern) {
                command.addEvent(EventFactory.getCreateEvent(f));
                if (f instanceof AbsElementFigure) {
                    f.setSelected(true);
                }
            }
        }
        // The Command is pushed even when no pattern was created, which leaves an empty Command on
        // the stack.
        HistoryManager.get().addToUndoStack(command);
    }

    @Override
    public void move(float x, float y) {
        if (pattern != null) {
            int rotateAngle = FigureUtil.getRotateAngle(screen.getDx(), screen.getDy(), x, y);

            // The axis that changed more since the last move decides the sign. Moving right or
            // down rotates by (lastAngle - rotateAngle) / 50, and moving left or up by its
            // negation; e.g. rotateAngle 100 with lastAngle 0 gives -2 or 2. No change along the
            // chosen axis rotates nothing.
            if (Math.abs(x - oldMoveX) > Math.abs(y - oldMoveY)) {
                horizontalMovementOfFinger(x, rotateAngle);
            } else {
                verticalMovementOfFinger(y, rotateAngle);
            }

            oldMoveX = x;
            oldMoveY = y;
        }
    }

    private void verticalMovementOfFinger(float y, int rotateAngle) {
        if (oldMoveY < y) {
            TouchListenerUtil.rotate(pattern, screen, oldX, oldY, ((-rotateAngle + lastAngle) / 50), true);
        }
        if (oldMoveY > y) {
            TouchListenerUtil.rotate(pattern, screen, oldX, oldY, ((rotateAngle - lastAngle) / 50), true);
        }
    }

    private void horizontalMovementOfFinger(float x, int rotateAngle) {
        if (oldMoveX < x) {
            TouchListenerUtil.rotate(pattern, screen, oldX, oldY, ((-rotateAngle + lastAngle) / 50), true);
        }
        if (oldMoveX > x) {
            TouchListenerUtil.rotate(pattern, screen, oldX, oldY, ((rotateAngle - lastAngle) / 50), true);
        }
    }

    @Override
    public void up(float x, float y) {
        if (pattern != null) {
            for (IFigure f : pattern) {
                f.setSelected(false);
            }
            HeteroatomUtil.updateListHydroLabel(pattern);
        }
        resetVariable();
    }
}
