/*
 * Shows a non-cancellable, indeterminate spinner dialog with a waiting message, and lets callers
 * close it by its fragment tag. Both dismiss helpers look the fragment up in the given
 * FragmentManager, with "TAG_PROGRESS_DIALOG" as the default tag, so it must have been shown under
 * that tag.
 */
package com.epam.ketcher.ui.fragment.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.epam.ketcher.R;

public class ProgressDialogFragment extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setCancelable(false);
        final ProgressDialog pg = new ProgressDialog(getActivity());
        pg.setIndeterminate(true);
        pg.setCancelable(false);
        pg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pg.setMessage(getString(R.string.text_waiting));

        return pg;
    }

    public static void dismiss(FragmentManager fragmentManager) {
        dismiss(fragmentManager, "TAG_PROGRESS_DIALOG");
    }

    public static void dismiss(FragmentManager fragmentManager, String tag) {
        DialogFragment progress = (DialogFragment) fragmentManager.findFragmentByTag(tag);

        if (progress != null) {
            // Turns back on the cancelability that onCreateDialog switched off, then dismisses.
            // Nothing happens when no fragment has the tag.
            progress.setCancelable(true);
            progress.dismiss();
        }
    }
}
