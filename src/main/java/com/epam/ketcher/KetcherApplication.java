/*
 * At process start, initialises fonts and points the structure service client at its configured
 * address; getDefaultTracker creates one Tracker on first use, synchronised so concurrent callers
 * share it.
 */
package com.epam.ketcher;

import android.app.Application;

import com.epam.ketcher.rest.NetworkComponent;
import com.epam.ketcher.util.FontsManager;
import com.google.android.gms.analytics.Tracker;

public class KetcherApplication extends Application {
    private Tracker tracker;

    @Override
    public void onCreate() {
        super.onCreate();
        FontsManager.get().init(this);
        NetworkComponent.setServiceUrl(getString(R.string.structure_service_url));
    }

    public synchronized Tracker getDefaultTracker() {
        if (tracker == null) {
            tracker = new Tracker();
        }
        return tracker;
    }
}
