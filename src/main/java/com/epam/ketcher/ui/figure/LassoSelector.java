/*
 * Lasso selection that builds a polygon from the touch path. setInitialPoints starts a new list
 * and each move adds a point. draw strokes the closed outline in green on the given canvas. init
 * allocates a screen-sized bitmap, prepareSelection fills the scaled polygon into it, and
 * isSelected tests the alpha of the pixel under a figure's visible point. init must come before
 * prepareSelection, isSelected and refresh, because the bitmap and its canvas are null until then.
 * Most IFigure members return 0, false or -1, or do nothing.
 */
package com.epam.ketcher.ui.figure;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import com.epam.ketcher.ui.view.Screen;

import java.util.ArrayList;
import java.util.List;

public class LassoSelector implements ISelector {
    /**
     * Reused by draw as its first-point flag and reset at the start of each draw.
     */
    private boolean first = true;
    private List<Point> points = new ArrayList<>();
    private Path path = new Path();
    private Paint paint;
    private Paint lassoPaint;
    private Paint redPaint;
    /**
     * Off-screen mask: pixels inside the filled lasso have non-zero alpha and the rest stay
     * transparent.
     */
    private Bitmap lookup;
    private Canvas lassoCanvas;
    private Path lassoPath = new Path();

    private boolean isInit;

    public LassoSelector() {
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.GREEN);

        lassoPaint = new Paint();
        // With anti-aliasing off, the filled edge has no partly transparent pixels, so whether a
        // pixel counts is a plain inside-or-outside test. The paint keeps the default opaque
        // color.
        lassoPaint.setAntiAlias(false);
        lassoPaint.setStyle(Paint.Style.FILL);

        redPaint = new Paint();
        redPaint.setColor(Color.RED);
        redPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void setInitialPoints(Screen screen, float x, float y) {
        // Clears the previous gesture so each lasso starts from its own first point.
        points.clear();
        points.add(new Point(x, y));
    }

    @Override
    public void draw(Canvas canvas, Screen screen) {
        path.reset();
        first = true;
        for (Point point : points) {
            if (first) {
                path.moveTo(point.x, point.y);
                first = false;
            } else {
                path.lineTo(point.x, point.y);
            }
        }
        // Closing joins the last point back to the first, so the outline matches the filled area
        // used for selection.
        path.close();
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean isTouching(Screen screen, float xTouch, float yTouch) {
        return false;
    }

    @Override
    public boolean isTouching(Screen screen, float xTouch, float yTouch, int radius) {
        return false;
    }

    @Override
    public void setSelected(boolean b) {

    }

    @Override
    public void setIntersect(boolean intersect) {

    }

    @Override
    public boolean isIntersect() {
        return false;
    }

    @Override
    public void move(Screen screen, float x, float y) {
        // Each move call appends one vertex; the points are not thinned or deduplicated.
        points.add(new Point(x, y));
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
    public boolean isIntersection(IFigure figure) {
        return false;
    }

    @Override
    public Integer getPainterTag() {
        return -1;
    }

    @Override
    public boolean isInit() {
        return isInit;
    }

    @Override
    public void refresh() {
        isInit = false;

        // Needs a prior init, since lookup is null before it; afterwards isSelected must not be
        // called until init runs again.
        lookup.recycle();
        lookup = null;
        lassoCanvas = null;
    }

    @Override
    public void init(Screen screen) {
        isInit = true;

        // Sized to the screen's width and height truncated to ints; a new ARGB bitmap starts fully
        // transparent.
        lookup = Bitmap.createBitmap((int) screen.getScreenWidth(), (int) screen.getScreenHeight(), Bitmap.Config.ARGB_8888);
        lassoCanvas = new Canvas(lookup);
    }

    @Override
    public void prepareSelection(Screen screen) {
        lassoPath.reset();
        boolean first = true;
        lassoCanvas.save();
        // Scales about the screen center by the current scale factor, so the path points are drawn
        // at that zoom.
        lassoCanvas.scale(screen.getScaler().getScaleFactor(), screen.getScaler().getScaleFactor(), screen.getCenterX(), screen.getCenterY());

        for (Point point : points) {
            if (first) {
                lassoPath.moveTo(point.x, point.y);
                first = false;
            } else {
                lassoPath.lineTo(point.x, point.y);
            }
        }
        lassoPath.close();

        // The mask is not erased here, so fills from repeated calls add up until refresh drops the
        // bitmap.
        lassoCanvas.drawPath(lassoPath, lassoPaint);
        lassoCanvas.restore();
    }

    @Override
    public boolean isSelected(Screen screen, AbsElementFigure painter) {
        boolean isSelected = false;

        AbsElementFigure.ScreenPoint screenPoint = painter.getVisiblePoint(screen);
        if (screenPoint != null) {
            // Figures with no visible point are skipped. The unsigned shift by 24 extracts the
            // alpha byte, so any filled pixel gives alpha 255 and selects the figure.
            int pixel = lookup.getPixel(screenPoint.getX(), screenPoint.getY());
            int alpha = pixel >>> 24;
            isSelected = (alpha > 0);
        }

        return isSelected;
    }

    @Override
    public boolean isSelected() {
        return false;
    }

    private class Point {
        public float x;
        public float y;

        Point(float x, float y) {
            this.x = x;
            this.y = y;
        }
    }
}
