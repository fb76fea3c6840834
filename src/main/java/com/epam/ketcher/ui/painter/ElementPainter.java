/*
 * Draws an atom: dot, optional label, a red underline when the hydrogen count is negative,
 * selection fill, then radical, charge, valence, isotope and mapping marks. Label sizes and the
 * charge and valence TopValue objects are computed by calcExtraValuesPositions and cached on the
 * figure; draw recomputes them only when the figure flags it, and every later step reads the
 * cached values. A LabelPosition carries the label's text origin from drawLabel to the red line
 * and top values; with no label shown it stays at the atom centre.
 */
package com.epam.ketcher.ui.painter;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.epam.ketcher.ui.figure.AtomFigure;
import com.epam.ketcher.ui.figure.TopValue;
import com.epam.ketcher.ui.view.Screen;
import com.epam.ketcher.util.FontsManager;

public class ElementPainter<T extends AtomFigure> extends Painter<T> {

    private static final int LABEL_RADIUS = 25;

    /**
     * Static, so all instances share it; each constructor reapplies the same black, 20 px setup.
     */
    private static Paint paintMapping = new Paint();
    private Paint paintText = new Paint();
    private Rect textRect;

    /**
     * Mutable holder so drawLabel can hand the text origin it computes back to draw and its later
     * steps.
     */
    private class LabelPosition {
        //label position
        float labelX;
        float labelY;

        LabelPosition(float x, float y) {
            this.labelX = x;
            this.labelY = y;
        }

        float getLabelX() {
            return labelX;
        }

        void setLabelX(float labelX) {
            this.labelX = labelX;
        }

        float getLabelY() {
            return labelY;
        }

        void setLabelY(float labelY) {
            this.labelY = labelY;
        }
    }

    public ElementPainter() {
        paintText.setTextSize(34);
        paintText.setTypeface(FontsManager.get().getFonts());
        paintText.setFakeBoldText(true);
        // paintTopValue is the static Painter paint, so this font choice applies to every painter
        // that uses it.
        paintTopValue.setTypeface(FontsManager.get().getTopValueFont());
        paintMapping.setColor(Color.BLACK);
        paintMapping.setTextSize(20);
        textRect = new Rect();
    }

    @Override
    public void draw(Canvas canvas, Screen screen, AtomFigure figure) {
        super.draw(canvas, screen, figure);

        // The colour comes from the element through FontsManager and applies to the label and to
        // radical marks, which share paintText.
        paintText.setColor(FontsManager.get().getColor(figure.getElement().getColor()));
        // While the flag is clear, measuring is skipped and the cached sizes and top values stay
        // in use.
        if (figure.isNeedUpdateHydroCount()) {
            updateHydroCount(figure);
        }
        drawBlackDot(canvas, screen, figure);
        // Starts at the atom centre; drawLabel moves it to the text origin when it runs.
        LabelPosition labelPosition = new LabelPosition(
                getLabelPositionX(screen, figure),
                getLabelPositionY(screen, figure));
        if (figure.isShowingLabel()) {
            drawLabel(canvas, screen, figure, labelPosition);
        }
        if (isErroneousHydro(figure)) {
            drawRedLine(canvas, figure, labelPosition);
        }
        // Drawn after the label so the translucent green fill lies over it; its size is the
        // figure's selector radius.
        canvas.drawCircle(
                getLabelPositionX(screen, figure),
                getLabelPositionY(screen, figure),
                figure.getSelectorRadius(),
                paintFillSelected);
        drawProperties(canvas, screen, figure, labelPosition);
    }

    /**
     * Measures first and then reports back through hydroCounted.
     */
    private void updateHydroCount(AtomFigure figure) {
        calcExtraValuesPositions(figure);
        figure.hydroCounted();
    }

    private float getLabelPositionX(Screen screen, AtomFigure figure) {
        return figure.getX() + screen.getDx();
    }

    private float getLabelPositionY(Screen screen, AtomFigure figure) {
        return figure.getY() + screen.getDy();
    }

    /**
     * The white disc of radius 25 blanks whatever lies under the label. The text is centred on the
     * atom: an atom at (100, 100) with label width 40 and height 24 gets the origin (80, 112), and
     * that point is stored in labelPosition.
     */
    private void drawLabel(Canvas canvas, Screen screen, AtomFigure figure, LabelPosition labelPosition) {
        labelPosition.setLabelX(getLabelPositionX(screen, figure) - figure.getLabelWidth() / 2);
        labelPosition.setLabelY(figure.getY() + screen.getDy() + figure.getLabelHeight() / 2);
        canvas.drawCircle(
                getLabelPositionX(screen, figure),
                getLabelPositionY(screen, figure),
                LABEL_RADIUS,
                paintBackground);
        canvas.drawText(
                figure.getHydroLabel(),
                getLabelPositionX(screen, figure) - figure.getLabelWidth() / 2,
                figure.getY() + screen.getDy() + figure.getLabelHeight() / 2,
                paintText);
    }

    /**
     * A negative hydrogen count marks the atom as erroneous.
     */
    private boolean isErroneousHydro(AtomFigure figure) {
        return figure.getHydCont() < 0;
    }

    /**
     * A Triplet radical returns a 7 px offset that pushes charge and valence to the right; the
     * other radical cases return 0.
     */
    private void drawProperties(Canvas canvas, Screen screen, AtomFigure figure, LabelPosition labelPosition) {
        int offsetFromRadical = 0;
        if (figure.getElement().hasIndividualRadical()){
            offsetFromRadical = drawRadical(canvas, figure, labelPosition.getLabelX(), labelPosition.getLabelY());
        }
        if (figure.getChargeText() != null) {
            drawCharge(canvas, figure, labelPosition.getLabelX(), labelPosition.getLabelY(), offsetFromRadical);
        }
        if (figure.getValenceText() != null) {
            drawValence(canvas, figure, labelPosition.getLabelX(), labelPosition.getLabelY(), offsetFromRadical);
        }
        // Isotope and mapping are placed from the atom centre, not from labelPosition.
        if (figure.getElement().getIntIsotope() > 0) {
            drawIsotop(canvas, screen, figure);
        }
        if (figure.getMapping() > 0) {
            drawMapping(canvas, screen, figure);
        }
    }

    /**
     * The charge is drawn at the label origin plus its stored x offset, and its stored y counts
     * upward from the baseline.
     */
    private void drawCharge(Canvas canvas, AtomFigure figure, float labelX, float labelY, int offsetFromRadical) {
        canvas.drawText(
                figure.getChargeText().getText(), 0,
                figure.getChargeText().getText().length(),
                figure.getChargeText().getX() + labelX + offsetFromRadical,
                labelY - figure.getChargeText().getY(),
                paintTopValue);
    }

    private void drawValence(Canvas canvas, AtomFigure figure, float labelX, float labelY, int offsetFromRadical) {
        canvas.drawText(
                figure.getValenceText().getText(), 0,
                figure.getValenceText().getText().length(),
                figure.getValenceText().getX() + labelX + offsetFromRadical,
                labelY - figure.getValenceText().getY(),
                paintTopValue);
    }

    /**
     * Placed to the upper left: LABEL_RADIUS left of the label's left edge and labelHeight+2 above
     * the centre.
     */
    private void drawIsotop(Canvas canvas, Screen screen, AtomFigure figure) {
        canvas.drawText(
            figure.getElement().getStringIsotope(),
            getLabelPositionX(screen, figure) - figure.getLabelWidth() / 2 - LABEL_RADIUS,
            getLabelPositionY(screen, figure) - figure.getLabelHeight() - 2,
            paintTopValue);
    }

    /**
     * ".n." sits 5 px right of the label's right edge when a label is shown, otherwise 5 px right
     * of the centre; its baseline is labelHeight-2 below the centre.
     */
    private void drawMapping(Canvas canvas, Screen screen, AtomFigure figure) {
        if (figure.isShowingLabel()) {
            canvas.drawText(
                    "." + figure.getMapping() + ".",
                    figure.getX() + screen.getDx() + figure.getLabelWidth() / 2 + 5,
                    figure.getY() + screen.getDy() + figure.getLabelHeight() - 2,
                    paintMapping
            );
        } else {
            canvas.drawText(
                    "." + figure.getMapping() + ".",
                    figure.getX() + screen.getDx() + 5,
                    figure.getY() + screen.getDy() + figure.getLabelHeight() - 2,
                    paintMapping
            );
        }
    }

    /**
     * Marks sit labelHeight+5 above the baseline and use paintText: MonoRadical is one 3 px dot
     * over the label's middle, Singlet is two dots 8 px apart, Triplet is the text "^^". Any other
     * radical draws nothing.
     */
    private int drawRadical(Canvas canvas, AtomFigure figure, float labelX, float labelY) {
        int offsetFromRadical = 0;

        switch (figure.getElement().getRadical()) {
            case MonoRadical:
                canvas.drawCircle(labelX + figure.getLabelWidth() / 2,labelY - figure.getLabelHeight() - 5,3, paintText );
                break;
            case Singlet:
                canvas.drawCircle(labelX + figure.getLabelWidth() / 2 - 6,labelY - figure.getLabelHeight() - 5,3, paintText);
                canvas.drawCircle(labelX + figure.getLabelWidth() / 2 + 2,labelY - figure.getLabelHeight() - 5,3, paintText);
                break;
            case Triplet:
                canvas.drawText("^^", labelX - 5, labelY - figure.getLabelHeight() + 4, paintText);
                offsetFromRadical = 7;
                break;
            default:
                break;
        }
        return offsetFromRadical;
    }

    private void drawRedLine(Canvas canvas, AtomFigure figure, LabelPosition labelPosition) {
        // The line is never shorter than 20 px; with label width 12, dif is 10 and the line runs
        // from labelX-10 to labelX+22, 5 px below the baseline.
        float lineLength = figure.getLabelWidth() < 20 ? 20 : figure.getLabelWidth();
        float dif = lineLength / 2;
        canvas.drawLine(
                labelPosition.getLabelX() - dif,
                labelPosition.getLabelY() + 5,
                labelPosition.getLabelX() + dif + figure.getLabelWidth(),
                labelPosition.getLabelY() + 5,
                paintIntersected);
    }

    private void drawBlackDot(Canvas canvas, Screen screen, AtomFigure figure) {
        canvas.drawCircle(
                getLabelPositionX(screen, figure),
                getLabelPositionY(screen, figure),
                RADIUS, paintDot);
    }

    /**
     * Width and height come from the tight bounds of the hydrogen label in the 34 px paintText.
     * The charge goes at x = labelWidth, and valenceX starts at labelWidth (or 5 with the label
     * hidden) and grows by the measured charge width, so width 20 plus a 30 px charge gives 50.
     * Both sit labelHeight+5 above the baseline, and absent values are set to null so
     * drawProperties skips them.
     */
    private void calcExtraValuesPositions(final AtomFigure painter) {
        paintText.getTextBounds(
                painter.getHydroLabel(), 0,
                painter.getHydroLabel().length(),
                textRect);
        painter.setLabelWidth(textRect.width());
        painter.setLabelHeight(textRect.height());
        float valenceX;
        if (painter.isShowingLabel()) {
            valenceX = painter.getLabelWidth();
        } else {
            valenceX = 5f;
        }

        if (painter.getElement().hasIndividualCharge()) {
            painter.setChargeText(new TopValue(
                    painter.getStringCharge(painter.getElement().getCharge()),
                    painter.getLabelWidth(),
                    painter.getLabelHeight() + 5));

            valenceX += paintText.measureText(painter.getStringCharge(painter.getElement().getCharge()));
        } else {
            painter.setChargeText(null);
        }

        if (painter.getElement().hasExplicitValence()) {
            painter.setValenceText(new TopValue(
                    painter.getStringValence(painter.getElement().getExplicitValence()),
                    valenceX,
                    painter.getLabelHeight() + 5));
        } else {
            painter.setValenceText(null);
        }
    }
}
