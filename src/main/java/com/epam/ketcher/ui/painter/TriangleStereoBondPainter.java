/*
 * Draws a wedge stereo bond as a filled black triangle. The bond angle and a small half-angle give
 * two corner points at the bond's length from the from atom. A closed path through the from atom
 * and both corners, shifted by the screen offset, is then filled.
 */
package com.epam.ketcher.ui.painter;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import com.epam.ketcher.ui.figure.ElementFigure;
import com.epam.ketcher.ui.figure.bond.StereoBondFigure;
import com.epam.ketcher.ui.view.Screen;
import com.epam.ketcher.util.FigureUtil;

public class TriangleStereoBondPainter<T extends StereoBondFigure> extends
        StereoBondPainter<T> {

    /**
     * The path and paint are static, so all instances share one path, which is reset and rebuilt
     * on every draw.
     */
    private final static Path stereoPath = new Path();
    private final static Paint stereoPaint = new Paint();

    static {
        stereoPaint.setColor(Color.BLACK);
        stereoPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void draw(Canvas canvas, Screen screen, StereoBondFigure stereoBond) {
        super.draw(canvas, screen, stereoBond);
        float x1;
        float y1;
        float x2;
        float y2;
        ElementFigure fromFigure = stereoBond.getFrom();
        ElementFigure toFigure = stereoBond.getTo();
        int angle = FigureUtil.getRotateAngle(fromFigure.getX(), fromFigure.getY(), toFigure.getX(), toFigure.getY());
        // Half-angle in degrees: for distance 100, tan(0.1) is about 0.1003, giving about 5.75
        // degrees, so the corners end up about 20 apart. It uses the distance set in the
        // superclass draw.
        double dAlpha = Math.toDegrees(Math.tan(10f / stereoBond.getDistance()));
        double angleX = Math.cos((angle + dAlpha) * Math.PI / 180);
        double angleY = Math.sin((angle + dAlpha) * Math.PI / 180);
        x1 = (float) (fromFigure.getX() - stereoBond.getDistance() * angleX);
        y1 = (float) (fromFigure.getY() - stereoBond.getDistance() * angleY);
        angleX = Math.cos((angle - dAlpha) * Math.PI / 180);
        angleY = Math.sin((angle - dAlpha) * Math.PI / 180);
        x2 = (float) (fromFigure.getX() - stereoBond.getDistance() * angleX);
        y2 = (float) (fromFigure.getY() - stereoBond.getDistance() * angleY);
        prepareStereoPath(screen, fromFigure, x1, y1, x2, y2);
        canvas.drawPath(stereoPath, stereoPaint);
    }

    private void prepareStereoPath(Screen screen, ElementFigure fromFigure,
                                   float x1, float y1, float x2, float y2) {
        // Reset drops the previous bond's triangle before the new one is built.
        stereoPath.reset();
        stereoPath.moveTo(fromFigure.getX() + screen.getDx(), fromFigure.getY() + screen.getDy());
        stereoPath.lineTo(x1 + screen.getDx(), y1 + screen.getDy());
        stereoPath.lineTo(x2 + screen.getDx(), y2 + screen.getDy());
        stereoPath.close();
    }

}
