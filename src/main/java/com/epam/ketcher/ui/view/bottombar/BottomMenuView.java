/*
 * A row of menu items that manages which of them is selected. setSelected and clearSelection both
 * walk the whole child tree recursively: they act on each BottomMenuItemView and descend into any
 * other ViewGroup, so items nested in sub-layouts are reached too.
 */
package com.epam.ketcher.ui.view.bottombar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.Arrays;
import java.util.List;

public class BottomMenuView extends LinearLayout {

    public BottomMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Selects the item whose id matches and unselects every other item; an id that matches no item
     * leaves all of them unselected.
     */
    public void setSelected(int id) {
        setSelected(this, id);
    }

    private void setSelected(ViewGroup viewGroup, int id) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {

            View childView = viewGroup.getChildAt(i);

            // The item check comes first, so an item is never searched for nested items, even if
            // it is itself a group.
            if (childView instanceof BottomMenuItemView) {

                if (childView.getId() == id) {
                    childView.setSelected(true);
                } else {
                    childView.setSelected(false);
                }
            } else if (childView instanceof ViewGroup) {
                setSelected((ViewGroup) childView, id);
            }
        }
    }

    public void clearSelection() {
        // -2 matches no view id, so nothing is excluded
        clearSelection(-2);
    }

    /**
     * Any view whose id is listed is skipped, and a skipped group's children are left untouched
     * too. For example, clearSelection(R.id.expand_btn) keeps the expand button's state.
     */
    public void clearSelection(Integer... id) {
        clearSelection(this, Arrays.asList(id));
    }

    private void clearSelection(ViewGroup viewGroup, List id) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {

            View childView = viewGroup.getChildAt(i);

            // getId is boxed to an Integer and compared with the listed ids by equals.
            if (id.contains(childView.getId())) continue;

            if (childView instanceof BottomMenuItemView) {
                childView.setSelected(false);
            } else if (childView instanceof ViewGroup) {
                clearSelection((ViewGroup) childView, id);
            }
        }
    }
}
