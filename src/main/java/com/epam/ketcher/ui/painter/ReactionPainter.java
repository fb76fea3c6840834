/*
 * Base for reaction-symbol painters, adding only a 15 px stroke unit and one static black, 2.5 px,
 * anti-aliased stroke paint shared by every subclass.
 */
package com.epam.ketcher.ui.painter;

import android.graphics.Color;
import android.graphics.Paint;

import com.epam.ketcher.ui.figure.reaction.ReactionFigure;

class ReactionPainter<T extends ReactionFigure>  extends SinglePainter<T> {
    static final int LINE_LENGTH = 15;
    static final Paint simplePaint = new Paint();

    static {
        simplePaint.setColor(Color.BLACK);
        simplePaint.setStrokeWidth(2.5f);
        simplePaint.setStyle(Paint.Style.STROKE);
        simplePaint.setAntiAlias(true);
    }
}
