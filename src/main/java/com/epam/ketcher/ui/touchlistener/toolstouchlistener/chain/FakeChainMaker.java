/*
 * A no-op maker that only logs each call at error level, held by ChainTouchListener until the
 * first press; its inherited resolveConflict changes nothing, since there are no overlaps and no
 * base element.
 */
package com.epam.ketcher.ui.touchlistener.toolstouchlistener.chain;

import android.util.Log;

import com.epam.ketcher.ui.view.Screen;

class FakeChainMaker extends ChainMaker {

    @Override
    public void down(Screen view, float x, float y) {
        Log.e(getClass().getSimpleName(), "Method down is called");
    }

    @Override
    public void up(Screen view, float x, float y) {
        Log.e(getClass().getSimpleName(), "Method up is called");
    }

    @Override
    public void move(Screen view, float x, float y) {
        Log.e(getClass().getSimpleName(), "Method move is called");
    }

    @Override
    protected void clear() {
        Log.e(getClass().getSimpleName(), "Method clear is called");
    }

    @Override
    protected void rotate(Screen view, int rotateAngle) {
        Log.e(getClass().getSimpleName(), "Method rotate is called");
    }
}
