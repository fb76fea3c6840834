/*
 * Draws an X across a stereo bond after the parent's drawing: two strokes from one atom to the
 * other, each starting 8 px to one side of the bond and ending 8 px to the other, so they cross at
 * the bond's midpoint.
 */
package com.epam.ketcher.ui.painter;

import android.graphics.Canvas;

import com.epam.ketcher.ui.figure.bond.StereoBondFigure;
import com.epam.ketcher.ui.view.Screen;

public class IntersectionStereoBondPainter<T extends StereoBondFigure> extends StereoBondPainter<T> {

    @Override
    public void draw(Canvas canvas, Screen screen, StereoBondFigure figure) {
        super.draw(canvas, screen, figure);

        float angle = getAngleIntersection(figure);
        double sin = Math.sin(angle);
        double cos = Math.cos(angle);

        int delta = 8;
        float sinDelta = (float) (delta * sin);
        float cosDelta = (float) (delta * cos);

        float x1 = figure.getFrom().getX() + screen.getDx();
        float y1 = figure.getFrom().getY() + screen.getDy();
        float x2 = figure.getTo().getX() + screen.getDx();
        float y2 = figure.getTo().getY() + screen.getDy();

        // With zero screen offset, a bond from (0, 0) to (100, 0) has angle π, so sinDelta is
        // about 0 and cosDelta is -8; the strokes run (0, -8)→(100, 8) and (0, 8)→(100, -8) and
        // cross at (50, 0).
        canvas.drawLine(x1 - sinDelta, y1 + cosDelta, x2 + sinDelta, y2 - cosDelta, simplePaint);
        canvas.drawLine(x1 + sinDelta, y1 - cosDelta, x2 - sinDelta, y2 + cosDelta, simplePaint);
    }

    private float getAngleIntersection(StereoBondFigure figure) {
        return getAngle(figure.getFrom().getX(), figure.getFrom().getY(),
                figure.getTo().getX(), figure.getTo().getY());
    }
}
