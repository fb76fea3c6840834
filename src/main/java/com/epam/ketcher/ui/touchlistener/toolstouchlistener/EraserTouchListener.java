/*
 * Eraser tool. A lift deletes the topmost figure under the finger, and attaching deletes every
 * selectable figure at once. Each deletion passes a fresh Command through ChooseForMeThrasher, and
 * that command is then pushed onto the undo stack.
 */
package com.epam.ketcher.ui.touchlistener.toolstouchlistener;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.epam.ketcher.data.model.command.Command;
import com.epam.ketcher.data.repository.DataManager;
import com.epam.ketcher.data.repository.HistoryManager;
import com.epam.ketcher.ui.figure.IFigure;
import com.epam.ketcher.ui.view.Screen;
import com.epam.ketcher.util.ChooseForMeThrasher;

import java.util.List;

public class EraserTouchListener extends BaseTouchListener {


    public EraserTouchListener(Context context) {
        super(context);
    }

    @Override
    public boolean onTouch(View v, Screen view, MotionEvent event, float x, float y) {
        Command command = new Command();
        // Only the lift acts, so a drag that ends over a figure erases that figure. The view is
        // redrawn even when nothing was hit.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            IFigure figure = checkTouch(view, x, y, null);
            if (figure != null) {
                DataManager.get().delete(ChooseForMeThrasher.choose(command, figure, true));
                HistoryManager.get().addToUndoStack(command);
            }
            v.invalidate();
        }
        return true;
    }

    @Override
    public void resolveConflict() {

    }

    @Override
    public void onAttachListener(boolean b) {
        // Overrides the base attach without calling it, so no button is reselected. All current
        // selectable figures go into one command, which is pushed only when the list is non-empty.
        final List<IFigure> list = DataManager.get().getSelectableFigures();
        if (!list.isEmpty()) {
            Command command = new Command();
            for (IFigure f : list) {
                f.setSelected(false);
                DataManager.get().delete(ChooseForMeThrasher.choose(command, f, false));
            }
            HistoryManager.get().addToUndoStack(command);
        }
    }
}
