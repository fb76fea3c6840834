/*
 * A horizontal, centered LinearLayout that holds submenu entries, keeps the tool-selection
 * listeners and manages which child looks selected. Subclasses add children through addSubmenuItem
 * and notify onToolSelectedListeners. Selection can be cleared for all children or for all but
 * one, and can be set by index, which replays a click.
 */
package com.epam.ketcher.ui.view.submenu;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.epam.ketcher.ui.touchlistener.OnToolSelectedListener;

import java.util.ArrayList;
import java.util.List;

public abstract class SubmenuView extends LinearLayout {
    /**
     * Used as the layout's weight sum, so a child of weight 1 takes one eighth of the row.
     */
    public static final int CHILDREN_COUNT = 8;

    protected List<OnToolSelectedListener> onToolSelectedListeners = new ArrayList<>();
    protected LayoutInflater inflater;

    public SubmenuView(Context context) {
        super(context);
        init();
    }

    public SubmenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SubmenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SubmenuView(Context context, AttributeSet attrs, int defStyleAttr,
                       int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Every constructor calls this, so the inflater, the centering and the weight sum are set
     * however the view is created.
     */
    protected void init() {
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        setGravity(Gravity.CENTER);
        setWeightSum(CHILDREN_COUNT);
    }

    public abstract View addSubmenuItem(SubmenuItem item) throws NoSuchMethodException;

    /**
     * Listeners are kept in insertion order and are not checked for duplicates, so adding the same
     * one twice makes it fire twice.
     */
    public void addOnToolSelectedListener(OnToolSelectedListener onToolSelectedListener) {
        onToolSelectedListeners.add(onToolSelectedListener);
    }

    public void unselectItems() {
        unselectItems(null);
    }

    /**
     * With null every child is cleared; otherwise the child equal to v keeps its state.
     */
    public void unselectItems(View v) {
        for (int i = 0; i < getChildCount(); i++) {
            View childAt = getChildAt(i);
            if (v == null || !v.equals(childAt)) {
                childAt.setSelected(false);
            }
        }
    }

    /**
     * Clicks the child at that index so selection and listeners run as if it were tapped;
     * ViewGroup.getChildAt gives null out of range, which makes this a no-op.
     */
    public void setSelected(int position) {
        View childAt = getChildAt(position);
        if (childAt != null) {
            childAt.performClick();
        }
    }

}
