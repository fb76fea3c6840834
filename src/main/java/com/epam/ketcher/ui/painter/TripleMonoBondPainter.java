/*
 * Draws a triple bond as three lines through the inherited drawLine, at offsets of plus
 * SIZE_BETWEEN_LINES, zero and minus SIZE_BETWEEN_LINES.
 */
package com.epam.ketcher.ui.painter;

import android.graphics.Canvas;

import com.epam.ketcher.ui.figure.bond.BondFigure;
import com.epam.ketcher.ui.view.Screen;

public class TripleMonoBondPainter extends MonoBondPainter<BondFigure> {

    @Override
    public void draw(Canvas canvas, Screen screen, BondFigure bond) {
        super.draw(canvas, screen, bond);
        drawLine(canvas, screen, bond, SIZE_BETWEEN_LINES);
        drawLine(canvas, screen, bond, 0);
        drawLine(canvas, screen, bond, -SIZE_BETWEEN_LINES);
    }
}
