/*
 * Builds a row of tool buttons in which each submenu item gets its own view and a null item
 * becomes a blank spacer. Each click or long click passes the item's child index to every
 * registered OnToolSelectedListener. A long click is reported with true and a plain click with
 * false. A plain click on an item that is not a trigger clears the selection of every other child
 * first.
 */
package com.epam.ketcher.ui.view.submenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.epam.ketcher.ui.touchlistener.OnToolSelectedListener;

public class SimpleSubmenuView extends SubmenuView {
    public SimpleSubmenuView(Context context) {
        super(context);
    }

    public SimpleSubmenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleSubmenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public View addSubmenuItem(SubmenuItem item) {
        View view = null;
        // The spacer takes weight 1 of the eight set by SubmenuView, so it fills one slot, and the
        // method returns null instead of a view.
        if (item == null) {
            // a null item adds an empty spacer view
            view = new View(getContext());
            view.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            addView(view, getChildCount());
            return null;
        }
        // The position is the child index at the moment of adding and counts spacers too, so a
        // spacer added first moves every later item up by one.
        final int pos = getChildCount();
        view = item.obtainView(getContext(), this);
        final View itemView = view;
        view.setOnClickListener(v -> {
            // A trigger item leaves the other children selected, so it can light up next to the
            // current tool without replacing it.
            if (!item.isTrigger()) {
                unselectItems(v);
            }
            itemView.setSelected(true);
            if (!onToolSelectedListeners.isEmpty()) {
                for (OnToolSelectedListener listener : onToolSelectedListeners) {
                    listener.onSelected(v, item, pos, false);
                }
            }
        });
        view.setOnLongClickListener(v -> {
            if (!onToolSelectedListeners.isEmpty()) {
                for (OnToolSelectedListener l : onToolSelectedListeners) {
                    l.onSelected(v, item, pos, true);
                }
            }
            // Returning true consumes the long press, so the click listener does not also fire for
            // the same touch.
            return true;
        });
        addView(view, getChildCount());
        return view;
    }

}
