/*
 * Holds the per-gesture bond strategy's pressed state: down and up set and clear the down flag,
 * which subclasses read to tell whether the finger is still on the screen, so overrides must call
 * super.
 */
package com.epam.ketcher.ui.touchlistener.toolstouchlistener.bond;

import com.epam.ketcher.ui.view.Screen;

import java.io.IOException;

public abstract class BondMaker {

    protected boolean down;

    public void up(Screen screen, float x, float y) {
        down = false;
    }

    public abstract void move(Screen screen, float x, float y);

    public abstract void cancel();

    public abstract void resolveConflict() throws IOException;

    public void down(Screen screen, float x, float y) {
        down = true;
    }
}
