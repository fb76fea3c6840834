/*
 * Callback for a chosen tool, given its layout, touch item, tool id and a flag.
 */
package com.epam.ketcher.ui.touchlistener;

import android.view.View;

public interface OnToolSelectedListener {
  boolean onSelected(View availableFeatureLayout, ITouchItem touchitem, int tool_id, boolean b );
}
