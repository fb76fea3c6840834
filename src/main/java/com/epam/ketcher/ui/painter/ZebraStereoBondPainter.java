/*
 * Draws a hashed stereo bond as short cross lines spanning a narrow wedge that opens from the from
 * atom. The two wedge edge points are computed as in the other stereo painters. Each cross line
 * joins matching fractions along both edges, so the lines grow longer toward the wide end.
 */
package com.epam.ketcher.ui.painter;

import android.graphics.Canvas;

import com.epam.ketcher.ui.figure.ElementFigure;
import com.epam.ketcher.ui.figure.bond.StereoBondFigure;
import com.epam.ketcher.ui.view.Screen;
import com.epam.ketcher.util.FigureUtil;

public class ZebraStereoBondPainter<T extends StereoBondFigure> extends
        StereoBondPainter<T> {

    public ZebraStereoBondPainter() {
        super();
    }

    public void draw(Canvas canvas, Screen screen, StereoBondFigure stereoBond) {
        super.draw(canvas, screen, stereoBond);
        float x1;
        float y1;
        float x2;
        float y2;
        ElementFigure fromFigure = stereoBond.getFrom();
        ElementFigure toFigure = stereoBond.getTo();
        int angle = FigureUtil.getRotateAngle(fromFigure.getX(), fromFigure.getY(), toFigure.getX(),
                toFigure.getY());
        // One cross line per 15 units of integer distance, e.g. 60 gives 4. Under 15 it gives 0,
        // and nothing is drawn beyond the superclass output.
        int count = stereoBond.getDistance() / 15;
        double dAlpha = Math.toDegrees(Math.tan(10f / stereoBond.getDistance()));
        double angleX = Math.cos((angle + dAlpha) * Math.PI / 180);
        double angleY = Math.sin((angle + dAlpha) * Math.PI / 180);
        x1 = (float) (fromFigure.getX() - stereoBond.getDistance() * angleX);
        y1 = (float) (fromFigure.getY() - stereoBond.getDistance() * angleY);
        angleX = Math.cos((angle - dAlpha) * Math.PI / 180);
        angleY = Math.sin((angle - dAlpha) * Math.PI / 180);
        x2 = (float) (fromFigure.getX() - stereoBond.getDistance() * angleX);
        y2 = (float) (fromFigure.getY() - stereoBond.getDistance() * angleY);
        // i is a float, so i / count is fractional: for count 4 the lines sit at 0.25, 0.5, 0.75
        // and 1.0 of the edge, the last one at the edge points.
        for (float i = 1; i < count + 1; i++) {
            drawZebraBond(canvas, screen, fromFigure, count, x1, y1, x2, y2, i);
        }
    }

    private void drawZebraBond(Canvas canvas, Screen screen,
                               ElementFigure fromFigure, int count, float x1, float y1, float x2, float y2, float i) {
        float xc1;
        float yc1;
        float xc2;
        float yc2;
        // Linear interpolation from the from atom toward each edge point by i / count.
        xc1 = ((x1 - fromFigure.getX()) * (i / count) + fromFigure.getX());
        yc1 = ((y1 - fromFigure.getY()) * (i / count) + fromFigure.getY());
        xc2 = ((x2 - fromFigure.getX()) * (i / count) + fromFigure.getX());
        yc2 = ((y2 - fromFigure.getY()) * (i / count) + fromFigure.getY());

        canvas.drawLine(xc1 + screen.getDx(), yc1 + screen.getDy(), xc2
                + screen.getDx(), yc2 + screen.getDy(), simplePaint);
    }

}
