/*
 * Adds the clean-up action to the bottom-bar activity. When a network is available, the clean_up
 * menu item shows a progress dialog and starts CleanUpService with the view's center; otherwise it
 * shows a toast. A status delivered later through onNewIntent dismisses that dialog, and for
 * status 2 it recenters and redraws the view from the figures held by DataManager.
 */
package com.epam.ketcher.ui.activity.drawactivity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import com.epam.ketcher.R;
import com.epam.ketcher.data.repository.DataManager;
import com.epam.ketcher.rest.CleanUpService;
import com.epam.ketcher.ui.fragment.dialog.ProgressDialogFragment;

/**
 * <h1>It's class with network functional.</h1>
 */
public class NetworkActivity extends BottomActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Any active network counts as connected; a non-null active network info is the only test.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        return cm.getActiveNetworkInfo() != null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item returns true, including items not handled here, after the superclass has seen
        // it.
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case R.id.clean_up: {
                if (isNetworkConnected()) {
                    cleanUp();
                } else {
                    Toast toast = Toast.makeText(this, R.string.network_is_not_available, Toast.LENGTH_SHORT);
                    toast.show();
                }
                return true;
            }
            default:
                return true;
        }
    }

    private void cleanUp() {
        ProgressDialogFragment pg = new ProgressDialogFragment();
        pg.show(getFragmentManager(), "TAG_PROGRESS_DIALOG");

        Intent cleanUpIntent = new Intent(this, CleanUpService.class);
        cleanUpIntent.putExtra("CENTER_X", ketcherView.getCenterX());
        cleanUpIntent.putExtra("CENTER_Y", ketcherView.getCenterY());

        startService(cleanUpIntent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A missing STATUS reads as 0; the progress dialog is dismissed for every status, while
        // only 2 refreshes the view.
        int status = intent.getIntExtra("STATUS", 0);
        ProgressDialogFragment.dismiss(getFragmentManager());
        switch (status) {
            case 2 : {
                updateView();
            }
            break;
            default:
                break;
        }
    }

    private void updateView() {
        ketcherView.findCenterFigure(DataManager.get().getFigures());
        ketcherView.invalidate();
    }
}
