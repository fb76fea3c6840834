/*
 * A touch listener for sketcher tools, with attach and detach hooks and saving and restoring of
 * its state through a Bundle.
 */
package com.epam.ketcher.ui.touchlistener;

import android.os.Bundle;
import android.view.View;

public interface OnSketcherTouchListener extends View.OnTouchListener {

    void onDetachListener(boolean setAppFocus);

    void onAttachListener(boolean b);

    Bundle toBundle();

    void fromBundle(Bundle bundle);
}
