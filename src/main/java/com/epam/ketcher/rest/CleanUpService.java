/*
 * Runs on the IntentService worker thread, blocking until the structure service returns a new
 * layout of the current figures about the centre given in the intent. Every change to the figures,
 * the history and the screen is then posted to the main thread, on success and on failure alike.
 */
package com.epam.ketcher.rest;

import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.epam.ketcher.R;
import com.epam.ketcher.data.model.command.Command;
import com.epam.ketcher.data.model.command.EventFactory;
import com.epam.ketcher.data.model.format.Background;
import com.epam.ketcher.data.model.format.MolContainer;
import com.epam.ketcher.data.repository.DataManager;
import com.epam.ketcher.data.repository.HistoryManager;
import com.epam.ketcher.ui.activity.drawactivity.DrawActivity;
import com.epam.ketcher.ui.figure.IFigure;

import java.io.IOException;

/**
 * Lays the drawing out anew through the structure service, puts the result in place of the
 * drawing as one undoable step and returns to the drawing screen with "STATUS" 2, or 1 after a
 * failure, which it tells the user.
 */
public class CleanUpService extends IntentService {

    public CleanUpService() {
        super("CleanUpService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Handler main = new Handler(Looper.getMainLooper());
        try {
            // A missing centre extra counts as 0; an error from the service comes out of single()
            // as a RuntimeException, caught below.
            MolContainer cleaned = Background.cleanUp(intent.getIntExtra("CENTER_X", 0), intent.getIntExtra("CENTER_Y", 0),
                    DataManager.get().getFigures()).toBlocking().single();
            main.post(() -> {
                // Remove events for the old figures and create events for the new ones go into one
                // command, so a single undo restores the drawing as it was.
                Command command = new Command();
                for (IFigure figure : DataManager.get().getFigures()) {
                    command.addEvent(EventFactory.getRemoveEvent(figure));
                }
                DataManager.get().clear(false);
                DataManager.get().addFigure(cleaned.getiFigures());
                for (IFigure figure : cleaned.getiFigures()) {
                    command.addEvent(EventFactory.getCreateEvent(figure));
                }
                HistoryManager.get().addToUndoStack(command);
                returnToDrawing(2);
            });
        } catch (RuntimeException e) {
            e.printStackTrace();
            // An IOException cause picks the network message; any other failure gets the generic
            // error.
            int message = e.getCause() instanceof IOException ? R.string.network_is_not_available : R.string.error;
            main.post(() -> {
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                returnToDrawing(1);
            });
        }
    }

    private void returnToDrawing(int status) {
        // NEW_TASK is needed to start an activity from a service; SINGLE_TOP reuses a DrawActivity
        // already on top instead of stacking another.
        startActivity(new Intent(this, DrawActivity.class).putExtra("STATUS", status)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }
}
