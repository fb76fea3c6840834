/*
 * Base painter for element figures. It draws radius-40 highlight circles at the figure's position,
 * shifted by the screen offset, one for each state flag that is set.
 */
package com.epam.ketcher.ui.painter;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.epam.ketcher.ui.figure.AbsElementFigure;
import com.epam.ketcher.ui.view.Screen;

abstract class SinglePainter<T extends AbsElementFigure> implements IPainter<T> {

    static final Paint paintIntersected = new Paint();
    static final Paint paintSelected = new Paint();

    private static final int RADIUS = 40;

    /**
     * Circles are drawn in the order selected, intersected, selected-track, so a later one paints
     * over an earlier one when several flags are set.
     */
    @Override
    public void draw(Canvas canvas, Screen screen, AbsElementFigure figure) {
        if (figure.isSelected()) {
            canvas.drawCircle(figure.getX() + screen.getDx(), figure.getY()
                            + screen.getDy(), RADIUS, paintSelected);
        }
        if (figure.isIntersect()) {
            canvas.drawCircle(figure.getX() + screen.getDx(), figure.getY()
                            + screen.getDy(), RADIUS, paintIntersected);
        }
        if (figure.isSelectedTrack()) {
            canvas.drawCircle(figure.getX() + screen.getDx(), figure.getY()
                    + screen.getDy(), RADIUS, paintSelected);
        }
    }
}
