/*
 * Handles the rotate tool's touch events. Each touch-down asks RotaterChooser for a fresh rotator
 * and lets it record the starting state. Moves turn the figures, and touch-up commits the recorded
 * command to history and refreshes the hydrogen labels. Both the view and the screen are redrawn
 * after every event, and every event is reported as consumed.
 */
package com.epam.ketcher.ui.touchlistener.toolstouchlistener.rotate;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.epam.ketcher.data.repository.DataManager;
import com.epam.ketcher.ui.touchlistener.toolstouchlistener.BaseTouchListener;
import com.epam.ketcher.ui.view.Screen;
import com.epam.ketcher.util.HeteroatomUtil;

public class RotateTouchListener extends BaseTouchListener {
    private Rotator rotator;

    public RotateTouchListener(Context context) {
        super(context);
        // Keeps the field non-null so events that come before any down reach a harmless rotator.
        rotator = new FakeRotator(null); // To init obj
    }

    @Override
    public void resolveConflict() {
    }

    @Override
    public boolean onTouch(View v, Screen screen, MotionEvent event, float x, float y) {
        chooseAndPerformAction(screen, event, x, y);
        v.invalidate();
        screen.invalidate();
        return true;
    }

    private void chooseAndPerformAction(Screen screen, MotionEvent event, float x, float y) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new rotator per gesture gives each gesture its own command, and so its own
                // undo entry.
                rotator = RotaterChooser.getRotater(screen);
                rotator.down();
                break;
            case MotionEvent.ACTION_MOVE:
                rotator.move(x, y);
                break;
            case MotionEvent.ACTION_UP:
                rotator.up();
                HeteroatomUtil.updateListHydroLabel(DataManager.get().getFigures());
                break;
        }
    }
}
