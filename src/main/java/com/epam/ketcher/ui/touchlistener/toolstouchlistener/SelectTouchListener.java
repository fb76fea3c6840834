/*
 * Selection tool that moves, rotates, box-selects and long-presses element figures. A down event
 * grabs either the whole current selection, if one of its figures is touched, or the topmost
 * element. It also starts a 1000 ms long-press timer with a growing ring animation. Move events
 * then translate the grabbed figures with one finger or rotate them with two, recording move
 * events and overlapping pairs. Dragging on empty canvas draws a selector figure whose area picks
 * the new selection on lift. On lift or cancel, overlapping element pairs are merged into the same
 * command, which is pushed onto the undo stack. A long press that survives vibrates and, on the
 * next event, opens element preferences through the callback.
 */
package com.epam.ketcher.ui.touchlistener.toolstouchlistener;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;

import com.epam.ketcher.data.model.command.Command;
import com.epam.ketcher.data.model.command.EventFactory;
import com.epam.ketcher.data.repository.DataManager;
import com.epam.ketcher.data.repository.HistoryManager;
import com.epam.ketcher.ui.figure.AbsElementFigure;
import com.epam.ketcher.ui.figure.ElementFigure;
import com.epam.ketcher.ui.figure.IFigure;
import com.epam.ketcher.ui.figure.ISelector;
import com.epam.ketcher.ui.fragment.LastButtonSelector;
import com.epam.ketcher.ui.view.Screen;
import com.epam.ketcher.util.FigureUtil;
import com.epam.ketcher.util.HeteroatomUtil;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

public class SelectTouchListener extends BaseTouchListener {
    private float lastTouchX;
    private float lastTouchY;
    /**
     * Angle between the two pointers at the previous rotation step. A value of 0 means there is no
     * baseline yet; it is reset on lift and on pointer lift.
     */
    private int lastAngle;
    /**
     * Figures dragged by the current gesture, refilled on each down.
     */
    private List<IFigure> movingFigure = new ArrayList<>();
    /**
     * The current multi-figure selection; touching any member on down moves them all.
     */
    private Queue<IFigure> selectedQueue = new ArrayDeque<>();
    /**
     * Collects move and merge events for one gesture, from down to lift or cancel.
     */
    private Command command;
    private Vibrator vibrator;
    private ISelector selector;
    private MotionEvent.PointerCoords pivotPoint;
    private MotionEvent.PointerCoords rotatePoint;
    /**
     * Pairs of overlapping figures from the last move, merged in resolveConflict.
     */
    private Map<IFigure, IFigure> intersectFigure;
    private final Handler handler;
    private LongPressGesture gesture;
    /**
     * Element under the last down. It is the target of the long-press ring and is reselected on
     * lift.
     */
    private AbsElementFigure longPressElement;
    private final ElementPreferenceCall elementPreferenceCall;
    private float longPressX;
    private float longPressY;
    private ObjectAnimator anim;
    /**
     * Raised by LongPressGesture.run and consumed by the next touch event.
     */
    private boolean handled;

    public SelectTouchListener(Context context, ElementPreferenceCall callListener, ISelector selector) {
        super(context);
        this.selector = selector;
        pivotPoint = new MotionEvent.PointerCoords();
        rotatePoint = new MotionEvent.PointerCoords();
        vibrator = (Vibrator) this.context.getSystemService(Context.VIBRATOR_SERVICE);
        gesture = new LongPressGesture();
        handler = new Handler();
        elementPreferenceCall = callListener;
    }

    @Override
    public boolean onTouch(View v, Screen view, MotionEvent event, float x, float y) {
      // A down first deselects the previous long-press target, then makes the topmost element
      // figure the new one. Only an ElementFigure can trigger the gesture.
      if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (longPressElement!=null) {
                longPressElement.setSelected(false);
            }
            longPressElement = checkTouch(view, x, y, null, AbsElementFigure.class);
            gesture.setElement(longPressElement instanceof ElementFigure ? (ElementFigure) longPressElement : null);
            // gesture fires after 1000 ms unless a move beyond 20 canvas units, a lift, a cancel or
            // a second finger cancels it first.
            handler.postDelayed(gesture, 1000);
            animateElement(v);
            longPressX = x;
            longPressY = y;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && (Math.abs(x - longPressX) > 20 || Math.abs(y - longPressY) > 20) || event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (anim!=null) {
                anim.cancel();
            }
            if (longPressElement != null) {
                longPressElement.setSelectorRadius(0);
            }
            handler.removeCallbacks(gesture);
      }
      // A fired long press takes over the next event: it opens preferences for the element in
      // place of the normal handling.
      if (handled) {
          handled = false;
          if (longPressElement != null) {
              longPressElement.setSelected(false);
              if (longPressElement instanceof ElementFigure) {
                  elementPreferenceCall.startElementPreference((ElementFigure) longPressElement);
              }
          }
      } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Removes any leftover selector figure from an earlier box selection.
            DataManager.get().removeFigure(selector);
            command = new Command();
            movingFigure.clear();

            // Touching any selected figure drags the whole selection. Move events are recorded
            // only for element figures.
            if (!selectedQueue.isEmpty()) {
                for (IFigure f : selectedQueue) {
                    if (f.isTouching(view, x, y)) {
                        for (IFigure fg : selectedQueue) {
                            if (fg instanceof AbsElementFigure)
                                command.addEvent(EventFactory.getMoveEvent(fg));
                        }
                        movingFigure.addAll(selectedQueue);
                        break;
                    }
                }
            }

            // A down outside the selection drops it. The topmost element is then grabbed alone and
            // marked selected.
            if (!selectedQueue.isEmpty() && movingFigure.isEmpty()) {
                deselect(selectedQueue);
            }
            if (movingFigure.isEmpty()) {
                IFigure f = checkTouch(view, x, y, null, AbsElementFigure.class);
              if (f != null) {
                  command.addEvent(EventFactory.getMoveEvent(f));
                  movingFigure.add(f);
                  f.setSelected(true);
              }
            }
            lastTouchX = x;
            lastTouchY = y;

        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (intersectFigure != null) {
                intersectFigure.clear();
            }
            if (!movingFigure.isEmpty()) {
                // One finger translates by the change since the last event: from 100 to 104, each
                // figure moves by 4.
                if (event.getPointerCount() == 1) {
                    for (IFigure f : movingFigure) {
                        f.move(view, x - lastTouchX, y - lastTouchY);
                    }
                    HeteroatomUtil.updateListHydroLabel(movingFigure);
                } else if (event.getPointerCount() == 2) {
                     if (anim!=null) {
                         anim.cancel();
                     }
                     if (longPressElement != null) {
                         longPressElement.setSelectorRadius(0);
                     }
                     handler.removeCallbacks(gesture);
                     event.getPointerCoords(0, pivotPoint);
                     event.getPointerCoords(1, rotatePoint);
                     int rotateAngle = FigureUtil.getRotateAngle(pivotPoint.x, pivotPoint.y, rotatePoint.x, rotatePoint.y);
                     // The first two-finger move only sets the baseline, so it rotates by 0.
                     if (lastAngle == 0) {
                        lastAngle = rotateAngle;
                     }
                     TouchListenerUtil.rotate(movingFigure, view, x, y, rotateAngle - lastAngle);
                     lastAngle = rotateAngle;
                }
                // Recomputed after each move. The earlier map was cleared above, so only pairs
                // from this move remain in it.
                intersectFigure = TouchListenerUtil.checkIntersection(movingFigure);
            } else {
                // A drag on empty canvas: the first move starts the selector and adds it to the
                // figures, and later moves stretch it.
                if (!selector.isInit()) {
                    selector.init(view);
                    selector.setInitialPoints(view, x, y);
                    DataManager.get().addFigure(selector);
                } else {
                    selector.move(view, x, y);
                }
            }
            lastTouchX = x;
            lastTouchY = y;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            lastAngle = 0;
            resolveConflict();
            // A lone dragged figure does not stay selected, and any earlier selection is dropped
            // with it.
            if (movingFigure.size() == 1) {
                deselect(movingFigure);
                deselect(selectedQueue);
            }
            // Box selection ends here: the selector's area decides the new queue, then the
            // selector is reset and removed.
            if (selector.isInit()) {
                selectedQueue = getSelected(view);
                selector.refresh();
                DataManager.get().removeFigure(selector);
            }
            // Pushed on every lift, whether or not the gesture recorded any events.
            HistoryManager.get().addToUndoStack(command);
            if (longPressElement != null) {
                longPressElement.setSelected(true);
            }
          HeteroatomUtil.updateListHydroLabel(movingFigure);
        } else if (event.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
            lastAngle = 0;
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            resolveConflict();
            HistoryManager.get().addToUndoStack(command);
        }
        v.invalidate();
        return true;
    }

    /**
     * Grows the element's selectorRadius from 0 to 40 over 1000 ms, the same span as the
     * long-press delay. ObjectAnimator drives it through setSelectorRadius.
     */
    private void animateElement(View view) {
        if (longPressElement!= null) {
            anim = ObjectAnimator.ofFloat(longPressElement, "selectorRadius", 0, 40);
            anim.addUpdateListener(valueAnimator -> view.invalidate());
            anim.setDuration(1000).start();
        }
    }

    /**
     * Clears the passed collection itself, so the caller's field is emptied too.
     */
    private void deselect(Collection<IFigure> e) {

        for (IFigure f : e) {
            f.setSelected(false);
        }
        e.clear();
    }

    /**
     * Prepares the selector once, then marks and queues every element figure inside it, in
     * DataManager order.
     */
    private Queue<IFigure> getSelected(Screen view) {
        Queue<IFigure> q = new ArrayDeque<>();
        selector.prepareSelection(view);
        for (IFigure f : DataManager.get().getFigures()) {
            if (f instanceof AbsElementFigure) {
                if (selector.isSelected(view, ((AbsElementFigure) f))) {
                    q.add(f);
                    f.setSelected(true);
                }
            }
        }
        return q;
    }

    /**
     * The selector figure is always removed. With app focus the selection is cleared; otherwise
     * LastButtonSelector is called while selectable figures remain.
     */
    @Override
    public void onDetachListener(boolean setAppFocus) {
        DataManager.get().removeFigure(selector);
       if (setAppFocus) {
           deselect(selectedQueue);
       } else if (DataManager.get().getSelectableFigures().size() > 0) {
           LastButtonSelector.selectButton(getContext(), false);
       }
        super.onDetachListener(setAppFocus);
    }

    /**
     * Each overlapping pair loses its intersect flags, and pairs of ElementFigures are merged into
     * the current command, value first and then key. A CloneNotSupportedException is printed and
     * the loop moves on to the next pair.
     */
    @Override
    public void resolveConflict() {
      if (intersectFigure != null) {
          for (Map.Entry<IFigure, IFigure> f : intersectFigure.entrySet()) {
              f.getKey().setIntersect(false);
              f.getValue().setIntersect(false);
              try {
                  if (f.getValue() instanceof ElementFigure && f.getKey() instanceof ElementFigure) {
                      FigureUtil.merger(command, ((ElementFigure) f.getValue()), (ElementFigure) f.getKey());
                  }
              } catch (CloneNotSupportedException e) {
                  e.printStackTrace();
              }
          }
          intersectFigure.clear();
      }
    }

    /**
     * Rebuilds the queue from the figures already selectable when the tool attaches, so they can
     * be dragged at once.
     */
    @Override
    public void onAttachListener(boolean b) {
        super.onAttachListener(b);
        selectedQueue = new LinkedList<>(DataManager.get().getSelectableFigures());
    }

    /**
     * Callback that opens preferences for the long-pressed element.
     */
    public interface ElementPreferenceCall {
      void startElementPreference(ElementFigure element);
    }

    /**
     * Posted 1000 ms after each down, holding the touched ElementFigure or null. Events that end
     * the press remove it.
     */
    private class LongPressGesture implements Runnable {
        private ElementFigure element;

        public void setElement(ElementFigure element) {
            this.element = element;
        }

        @Override
        public void run() {
            // Posted through handler, so it runs on the thread that built the listener; the next
            // touch event consumes the flag, raised only for an element.
            handled = element != null;
            if (element != null) {
                if (anim!=null) {
                    anim.cancel();
                }
                element.setSelectorRadius(0);
                // Vibrates for 100 ms once the press is confirmed.
                vibrator.vibrate(100);
            }
        }
    }
}
