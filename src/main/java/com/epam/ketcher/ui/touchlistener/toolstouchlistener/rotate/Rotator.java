/*
 * Base for rotate strategies, each of which fills in the figures and the screen-space centre in
 * its constructor. down records a move event for each selected figure into one command. Each move
 * turns the figures around the centre, with the direction set by the finger's main axis of travel.
 * up pushes that command onto the undo stack.
 */
package com.epam.ketcher.ui.touchlistener.toolstouchlistener.rotate;

import com.epam.ketcher.data.model.command.Command;
import com.epam.ketcher.data.model.command.EventFactory;
import com.epam.ketcher.data.repository.HistoryManager;
import com.epam.ketcher.ui.figure.IFigure;
import com.epam.ketcher.ui.touchlistener.toolstouchlistener.TouchListenerUtil;
import com.epam.ketcher.ui.view.Screen;
import com.epam.ketcher.util.FigureUtil;

import java.util.List;

abstract class Rotator {

    List<IFigure> selectedFigures;
    protected float centerX;
    protected float centerY;

    /**
     * One command per rotator instance collects the whole gesture for a single undo.
     */
    private Command command = new Command();

    private Screen screen;

    Rotator(Screen screen) {
        this.screen = screen;
    }

    private float oldMoveX;
    private float oldMoveY;

    public void down() {
        for (IFigure element : selectedFigures) {
            command.addEvent(EventFactory.getMoveEvent(element));
        }
    }

    public void move(float x, float y) {
        // The rotation step is angle / 50 in integer maths: an angle of 120 gives a 2-degree turn,
        // and anything under 50 gives none.
        int angle = FigureUtil.getRotateAngle(screen.getDx(), screen.getDy(), x, y);
        // Whichever axis moved further since the last event sets the direction; a tie counts as
        // vertical.
        if (Math.abs(x - oldMoveX) > Math.abs(y - oldMoveY)) {
            horizontalMovementOfFinger(x, angle);
        } else {
            verticalMovementOfFinger(y, angle);
        }
        oldMoveX = x;
        oldMoveY = y;
    }

    private void verticalMovementOfFinger(float y, int angle) {
        // Moving down turns by minus the step and moving up by plus the step; no vertical change
        // means no turn.
        if (oldMoveY < y) {
            TouchListenerUtil.rotate(selectedFigures, screen, centerX, centerY, -angle / 50, true);
        }
        if (oldMoveY > y) {
            TouchListenerUtil.rotate(selectedFigures, screen, centerX, centerY, angle / 50, true);
        }
    }

    private void horizontalMovementOfFinger(float x, int angle) {
        // Moving right turns by minus the step and moving left by plus the step; no horizontal
        // change means no turn.
        if (oldMoveX < x) {
            TouchListenerUtil.rotate(selectedFigures, screen, centerX, centerY, -angle / 50, true);
        }
        if (oldMoveX > x) {
            TouchListenerUtil.rotate(selectedFigures, screen, centerX, centerY, angle / 50, true);
        }
    }

    public void up() {
        HistoryManager.get()
                .addToUndoStack(command);
    }

}
