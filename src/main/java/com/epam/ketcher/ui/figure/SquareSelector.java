/*
 * Rubber-band rectangle selector: an anchor point is stored, each move rebuilds the rectangle
 * between the anchor and the current point, and figures whose shifted position lies inside count
 * as selected. init and refresh both empty the rectangle and differ only in whether isInit becomes
 * true or false. Most of the selector interface is answered with fixed values or no-ops, so it
 * never reports touching, self-selection or intersection, and has no position of its own.
 */
package com.epam.ketcher.ui.figure;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.epam.ketcher.ui.view.Screen;

public class SquareSelector implements ISelector {

    private Paint paint;
    /**
     * Selection rectangle in screen coordinates; it is final, so it is reset in place rather than
     * replaced.
     */
    private final RectF rect;
    private float initX;
    private float initY;
    private boolean isInit;

    public SquareSelector() {
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.GREEN);
        rect = new RectF();
    }

    @Override
    public void draw(Canvas canvas, Screen screen) {
        canvas.drawRect(rect, paint);
    }

    @Override
    public boolean isTouching(Screen screen, float x, float y) {
        return false;
    }

    @Override
    public boolean isTouching(Screen screen, float x, float y, int radius) {
        return false;
    }

    @Override
    public void setSelected(boolean selected) {
    }

    @Override
    public void setIntersect(boolean intersect) {
    }

    @Override
    public void move(Screen screen, float x, float y) {
        float x0;
        float x1;
        // Sorts the anchor and current point so left <= right and top <= bottom, since
        // RectF.contains is false for an inverted rectangle. Example: anchor (100, 50) and point
        // (40, 80) give left 40, top 50, right 100, bottom 80.
        if (initX < x) {
            x0 = initX;
            x1 = x;
        } else {
            x0 = x;
            x1 = initX;
        }

        float y0;
        float y1;
        if (initY < y) {
            y0 = initY;
            y1 = y;
        } else {
            y0 = y;
            y1 = initY;
        }
        rect.set(x0, y0, x1, y1);
    }

    @Override
    public float getX() {
        return 0;
    }

    @Override
    public float getY() {
        return 0;
    }

    @Override
    public void setX(float x) {
    }

    @Override
    public void setY(float y) {
    }

    @Override
    public boolean isIntersection(IFigure f) {
        return false;
    }

    @Override
    public boolean isSelected() {
        return false;
    }

    @Override
    public boolean isSelected(Screen screen, AbsElementFigure figure) {
        // Figure coordinates are shifted by the screen offset into the screen coordinates the
        // rectangle uses; contains includes the left and top edges but not the right and bottom
        // ones.
        return rect.contains(figure.getX() + screen.getDx(), figure.getY() + screen.getDy());
    }

    @Override
    public void setInitialPoints(Screen screen, float x, float y) {
        this.initX =  x;
        this.initY =  y;
    }

    @Override
    public boolean isInit() {
        return isInit;
    }

    @Override
    public void init(Screen screen) {
        isInit = true;
        rect.setEmpty();
    }

    @Override
    public void refresh() {
        isInit = false;
        rect.setEmpty();
    }

    @Override
    public void prepareSelection(Screen view) {
    }

    @Override
    public boolean isIntersect() {
        return false;
    }

    @Override
    public Integer getPainterTag() {
        return -1;
    }
}
