/*
 * Keeps one Typeface per asset name for the whole process, so each font file is read from assets
 * only once.
 */
package com.epam.ketcher.util;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Fonts from the assets, loaded once per name.
 */
public class Typefaces {
    private static final Map<String, Typeface> CACHE = new HashMap<>();

    /**
     * synchronized because the static HashMap is shared across threads; the context is used only
     * on a name's first load.
     */
    public static synchronized Typeface get(Context context, String assetName) {
        Typeface typeface = CACHE.get(assetName);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), assetName);
            CACHE.put(assetName, typeface);
        }
        return typeface;
    }
}
