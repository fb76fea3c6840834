/*
 * Keeps help browser state in default shared preferences: a visibility flag under PREF_VISIBLE and
 * the last visited page under PREF_LAST_PAGE. The WebView client saves that page on each link, and
 * loadLastPage restores it.
 */
package com.epam.ketcher.util;

import android.content.Context;
import android.preference.PreferenceManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class HelpViewManager {
    public static boolean isVisible(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("PREF_VISIBLE", false);
    }

    public static void setVisible(Context context, boolean visible){
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("PREF_VISIBLE", visible).apply();
    }

    public static void loadLastPage(Context context, WebView webView) {
        Boolean visible = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("PREF_VISIBLE", false);
        // When the flag is set, the welcome page loads first; the second loadUrl below still
        // always runs, falling back to the welcome page if none was saved.
        if (visible) {
            webView.loadUrl("file:///android_asset/help/welcome.html");
        }
        String lastAdr = PreferenceManager.getDefaultSharedPreferences(context).getString("PREF_LAST_PAGE", null);
        if (lastAdr == null) lastAdr = "file:///android_asset/help/welcome.html";
        webView.loadUrl(lastAdr);
    }

    public static void setupSavingLastPage(final Context context, WebView webView) {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String urlNewString) {
                // Returning true after loading in the same view keeps every link inside this
                // WebView while its address is saved.
                PreferenceManager.getDefaultSharedPreferences(context).edit().putString("PREF_LAST_PAGE", urlNewString).apply();
                view.loadUrl(urlNewString);
                return true;
            }
        });
    }

    public static String getDefaultPage() {
        return "file:///android_asset/help/welcome.html";
    }
}
