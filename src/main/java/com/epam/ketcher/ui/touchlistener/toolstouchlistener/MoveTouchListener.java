/*
 * Pan-and-zoom tool for the sketcher screen. Each event goes first to a ScaleGestureDetector,
 * whose inner listener multiplies and clamps the zoom factor and applies it to the screen. An
 * event that changes the zoom marks the gesture as two-finger, so one-finger panning stops until
 * the lift. Panning feeds the change in canvas coordinates between move events into the screen's
 * dx and dy. The zoom factor is saved through toBundle and restored through fromBundle, and it
 * returns to the default dimension on detach.
 */
package com.epam.ketcher.ui.touchlistener.toolstouchlistener;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.epam.ketcher.R;
import com.epam.ketcher.ui.view.Screen;

public class MoveTouchListener extends BaseTouchListener {
    private Screen screen;
    private final ScaleGestureDetector scale;
    private final ScaleListener scaleListener;
    /**
     * Canvas position of the previous down or move event, used as the base for the next pan delta.
     */
    private float initialX;
    private float initialY;
    /**
     * Set by onScale during the current event and cleared before each event.
     */
    private boolean handled;
    /**
     * Stays true from the first scale step until the finger lifts, and blocks panning meanwhile.
     */
    private boolean doubleTouch;

    public MoveTouchListener(Context context, Screen screen) {
        super(context);
        this.screen = screen;
        scaleListener = new ScaleListener();
        scale = new ScaleGestureDetector(context, scaleListener);
    }

    @Override
    public boolean onTouch(View v, Screen view, MotionEvent event, float x, float y) {
       handled = false;
       // Must run before the pan logic so that handled shows whether this event changed the zoom.
       scale.onTouchEvent(event);
       if (handled) {
         doubleTouch = true;
          v.invalidate();
       } else {
           if (!doubleTouch) {
               if (event.getAction() == MotionEvent.ACTION_DOWN) {
                   initialX = x;
                   initialY = y;
               }
               if (event.getAction() == MotionEvent.ACTION_MOVE) {
                   // Example: a down at x 100 and a move to 110 give dx 10, and 110 becomes the
                   // base for the next move.
                   view.setDx(x - initialX);
                   view.setDy(y - initialY);
                   initialX = x;
                   initialY = y;
               }
           }
           // The lift resets the pan base and turns panning back on for the next gesture, even
           // after a pinch.
           if (event.getAction() == MotionEvent.ACTION_UP) {
               initialY = 0;
               initialX = 0;
               doubleTouch = false;
           }
           view.invalidate();
       }
        return true;
    }

    @Override
    public void onDetachListener(boolean setAppFocus) {
        // Restores the default zoom factor before the base detach clears the selection and
        // resolves conflicts.
        scaleListener.setScaleFactor(getContext().getResources().getDimension(R.dimen.default_scale));
        super.onDetachListener(setAppFocus);
    }

    @Override
    public void resolveConflict() {

    }

    @Override
    public Bundle toBundle() {
        Bundle b = new Bundle();
        b.putFloat("ANIMATION_SCALE_FACTOR", scaleListener.getScaleFactor());
        return b;
    }

    @Override
    public void fromBundle(Bundle touchBundle) {
        if (touchBundle != null) {
            scaleListener.setScaleFactor(touchBundle.getFloat("ANIMATION_SCALE_FACTOR", getContext().getResources().getDimension(R.dimen.default_scale)));
        }
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        /**
         * The zoom bounds and start value come from dimension resources, read when the listener is
         * built.
         */
        private final float min = getContext().getResources().getDimension(R.dimen.minimum_scale);
        private final float max = getContext().getResources().getDimension(R.dimen.maximum_scale);
        private float scaleFactor = getContext().getResources().getDimension(R.dimen.default_scale);

        /**
         * Stores the factor and asks the screen's scaler to save its scale. The screen itself is
         * rescaled only in onScale.
         */
        void setScaleFactor(float scaleFactor) {
            this.scaleFactor = scaleFactor;
            screen.getScaler().saveScale(getContext());
        }

        float getScaleFactor() {
            return scaleFactor;
        }
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Accumulates pinch ratios and then clamps the result. At factor 2, a pinch ratio of
            // 1.5 gives 3, which is cut to max whenever max is below 3.
            scaleFactor *= detector.getScaleFactor();
            scaleFactor = Math.max(min, Math.min(scaleFactor, max));
            screen.setScaler(scaleFactor, detector.getFocusX(), detector.getFocusY());
            handled = true;
            return true;
        }
    }
}
