/*
 * Confirmation shown before a save overwrites an existing file. Yes and No call the matching
 * method of the listener given to setOnDialogResultListener. That listener must be set before a
 * button is pressed.
 */
package com.epam.ketcher.ui.fragment.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import com.epam.ketcher.R;

/**
 * Asks before a save overwrites an existing file.
 */
public class AllowSavingDialog extends DialogFragment {

    private OnDialogResultListener listener;

    public void setOnDialogResultListener(OnDialogResultListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog is a support AlertDialog inside a framework DialogFragment; back or an
        // outside touch dismisses it without calling either method.
        return new AlertDialog.Builder(getActivity())
                .setMessage(R.string.file_exists_overwrite)
                .setPositiveButton(R.string.yes, (dialog, which) -> listener.onPositiveResult())
                .setNegativeButton(R.string.no, (dialog, which) -> listener.onNegativeResult())
                .create();
    }

    public interface OnDialogResultListener {
        void onPositiveResult();

        void onNegativeResult();
    }
}
