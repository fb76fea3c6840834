/*
 * Base stereo bond painter. After the bond painter's draw it stores the from-to distance on the
 * bond, circles a selected bond at radius 20 and resets its dest to ORDER_NONE.
 */
package com.epam.ketcher.ui.painter;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.epam.ketcher.ui.figure.bond.StereoBondFigure;
import com.epam.ketcher.ui.view.Screen;
import com.epam.ketcher.util.FigureUtil;

class StereoBondPainter<T extends StereoBondFigure> extends BondPainter<T> {

    public void draw(Canvas canvas, Screen screen, StereoBondFigure stereoBond) {
        super.draw(canvas, screen, stereoBond);
        // Subclasses read getDistance after calling this method, so it must run first.
        stereoBond.setDistance(FigureUtil.getDistance(stereoBond.getFrom().getX(), stereoBond.getFrom().getY(),
                stereoBond.getTo().getX(), stereoBond.getTo().getY()));

        if (stereoBond.isSelected()) {
            canvas.drawCircle(stereoBond.getX() + screen.getDx(), stereoBond.getY() + screen.getDy(), 20, new Paint());
        }
        stereoBond.setDest(StereoBondFigure.ORDER_NONE);
    }
}
