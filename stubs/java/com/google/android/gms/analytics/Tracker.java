/*
 * Stand-in for the analytics service's Tracker (an analytics service is not rebuilt): the members
 * the app calls, keeping every hit to itself.
 */
package com.google.android.gms.analytics;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
    private final List<Map<String, String>> hits = new ArrayList<>();
    private String screenName;

    /**
     * The obfuscated accessor of the service build the app was written against; here the
     * tracker itself.
     */
    public Tracker zzkq() {
        return this;
    }

    public void reportActivityStart(Activity activity) {
        screenName = activity.getClass().getSimpleName();
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> hit) {
        Map<String, String> kept = new HashMap<>(hit);
        kept.put("screen", screenName);
        hits.add(kept);
    }
}
