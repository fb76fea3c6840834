package com.epam.ketcher.ui.fragment.dialog;

/**
 * FileDialog shown from the main screen's drawer to pick a file to open.
 */
public class OpenDialog extends FileDialog {

    public void setOnOpenListener(OnFileSelectedListener listener) {
        setOpenDialogListener(listener);
    }
}
