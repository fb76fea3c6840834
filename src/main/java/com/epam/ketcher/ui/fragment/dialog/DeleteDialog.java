/*
 * Yes/no question before the selected file is deleted, forwarding the pressed button to the
 * listener set through setOnDialogResultListener. It has the same shape as AllowSavingDialog but
 * extends the support-library DialogFragment, so it is shown through a support FragmentManager.
 */
package com.epam.ketcher.ui.fragment.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.epam.ketcher.R;

/**
 * Asks whether to delete the selected file.
 */
public class DeleteDialog extends DialogFragment {

    private OnDialogResultListener listener;

    public void setOnDialogResultListener(OnDialogResultListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Dismissing by back or an outside touch calls neither listener method.
        return new AlertDialog.Builder(getActivity())
                .setMessage(R.string.delete_file_question)
                .setPositiveButton(R.string.yes, (dialog, which) -> listener.onPositiveResult())
                .setNegativeButton(R.string.no, (dialog, which) -> listener.onNegativeResult())
                .create();
    }

    public interface OnDialogResultListener {
        void onPositiveResult();

        void onNegativeResult();
    }
}
