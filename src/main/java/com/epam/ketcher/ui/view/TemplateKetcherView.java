/*
 * A KetcherView that draws a caller-supplied figure list instead of DataManager's figures. It
 * divides the scale by a size value and skips the crosshair and super.onDraw.
 */
package com.epam.ketcher.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.epam.ketcher.ui.figure.IFigure;

import java.util.List;

public class TemplateKetcherView extends KetcherView {

    private List<IFigure> list;
    private float size;

    public TemplateKetcherView(Context context) {
        super(context);
    }

    public TemplateKetcherView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TemplateKetcherView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TemplateKetcherView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * The size divides the scale factor; for example, a factor of 2 with size 4 draws at 0.5.
     */
    public void setListFigure(List<IFigure> listFigure, float size) {
        list = listFigure;
        this.size = size;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.scale(scaler.getScaleFactor() / size, scaler.getScaleFactor() / size, centerX, centerY);
        // Until setListFigure is called, nothing is drawn.
        if (list != null) {
            for (IFigure figure : list) {
                renderer.render(canvas, this, figure);
            }
        }
        // Records the visible area in scaled coordinates, as the parent does.
        canvas.getClipBounds(canvasRect);
        canvas.restore();
    }

    public boolean isListEmpty() {
        // A list that was never set counts as empty.
        return list == null || list.isEmpty();
    }
}
