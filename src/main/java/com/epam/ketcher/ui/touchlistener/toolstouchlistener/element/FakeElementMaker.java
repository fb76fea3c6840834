/*
 * Placeholder maker with no label whose callbacks only write an error log entry naming the method,
 * so stray calls before a real maker is chosen show up in the log and change nothing.
 */
package com.epam.ketcher.ui.touchlistener.toolstouchlistener.element;

import android.util.Log;

import com.epam.ketcher.ui.view.Screen;

import java.io.IOException;

class FakeElementMaker extends BondElementMaker {
  FakeElementMaker() {
    super(null);
  }

  @Override
  public void move(Screen screen, float x, float y) {
    Log.e(getClass().getSimpleName(), "Method move is called");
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
  public void cancel() {
    Log.e(getClass().getSimpleName(), "Method cancel is called");
  }

  @Override
  public void resolveConflict() throws IOException {
    Log.e(getClass().getSimpleName(), "Method resolveConflict is called");
  }
}
