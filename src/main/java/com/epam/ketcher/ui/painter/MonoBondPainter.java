/*
 * Draws one stroke of a bond, parallel to the line between its two atoms and moved sideways by a
 * signed distance; subclasses call drawLine once per stroke. A selected bond also gets a circle at
 * its own position.
 */
package com.epam.ketcher.ui.painter;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.epam.ketcher.ui.figure.bond.BondFigure;
import com.epam.ketcher.ui.view.Screen;

abstract class MonoBondPainter<T extends BondFigure> extends BondPainter {

    private static final int SELECTIONS_RADIUS = 20;

    /**
     * The shift (delta·sin, -delta·cos) is perpendicular to the bond direction (cos, sin), so both
     * ends move sideways by the same amount and the stroke keeps its length; delta 0 gives the
     * stroke straight between the atoms.
     */
    protected void drawLine(Canvas canvas, Screen screen, BondFigure bondFigure, int delta) {
        float angle = getAngle(bondFigure.getFrom().getX(), bondFigure.getFrom().getY(),
                bondFigure.getTo().getX(), bondFigure.getTo().getY());

        double sin = Math.sin(angle);
        double cos = Math.cos(angle);

        // The circle is drawn before the stroke, so the stroke stays visible over it; a caller
        // drawing several strokes for one bond draws the circle again each time.
        if (bondFigure.isSelected()) {
            canvas.drawCircle(
                    bondFigure.getX() + screen.getDx(),
                    bondFigure.getY() + screen.getDy(),
                    SELECTIONS_RADIUS,
                    new Paint());
        }
        canvas.drawLine(
                (float) (delta * sin) + (bondFigure.getFrom().getX() + screen.getDx()),
                bondFigure.getFrom().getY() + screen.getDy() - (float) (delta * cos),
                (float) (delta * sin) + (bondFigure.getTo().getX() + screen.getDx()),
                bondFigure.getTo().getY() + screen.getDy() - (float) (delta * cos),
                simplePaint);
    }
}
