/*
 * Stands in for a real rotator before the first touch-down. It logs an error for down, move and up
 * instead of rotating, so it never touches its unset figure list.
 */
package com.epam.ketcher.ui.touchlistener.toolstouchlistener.rotate;

import android.util.Log;

import com.epam.ketcher.ui.view.Screen;

class FakeRotator extends Rotator {
    FakeRotator(Screen screen) {
        super(screen);
    }

    @Override
    public void down() {
        Log.e(getClass().getSimpleName(), "Method down is called");
    }

    @Override
    public void move(float x, float y) {
        Log.e(getClass().getSimpleName(), "Method move is called");
    }

    @Override
    public void up() {
        Log.e(getClass().getSimpleName(), "Method up is called");
    }
}
