/*
 * Handles touches while an element tool is active. ACTION_DOWN finds the touched ElementFigure,
 * picks a BondElementMaker for it, starts a growing selector animation and schedules a one-second
 * long-press check. Moving more than 20 pixels, lifting the finger or cancelling drops that check.
 * Move, up and cancel events go to the current maker, and an up that follows a long press first
 * opens the element preference screen for the maker's figure; the handled flag carries the long
 * press from LongPressGesture to that up.
 */
package com.epam.ketcher.ui.touchlistener.toolstouchlistener.element;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;

import com.epam.ketcher.data.repository.DataManager;
import com.epam.ketcher.ui.figure.ElementFigure;
import com.epam.ketcher.ui.figure.TouchElementFigure;
import com.epam.ketcher.ui.fragment.LastButtonSelector;
import com.epam.ketcher.ui.touchlistener.toolstouchlistener.BaseTouchListener;
import com.epam.ketcher.ui.view.Screen;
import com.epam.ketcher.util.FigureUtil;

import java.io.IOException;

public class ElementTouchListener extends BaseTouchListener {

  private float longPressX, longPressY;
  private boolean handled;
  private Handler handler;
  private Vibrator vibrator;
  private LongPressGesture gesture;
  /**
   * Starts with a maker that only logs, so events that arrive before any ACTION_DOWN do not touch
   * a real figure.
   */
  private BondElementMaker maker = new FakeElementMaker();
  private ObjectAnimator anim;
  private ElementFigure selectedFigure = null;
  private final String elementLabel;
  private final ElementPreferenceCall elementPreferenceCall;

  public interface ElementPreferenceCall {
    void startElementPreference(ElementFigure elementFigure);
  }

  public ElementTouchListener(Context context, ElementPreferenceCall elementPreferenceCall, String elementLabel) {
    super(context);
    this.elementLabel = elementLabel;
    vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
    gesture = new LongPressGesture();
    handler = new Handler();
    this.elementPreferenceCall = elementPreferenceCall;
  }

  @Override
  public boolean onTouch(View v, Screen view, MotionEvent event, float x, float y) {
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      selectedFigure = checkTouch((Screen)v, x, y, null,
              ElementFigure.class);
      gesture.setElement(selectedFigure);
      // The 1000 ms delay equals the animation duration set in setupAnimation, so the selector has
      // finished growing when the press counts as long.
      handler.postDelayed(gesture, 1000L);
      if (selectedFigure != null) {
        setupAnimation(v);
      }

      longPressX = x;
      longPressY = y;

      maker = BondElementMaker.getMaker(selectedFigure, elementLabel);
      maker.down(view, x, y);
    } else if ((event.getAction() == MotionEvent.ACTION_MOVE && (Math.abs(x - longPressX) > 20 ||
        Math.abs(y - longPressY) > 20)) || event.getAction() == MotionEvent.ACTION_UP) {
      removeLongPress();
    }
    if(event.getAction() == MotionEvent.ACTION_MOVE) {
      maker.move(view, x, y);
    }  else if (event.getAction() == MotionEvent.ACTION_UP) {
      // handled is reset here so that the next gesture starts without a pending long press.
      if (handled) {
        handled = false;
        showElementPreferences();
      }
      maker.up(view, x, y);
    } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
      removeLongPress();
      try {
        maker.resolveConflict();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    // Redraws after every event and consumes it by returning true.
    v.invalidate();
    return true;
  }

  @Override
  public void resolveConflict() {
    if (selectedFigure != null) {
      selectedFigure.setSelectorRadius(0);
    }
    maker.cancel();
    try {
      maker.resolveConflict();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  private void setupAnimation(View v) {
    // Animates the figure's selectorRadius property from 0 to 40 over one second and redraws the
    // view on every frame.
    anim = ObjectAnimator.ofFloat(selectedFigure, "selectorRadius",
            0f, 40f);
    anim.addUpdateListener(valueAnimator -> {
      v.invalidate();
    });
    anim.setDuration(1000L).start();
  }

  private void showElementPreferences() {
    if (maker.getSelectedFigure() != null) {
      maker.getSelectedFigure().setSelected(false);
      elementPreferenceCall.startElementPreference(maker.getSelectedFigure());
    }
  }

  private void removeLongPress() {
    if (anim != null) {
      anim.cancel();
    }
    if (selectedFigure != null) {
      selectedFigure.setSelectorRadius(0);
    }
    // A TouchElementFigure is removed from DataManager as soon as the long press is dropped.
    if (selectedFigure instanceof TouchElementFigure) {
      DataManager.get().removeFigure(selectedFigure);
    }
    handler.removeCallbacks(gesture);
  }

  private class LongPressGesture implements Runnable {
    private ElementFigure element;

    public void setElement(ElementFigure element) {
      this.element = element;
    }

    @Override
    public void run() {
      // Sets handled even when no figure was touched; showElementPreferences then checks the
      // maker's figure for null.
      handled = true;
      if (element != null) {
        if (anim != null) {
          anim.cancel();
        }
        element.setSelectorRadius(0);
        vibrator.vibrate(100);
      }
    }
  }

  @Override
  public void onAttachListener(boolean isSelected) {
    super.onAttachListener(isSelected);
    if (isSelected) {
      // Selecting the tool relabels every selectable atom to this element.
      FigureUtil.replaceAllSelectableAtomsTo(elementLabel);
    }
    LastButtonSelector.selectButton(getContext(), true);
  }
}
