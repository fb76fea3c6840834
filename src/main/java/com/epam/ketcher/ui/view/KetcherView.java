/*
 * A drawing view that renders DataManager's figures around its center with a scale factor and an
 * accumulated pan offset, and serves as the Screen that touch listeners and renderers read.
 * onMeasure sets the center from the measured size. After a state restore, it turns the saved
 * center into an offset change so the content keeps its place. onDraw scales about the center,
 * draws a crosshair and each figure, then records the clip bounds. setTouchListener swaps the
 * active listener with detach and attach callbacks, and pan, scale and the listener's bundle are
 * saved and restored with the view state.
 */
package com.epam.ketcher.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.epam.ketcher.R;
import com.epam.ketcher.data.repository.DataManager;
import com.epam.ketcher.ui.figure.IFigure;
import com.epam.ketcher.ui.figure.ISelector;
import com.epam.ketcher.ui.touchlistener.OnSketcherTouchListener;
import com.epam.ketcher.ui.touchlistener.toolstouchlistener.EraserTouchListener;
import com.epam.ketcher.ui.touchlistener.toolstouchlistener.FakeTouchListener;
import com.epam.ketcher.ui.touchlistener.toolstouchlistener.element.ElementTouchListener;
import com.epam.ketcher.ui.touchlistener.toolstouchlistener.rotate.RotateTouchListener;
import com.epam.ketcher.util.CollectionCenterFinder;
import com.epam.ketcher.util.Renderer;
import com.epam.ketcher.util.Scaler;

import java.util.List;

public class KetcherView extends View implements Screen {

    /**
     * oldCenterX/Y hold the center saved before a restore and stay nonzero only until the next
     * onMeasure uses them.
     */
    protected int centerX, centerY, oldCenterX,
            oldCenterY;
    /**
     * The accumulated pan offset; setDx and setDy add to it rather than replace it.
     */
    protected float dx, dy;
    protected Scaler scaler;
    protected Paint line;
    protected boolean canDraw = true;
    protected Renderer renderer;
    protected Rect canvasRect;
    protected OnViewMeasureListener onMeasure;
    protected OnSketcherTouchListener onTouch;
    /**
     * Cached measured height. It is assigned only while it is 0, so the first nonzero measured
     * height is kept even if the view is later resized.
     */
    protected int height = 0;
    long drawingTime;

    public void setCenterX(int centerX) {
        this.centerX = centerX;
    }

    public void setCenterY(int centerY) {
        this.centerY = centerY;
    }

    public KetcherView(Context context) {
        super(context);
        init(context);
    }

    public KetcherView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public KetcherView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);

    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public KetcherView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    @Override
    public String toString() {
        return "KetcherView{" +
                "centerX=" + centerX +
                ", centerY=" + centerY +
                ", oldCenterX=" + oldCenterX +
                ", oldCenterY=" + oldCenterY +
                ", dx=" + dx +
                ", dy=" + dy +
                '}';
    }

    public int getOldCenterX() {
        return oldCenterX;
    }

    public int getOldCenterY() {
        return oldCenterY;
    }

    protected void init(Context context) {
        line = new Paint();
        line.setColor(Color.BLACK);
        scaler = new Scaler();
        // The starting scale comes from the default_scale dimension resource, which getDimension
        // returns in pixels for the device density.
        scaler.setScaleFactor(context.getResources().getDimension(R.dimen.default_scale));
        canvasRect = new Rect();
        renderer = new Renderer();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The center uses the cached height but a fresh width.
        centerY = getMHeight() / 2;
        centerX = getMeasuredWidth() / 2;
        // The measure listener runs after the new center is set.
        if (onMeasure != null) onMeasure.onViewMeasureListener();
        // Applies only after a restore and a nonzero measurement. If the old center was (540,960)
        // and the new one is (960,540), dx gains 420 and dy gains -420. Clearing the old center
        // afterwards makes this happen once.
        if (centerX != 0 && centerY != 0 && oldCenterX != 0 && oldCenterY != 0) {
            setDx(centerX - oldCenterX);
            setDy(centerY - oldCenterY);
            oldCenterY = oldCenterX = 0;
        }
        invalidate();
    }

    public int getMHeight() {
        if (height == 0) height = getMeasuredHeight();
        return height;
    }

    public void setCanDraw(boolean canDraw) {
        this.canDraw = canDraw;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // Scaling about the view center keeps that point fixed on screen as the scale changes.
        canvas.scale(scaler.getScaleFactor(), scaler.getScaleFactor(), centerX, centerY);
        if (canDraw) {
            // Draws a 40-unit crosshair, before scaling, at the center.
            canvas.drawLine(centerX - 20, centerY, centerX + 20, centerY, line);
            canvas.drawLine(centerX, centerY - 20, centerX, centerY + 20, line);
            for (IFigure figure : DataManager.get().getFigures()) {
                // Figures that are selectors draw themselves; all others go through the renderer.
                if (figure instanceof ISelector) {
                    ((ISelector) figure).draw(canvas, this);
                } else {
                    renderer.render(canvas, this, figure);
                }
            }
        }
        // The clip bounds are read while the scale is still applied, so canvasRect holds the
        // visible area in scaled canvas coordinates.
        canvas.getClipBounds(canvasRect);
        canvas.restore();
    }

    /**
     * A null listener is ignored. Eraser, Fake, Element and Rotate listeners let the previous
     * listener keep its selection on detach; any other listener makes it clear the selection. The
     * old listener is detached before the new one is attached.
     */
    public void setTouchListener(OnSketcherTouchListener newOnTouchListener, boolean longTouch) {
        if (newOnTouchListener != null) {
            boolean unselectAll = true;
            if (newOnTouchListener instanceof EraserTouchListener
                    || newOnTouchListener instanceof FakeTouchListener
                    || newOnTouchListener instanceof ElementTouchListener
                    || newOnTouchListener instanceof RotateTouchListener) {
                unselectAll = false;
            }
            if (onTouch != null) {
                onTouch.onDetachListener(unselectAll);
            }
            onTouch = newOnTouchListener;
            setOnTouchListener(newOnTouchListener);
            newOnTouchListener.onAttachListener(longTouch);
            invalidate();
        }
    }

    @Override
    public void setDx(float dx) {
        // Adds to the offset, so callers pass a delta, not an absolute position.
        this.dx += dx;
    }

    @Override
    public void setDy(float dy) {
        this.dy += dy;
    }

    @Override
    public void setScaler(float scaleFactor, float xPivot, float yPivot) {
        // The current factor is stored as the previous one before it is overwritten, so the scaler
        // holds both.
        scaler.setPrevScale(scaler.getScaleFactor());
        scaler.setScaleFactor(scaleFactor);
        scaler.setxPivot(xPivot);
        scaler.setyPivot(yPivot);
    }

    @Override
    public float getDx() {
        return dx;
    }

    @Override
    public float getDy() {
        return dy;
    }

    @Override
    public Scaler getScaler() {
        return scaler;
    }

    @Override
    public float getScreenWidth() {
        // Width is the live width, while height is the cached one from getMHeight.
        return getWidth();
    }

    @Override
    public float getScreenHeight() {
        return getMHeight();
    }

    @Override
    public float getRotateAngle() {
        return 0;
    }

    @Override
    public int getCenterX() {
        return centerX;
    }

    @Override
    public int getCenterY() {
        return centerY;
    }

    @Override
    public Rect getCanvasRect() {
        return canvasRect;
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        KetcherSaveState ss = new KetcherSaveState(superState);
        ss.centerX = centerX;
        ss.centerY = centerY;
        ss.dx = dx;
        ss.dy = dy;
        ss.scaleBundle = getScaler().toBundle();
        if (onTouch != null) ss.touchBundle = onTouch.toBundle();
        return ss;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        KetcherSaveState ss = (KetcherSaveState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        // The saved center goes into oldCenter rather than center, so the next onMeasure turns the
        // size difference into an offset. The touch bundle is restored only if a listener is
        // already attached.
        oldCenterX = ss.centerX;
        oldCenterY = ss.centerY;
        dx = ss.dx;
        dy = ss.dy;
        getScaler().fromBundle(ss.scaleBundle);
        if (onTouch != null) onTouch.fromBundle(ss.touchBundle);
    }

    @Override
    public Bitmap getDrawingCache() {
        buildDrawingCache(true);
        return super.getDrawingCache(true);
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        return super.getLayoutParams();
    }

    public void setupDelta(float x, float y) {
        setDx(x);
        setDy(y);
    }

    public void setupCenter() {
        if (onMeasure != null) onMeasure.onViewMeasureListener();
    }

    interface OnViewMeasureListener {
        void onViewMeasureListener();
    }

    public void findCenterFigure(List<IFigure> iFigures) {
        CollectionCenterFinder<IFigure> figureCenter = new CollectionCenterFinder<>(iFigures);
        // setupDelta adds this delta, so the new dx equals centerX minus the figure center. For
        // example, with centerX 500, figure center 120 and dx 30, the delta is 350, dx becomes
        // 380, and the figure center maps to 500.
        float dpx = -figureCenter.getX() + this.getCenterX() - this.getDx();
        float dpy = -figureCenter.getY() + this.getCenterY() - this.getDy();
        setupDelta(dpx, dpy);
    }

    private static class KetcherSaveState extends BaseSavedState {
        protected int centerX, centerY;
        protected float dx, dy;
        Bundle scaleBundle, touchBundle;

        public static final Parcelable.Creator<KetcherSaveState> CREATOR = new Parcelable.Creator<KetcherSaveState>() {
            public KetcherSaveState createFromParcel(Parcel in) {
                return new KetcherSaveState(in);
            }

            public KetcherSaveState[] newArray(int size) {
                return new KetcherSaveState[size];
            }
        };

        /**
         * The read order must match writeToParcel: two ints, two bundles, then two floats.
         */
        KetcherSaveState(Parcel source) {
            super(source);
            centerX = source.readInt();
            centerY = source.readInt();
            scaleBundle = source.readBundle(getClass().getClassLoader());
            touchBundle = source.readBundle(getClass().getClassLoader());
            dx = source.readFloat();
            dy = source.readFloat();
        }

        KetcherSaveState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(centerX);
            out.writeInt(centerY);
            out.writeBundle(scaleBundle);
            out.writeBundle(touchBundle);
            out.writeFloat(dx);
            out.writeFloat(dy);
        }
    }
}
