/*
 * Checked exception carrying a string resource id instead of text, so getMessage stays null and
 * callers read getMessageRes.
 */
package com.epam.ketcher.util;

import android.support.annotation.StringRes;

public class KetcherMessageException extends Exception {

    @StringRes
    private int messageStringRes;

    public KetcherMessageException(@StringRes int messageStringRes) {
        this.messageStringRes = messageStringRes;
    }

    public int getMessageRes() {
        return messageStringRes;
    }
}
