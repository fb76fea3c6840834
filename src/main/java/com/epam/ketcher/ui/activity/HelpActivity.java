/*
 * Shows help in a HelpFragment and tracks the current page URL. The URL comes from the IS_CUR_URL
 * intent extra, or otherwise from HelpViewManager's default page. When the activity restarts after
 * being stopped, it reveals the feedback button on the welcome page and stores the URL as
 * PREF_LAST_PAGE in the default shared preferences.
 */
package com.epam.ketcher.ui.activity;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

import com.epam.ketcher.R;
import com.epam.ketcher.ui.fragment.HelpFragment;
import com.epam.ketcher.util.HelpViewManager;

public class HelpActivity extends BaseActivity {
    private String url;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the restored help fragment stays.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(R.id.content, HelpFragment.newInstance())
                    .commit();
        }
        url = getIntent().getStringExtra("IS_CUR_URL");
        getDefaultPageIfUrlIsNull();
    }

    /**
     * This runs in onCreate, so url is non-null by the time onRestart calls contains on it.
     */
    private void getDefaultPageIfUrlIsNull() {
        if (url == null) {
            url = HelpViewManager.getDefaultPage();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (url.contains("welcome.html")) {
            findViewById(R.id.feedback_btn).setVisibility(View.VISIBLE);
        }
        // apply writes in the background, so the main thread is not blocked.
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putString("PREF_LAST_PAGE", url)
                .apply();
    }
}
