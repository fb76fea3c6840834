/*
 * Persists a single boolean button-selection flag in the application's private shared preferences;
 * selectButton writes it and isSelectButton reads it back under the same file name and key.
 */
package com.epam.ketcher.ui.fragment;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stores the selection state of the buttons
 */
public class LastButtonSelector {

    public static void selectButton(Context context, boolean select) {
        SharedPreferences pref = context.getApplicationContext().getSharedPreferences(
                "PREF_COM_EPAM_KETCHER", Context.MODE_PRIVATE);
        pref.edit().putBoolean("PREF_SELECT",  select).apply();
    }

    static boolean isSelectButton(Context context) {
        // Gives true when no value has been stored yet.
        return context.getApplicationContext().getSharedPreferences(
                "PREF_COM_EPAM_KETCHER", Context.MODE_PRIVATE)
                .getBoolean("PREF_SELECT",  true);
    }
}
