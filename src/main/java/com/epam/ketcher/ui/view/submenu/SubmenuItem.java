/*
 * Base for one entry in a submenu: it keeps the touch listener handed in at construction, and
 * subclasses build the entry's view in obtainView.
 */
package com.epam.ketcher.ui.view.submenu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.epam.ketcher.ui.touchlistener.ITouchItem;
import com.epam.ketcher.ui.touchlistener.OnSketcherTouchListener;

public abstract class SubmenuItem implements ITouchItem {
    private OnSketcherTouchListener onTouchListener;

    public SubmenuItem(OnSketcherTouchListener onTouchListener) {
        this.onTouchListener = onTouchListener;
    }

    @Override
    public OnSketcherTouchListener getOnTouchListener() {
        return onTouchListener;
    }

    /**
     * The default is false; SimpleSubmenuView clears the other selected children on a click only
     * when this returns false.
     */
    public boolean isTrigger() {
        return false;
    }

    public abstract View obtainView(Context context, ViewGroup root);
}
