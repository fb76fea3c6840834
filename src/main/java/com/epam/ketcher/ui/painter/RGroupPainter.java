/*
 * Draws an R-group atom: it measures the label only when the figure asks, then draws the dot, a
 * white disc with the bold label, the translucent selection circle and, for a positive mapping,
 * the mapping number. The measured width and height are stored on the figure and read by drawLabel
 * and drawMapping, so measuring must come first.
 */
package com.epam.ketcher.ui.painter;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.epam.ketcher.ui.figure.RGroupFigure;
import com.epam.ketcher.ui.view.Screen;
import com.epam.ketcher.util.FontsManager;

public class RGroupPainter<T extends RGroupFigure> extends Painter<T> {

    private static final int RADIUS_RGROUP_LABEL = 30;
    /**
     * Static and shared by all instances; each constructor reapplies the same black, 20 px
     * settings.
     */
    private static Paint paintMapping = new Paint();
    private final static int dxOffset = 5;
    private final static int dyOffset = 12;
    private Rect textRect = new Rect();
    private Paint paintText = new Paint();

    public RGroupPainter() {
        paintText.setTextSize(34);
        paintText.setTypeface(FontsManager.get().getFonts());
        paintText.setFakeBoldText(true);
        paintText.setColor(Color.BLACK);
        paintMapping.setColor(Color.BLACK);
        paintMapping.setTextSize(20);
    }

    @Override
    public void draw(Canvas canvas, Screen screen, RGroupFigure figure) {
        super.draw(canvas, screen, figure);

        // Without this step, a changed label would be placed with the previous width and drawn off
        // centre.
        if (figure.isNeedUpdateLabel()) {
            updateLabel(figure);
        }
        canvas.drawCircle(figure.getX() + screen.getDx(),
                figure.getY() + screen.getDy(), RADIUS, paintDot);
        drawLabel(canvas, screen, figure);
        canvas.drawCircle(figure.getX() + screen.getDx(),
                figure.getY() + screen.getDy(), figure.getSelectorRadius(), paintFillSelected);
        if (figure.getMapping() > 0) {
            drawMapping(canvas, screen, figure);
        }
    }

    /**
     * getTextBounds gives the tight glyph box of the current label in the 34 px bold font.
     */
    private void updateLabel(RGroupFigure figure) {
        paintText.getTextBounds(
                figure.getElement().getLabel(),
                0,
                figure.getElement().getLabel().length(),
                textRect);
        figure.setLabelWidth(textRect.width());
        figure.setLabelHeight(textRect.height());
    }

    private void drawMapping(Canvas canvas, Screen screen, RGroupFigure figure) {
        // Written as ".n." to the right of the label: for an atom at (100, 50) with label width
        // 20, the text starts at (115, 62).
        canvas.drawText(
                "." + figure.getMapping() + ".",
                figure.getX() + screen.getDx() + figure.getLabelWidth() / 2 + dxOffset,
                figure.getY() + dyOffset + screen.getDy(),
                paintMapping
        );
    }

    /**
     * The white disc of radius 30 blanks whatever lies under the label; the text is centred
     * horizontally, but its baseline sits on the atom's y, so the glyphs rise above the centre.
     */
    private void drawLabel(Canvas canvas, Screen screen, RGroupFigure figure) {
        canvas.drawCircle(
                figure.getX() + screen.getDx(),
                figure.getY() + screen.getDy(),
                RADIUS_RGROUP_LABEL,
                paintBackground);
        canvas.drawText(
                figure.getElement().getLabel(),
                figure.getX() + screen.getDx() - figure.getLabelWidth()/2,
                figure.getY() + screen.getDy(),
                paintText);
    }
}
