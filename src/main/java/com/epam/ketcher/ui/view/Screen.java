/*
 * The drawing-surface contract shared by KetcherView and ImageScreen: pan offset, scale, size,
 * rotation, center and visible rect.
 */
package com.epam.ketcher.ui.view;

import android.graphics.Rect;

import com.epam.ketcher.util.Scaler;

public interface Screen {
    /**
     * KetcherView adds the value to its offset rather than setting it.
     */
    void setDx(float dx);
    void setDy(float dy);

    void setScaler(float scaleFactor, float xPivot, float yPivot);
    float getDx();
    float getDy();
    public Scaler getScaler();
    void invalidate();
    float getScreenWidth();
    float getScreenHeight();
    float getRotateAngle();
    public int getCenterX();
    public int getCenterY();
    public Rect getCanvasRect();
}
