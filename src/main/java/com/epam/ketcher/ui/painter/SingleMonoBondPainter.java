/*
 * Draws a single bond as one line at zero offset through the inherited drawLine, after the
 * superclass draw has run.
 */
package com.epam.ketcher.ui.painter;

import android.graphics.Canvas;

import com.epam.ketcher.ui.figure.bond.BondFigure;
import com.epam.ketcher.ui.view.Screen;

public class SingleMonoBondPainter extends MonoBondPainter<BondFigure> {

    @Override
    public void draw(Canvas canvas, Screen screen, BondFigure bond) {
        super.draw(canvas, screen, bond);
        drawLine(canvas, screen, bond, 0);
    }

}
