/*
 * Placeholder maker used before any press: each method only writes an error-level log naming
 * itself. Its down and up skip super, so the down flag stays false.
 */
package com.epam.ketcher.ui.touchlistener.toolstouchlistener.bond;

import android.util.Log;

import com.epam.ketcher.ui.view.Screen;

import java.io.IOException;

public class FakeBondMaker extends BondMaker {
    @Override
    public void move(Screen screen, float x, float y) {
        Log.e(getClass().getSimpleName(), "Method move is called");
    }

    @Override
    public void cancel() {
        Log.e(getClass().getSimpleName(), "Method cancel is called");
    }

    @Override
    public void down(Screen screen, float x, float y) {
        Log.e(getClass().getSimpleName(), "Method down is called");
    }

    @Override
    public void up(Screen screen, float x, float y) {
        Log.e(getClass().getSimpleName(), "Method up is called");
    }

    @Override
    public void resolveConflict() throws IOException {
        Log.e(getClass().getSimpleName(), "Method resolveConflict is called");
    }
}
