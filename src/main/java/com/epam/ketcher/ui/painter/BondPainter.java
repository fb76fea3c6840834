/*
 * Base for bond painters: holds the shared black, 2.5 px, anti-aliased stroke paint, the 8 px gap
 * between parallel strokes and the angle helper; its own draw renders nothing.
 */
package com.epam.ketcher.ui.painter;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.epam.ketcher.ui.figure.bond.BondFigure;
import com.epam.ketcher.ui.view.Screen;

class BondPainter<T extends BondFigure> implements IPainter<T> {

    static final int SIZE_BETWEEN_LINES = 8;
    /**
     * Static, so every bond painter draws with this one Paint, and a change to it affects all of
     * them.
     */
    static final Paint simplePaint = new Paint();

    static {
        simplePaint.setColor(Color.BLACK);
        simplePaint.setStrokeWidth(2.5f);
        simplePaint.setStyle(Paint.Style.STROKE);
        simplePaint.setAntiAlias(true);
    }

    @Override
    public void draw(Canvas canvas, Screen screen, BondFigure figure) {

    }

    /**
     * Result is in radians in (-π, π], for the vector from point 2 to point 1; a bond from (0, 0)
     * to (10, 0) gives atan2(0, -10) = π.
     */
    float getAngle(float x1, float y1, float x2, float y2) {
        return (float) Math.atan2(y1 - y2, x1 - x2);
    }
}
