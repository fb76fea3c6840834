/*
 * Draws a double bond as two parallel strokes, one on the atom-to-atom axis and one shifted 8 px
 * perpendicular to it, on the side chosen by figure.isLeft(). super.draw reaches BondPainter's
 * empty draw, so every stroke comes from MonoBondPainter.drawLine.
 */
package com.epam.ketcher.ui.painter;

import android.graphics.Canvas;

import com.epam.ketcher.ui.figure.bond.BondFigure;
import com.epam.ketcher.ui.view.Screen;

public class DoubleMonoBondPainter<T extends BondFigure> extends MonoBondPainter<T> {

    @Override
    public void draw(Canvas canvas, Screen screen, BondFigure figure) {
        super.draw(canvas, screen, figure);

        // The sign of the offset picks the side: for the bond (0, 0)→(10, 0), +8 puts the second
        // stroke 8 px lower on screen and -8 puts it 8 px higher.
        if (figure.isLeft()) {
            drawSecondLineOnLeft(canvas, screen, figure);
        } else {
            drawSeconLineOnRight(canvas, screen, figure);
        }
    }

    private void drawSeconLineOnRight(Canvas canvas, Screen screen, BondFigure figure) {
        drawLine(canvas, screen, figure, SIZE_BETWEEN_LINES);
        drawLine(canvas, screen, figure, 0);
    }

    private void drawSecondLineOnLeft(Canvas canvas, Screen screen, BondFigure figure) {
        drawLine(canvas, screen, figure, -SIZE_BETWEEN_LINES);
        drawLine(canvas, screen, figure, 0);
    }
}
