/*
 * Draws a reaction plus sign after the parent's draw: a horizontal and a vertical stroke, each 30
 * px long, crossing at the figure point shifted by the screen offset.
 */
package com.epam.ketcher.ui.painter;

import android.graphics.Canvas;

import com.epam.ketcher.ui.figure.reaction.ReactionFigure;
import com.epam.ketcher.ui.view.Screen;

public class PlusPainter<T extends ReactionFigure> extends ReactionPainter<T> {

    @Override
    public void draw(Canvas canvas, Screen screen, ReactionFigure figure) {
        super.draw(canvas, screen, figure);
        drawHorizontalLine(canvas, screen, figure);
        drawVerticalLine(canvas, screen, figure);
    }

    /**
     * Spans LINE_LENGTH above and below the centre, so a figure at (100, 50) gives (100, 35) to
     * (100, 65).
     */
    private void drawVerticalLine(Canvas canvas, Screen screen, ReactionFigure figure) {
        canvas.drawLine(
                figure.getX() + screen.getDx(),
                figure.getY() - LINE_LENGTH + screen.getDy(),
                figure.getX() + screen.getDx(),
                figure.getY() + LINE_LENGTH + screen.getDy(),
                simplePaint);
    }

    /**
     * The same span sideways: (85, 50) to (115, 50) for that figure.
     */
    private void drawHorizontalLine(Canvas canvas, Screen screen, ReactionFigure figure) {
        canvas.drawLine(
                figure.getX() - LINE_LENGTH + screen.getDx(),
                figure.getY() + screen.getDy(),
                figure.getX() + LINE_LENGTH + screen.getDx(),
                figure.getY() + screen.getDy(),
                simplePaint);
    }
}
