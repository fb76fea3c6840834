/*
 * Static paints shared by atom-like painters: a white label background, a black dot, a translucent
 * green selection fill and 20 px top-value text, plus styling for the inherited paintSelected and
 * paintIntersected. Because they are static, one setting affects every subclass.
 */
package com.epam.ketcher.ui.painter;

import android.graphics.Color;
import android.graphics.Paint;

import com.epam.ketcher.ui.figure.ElementFigure;

abstract class Painter<T extends ElementFigure> extends SinglePainter<T> {

    static final int RADIUS = 3;
    static Paint paintBackground = new Paint();
    static Paint paintDot = new Paint();
    static Paint paintFillSelected = new Paint();
    static Paint paintTopValue = new Paint();

    static {
        paintBackground.setColor(Color.WHITE);
        paintDot.setColor(Color.BLACK);
        paintSelected.setColor(Color.GREEN);
        paintSelected.setStyle(Paint.Style.STROKE);
        paintSelected.setStrokeWidth(4);
        paintFillSelected.setColor(Color.GREEN);
        paintFillSelected.setStyle(Paint.Style.FILL);
        // Alpha 150 of 255 keeps the label visible through the selection fill drawn over it.
        paintFillSelected.setAlpha(150);
        paintIntersected.setColor(Color.RED);
        paintIntersected.setStrokeWidth(4);
        paintIntersected.setStyle(Paint.Style.STROKE);
        paintTopValue.setTextSize(20);
        paintIntersected.setStrokeWidth(4);
    }
}
