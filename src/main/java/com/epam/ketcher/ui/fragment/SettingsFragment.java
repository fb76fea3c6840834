/*
 * Shows the app's preference screen from an XML resource. onCreate loads it, sets the version
 * entry's summary to a fixed "1.0", and shows the web Indigo address as its entry's summary,
 * opening that same address in a browser when the entry is clicked.
 */
package com.epam.ketcher.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;

import com.epam.ketcher.R;

public class SettingsFragment extends PreferenceFragmentCompat {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addPreferencesFromResource(R.xml.preferences);
        // Preferences are found by key strings held in resources, so these keys must match the
        // ones used in the preferences XML.
        getPreferenceManager().findPreference(getResources().getString(R.string.version_app)).setSummary("1.0");
        Preference preference = getPreferenceManager().findPreference(getResources().getString(R.string.web_indigo_key));
        preference.setSummary(getResources().getString(R.string.web_indigo));
        // open the web Indigo page in a browser
        preference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.web_indigo)));
                startActivity(browserIntent);
                // Returning true marks the click as handled.
                return true;
            }
        });
    }

    /**
     * The screen is loaded in onCreate instead, so this callback does nothing.
     */
    @Override
    public void onCreatePreferences(Bundle bundle, String s) {

    }

    public static Fragment newInstance() {
        return  new SettingsFragment();
    }
}
