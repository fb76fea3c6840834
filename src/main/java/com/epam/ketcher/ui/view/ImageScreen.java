/*
 * A fixed, non-interactive Screen for content bounded by minX..maxX and minY..maxY. The setters
 * and invalidate do nothing, and the getters derive an offset and a size that leave a 50-unit
 * margin on each side.
 */
package com.epam.ketcher.ui.view;

import android.graphics.Rect;

import com.epam.ketcher.util.Scaler;

public class ImageScreen implements Screen {
    private final float minX, minY, maxX, maxY;

    public ImageScreen(float minX, float minY, float maxX, float maxY) {
        this.minX = minX;
        this.minY = minY;
        this.maxX = maxX;
        this.maxY = maxY;
    }

    @Override
    public void setDx(float dx) {

    }

    @Override
    public void setDy(float dy) {

    }

    @Override
    public void setScaler(float scaleFactor, float xPivot, float yPivot) {

    }

    @Override
    public float getDx() {
        // Shifts the content so that minX lands at 50; for example, minX 20 gives dx 30.
        return 50f - minX;
    }

    @Override
    public float getDy() {
        return  50f - minY;
    }

    @Override
    public Scaler getScaler() {
        // It has no scaler, so this returns null, as getCanvasRect does.
        return null;
    }

    @Override
    public void invalidate() {

    }

    @Override
    public float getScreenWidth() {
        // With minX 20 and maxX 120, this gives 50 + 120 + 30 = 200, which is the 100-unit span
        // plus 50 on each side.
        return 50f + maxX + getDx();
    }

    @Override
    public float getScreenHeight() {
        return 50f + maxY + getDy();
    }

    @Override
    public float getRotateAngle() {
        return 0f;
    }

    @Override
    public int getCenterX() {
        return 0;
    }

    @Override
    public int getCenterY() {
        return 0;
    }

    @Override
    public Rect getCanvasRect() {
        return null;
    }
}
