/*
 * Draws a right-pointing reaction arrow centred on the figure point shifted by the screen offset:
 * a 40 px shaft plus two barbs that meet at the shaft's right tip. The parent's draw runs first,
 * and all three lines use the shared ReactionPainter paint.
 */
package com.epam.ketcher.ui.painter;

import android.graphics.Canvas;

import com.epam.ketcher.ui.figure.reaction.ReactionFigure;
import com.epam.ketcher.ui.view.Screen;

public class ArrowPainter<T extends ReactionFigure> extends ReactionPainter<T> {

    /**
     * Half the shaft length; the shaft spans x-20 to x+20, and both barbs end at x+20.
     */
    private static final int LENGTH_HALF_LINE = 20;

    @Override
    public void draw(Canvas canvas, Screen screen, ReactionFigure figure) {
        super.draw(canvas, screen, figure);
        drawHorizontalLine(canvas, screen, figure);
        drawBottomLine(canvas, screen, figure);
        drawTopLine(canvas, screen, figure);
    }

    /**
     * Runs from 15 px below the centre (canvas y grows downward) to the tip; a figure at (100, 50)
     * gives a line from (100, 65) to (120, 50).
     */
    private void drawTopLine(Canvas canvas, Screen screen, ReactionFigure figure) {
        canvas.drawLine(
                figure.getX() + screen.getDx(),
                figure.getY() + LINE_LENGTH + screen.getDy(),
                figure.getX() + LENGTH_HALF_LINE + screen.getDx(),
                figure.getY() + screen.getDy(),
                simplePaint);
    }

    /**
     * Mirror of drawTopLine: from 15 px above the centre, (100, 35) for a figure at (100, 50), to
     * the tip at (120, 50).
     */
    private void drawBottomLine(Canvas canvas, Screen screen, ReactionFigure figure) {
        canvas.drawLine(
                figure.getX() + screen.getDx(),
                figure.getY() - LINE_LENGTH + screen.getDy(),
                figure.getX() + LENGTH_HALF_LINE + screen.getDx(),
                figure.getY() + screen.getDy(),
                simplePaint);
    }

    private void drawHorizontalLine(Canvas canvas, Screen screen, ReactionFigure figure) {
        canvas.drawLine(
                figure.getX() - LENGTH_HALF_LINE + screen.getDx(),
                figure.getY() + screen.getDy(),
                figure.getX() + LENGTH_HALF_LINE + screen.getDx(),
                figure.getY() + screen.getDy(),
                simplePaint);
    }
}
