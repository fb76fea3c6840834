/*
 * Draws a stereo bond as a zigzag inside a narrow wedge that opens from the from atom. Two edge
 * points lie at the bond's length, on angles just either side of the bond angle. Points taken
 * alternately along each edge are then joined in order by straight lines.
 */
package com.epam.ketcher.ui.painter;

import android.graphics.Canvas;

import com.epam.ketcher.ui.figure.ElementFigure;
import com.epam.ketcher.ui.figure.bond.StereoBondFigure;
import com.epam.ketcher.ui.view.Screen;
import com.epam.ketcher.util.FigureUtil;

import java.util.ArrayList;

public class SnakeStereoBondPainter<T extends StereoBondFigure> extends
        StereoBondPainter<T> {

    private ArrayList<Float> xArray;
    private ArrayList<Float> yArray;
    public SnakeStereoBondPainter() {
        super();
        xArray = new ArrayList<>();
        yArray = new ArrayList<>();
    }

    public void draw(Canvas canvas, Screen screen, StereoBondFigure stereoBond) {
        super.draw(canvas, screen, stereoBond);
        float x1;
        float y1;
        float x2;
        float y2;
        float xc1;
        float yc1;
        float xc2;
        float yc2;
        ElementFigure f = stereoBond.getFrom();
        ElementFigure t = stereoBond.getTo();
        int angle = FigureUtil.getRotateAngle(f.getX(), f.getY(), t.getX(),
                t.getY());
        // Integer division gives one zigzag step per 15 units, e.g. distance 60 gives 4. Below 15
        // it gives 0, so only the start point is stored and no line is drawn.
        int count = stereoBond.getDistance() / 15;
        // Half-angle of the wedge in degrees: for distance 100, tan(0.1) is about 0.1003, giving
        // about 5.75 degrees. It relies on the distance stored by the superclass draw.
        double dAlpha = Math.toDegrees(Math.tan(10f
                / stereoBond.getDistance()));
        double angleX = Math.cos((angle + dAlpha) * Math.PI / 180);
        double angleY = Math.sin((angle + dAlpha) * Math.PI / 180);
        x1 = (float) (f.getX() - stereoBond.getDistance() * angleX);
        y1 = (float) (f.getY() - stereoBond.getDistance() * angleY);
        angleX = Math.cos((angle - dAlpha) * Math.PI / 180);
        angleY = Math.sin((angle - dAlpha) * Math.PI / 180);
        x2 = (float) (f.getX() - stereoBond.getDistance() * angleX);
        y2 = (float) (f.getY() - stereoBond.getDistance() * angleY);
        xArray.clear();
        yArray.clear();

        xArray.add(f.getX());
        yArray.add(f.getY());

        // i is a float, so i / count is a real fraction, e.g. 0.25 up to 1.0 for count 4. Each
        // step adds one point on each edge, which makes the zigzag.
        for (float i = 1; i < count + 1; i++) {
            xc1 = ((x1 - f.getX()) * (i / count) + f.getX());
            xArray.add(xc1);
            yc1 = ((y1 - f.getY()) * (i / count) + f.getY());
            yArray.add(yc1);
            xc2 = ((x2 - f.getX()) * (i / count) + f.getX());
            xArray.add(xc2);
            yc2 = ((y2 - f.getY()) * (i / count) + f.getY());
            yArray.add(yc2);
        }

        for(int i = 0; i < xArray.size() - 1; i++){

            canvas.drawLine(xArray.get(i)
                    + screen.getDx(), yArray.get(i) + screen.getDy(),xArray.get(i+1)
                    + screen.getDx(), yArray.get(i+1) + screen.getDy(), simplePaint);
        }
    }
}
