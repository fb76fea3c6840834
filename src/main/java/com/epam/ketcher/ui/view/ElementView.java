package com.epam.ketcher.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.epam.ketcher.R;
import com.epam.ketcher.ui.touchlistener.ITouchItem;
import com.epam.ketcher.ui.touchlistener.OnSketcherTouchListener;
import com.epam.ketcher.ui.touchlistener.OnToolSelectedListener;
import com.epam.ketcher.ui.view.submenu.SubmenuItem;
import com.epam.ketcher.ui.view.submenu.SubmenuView;

import java.util.ArrayList;
import java.util.List;

/**
 * Row of element buttons sharing the space equally; the selected button is highlighted and
 * reported to the tool listeners.
 */
public class ElementView extends SubmenuView {

    List<View> itemViews = new ArrayList<>();

    /**
     * Instantiates a new View.
     *
     * @param context the Context the view is running in, through which it can
     *                access the current theme, resources, etc.
     */
    public ElementView(Context context) {
        super(context);
    }

    /**
     * Constructor that is called when inflating a View from XML. This is called
     * when a view is being constructed from an XML file,
     *
     * @param context The Context the view is running in, through which it can
     *                access the current theme, resources, etc.
     * @param attrs   The attributes of the XML tag that is inflating the view.
     */
    public ElementView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Perform inflation from XML and apply a class-specific base style. This
     * constructor of View allows subclasses to use their own base style when
     * they are inflating.
     *
     * @param context  The Context the view is running in, through which it can
     *                 access the current theme, resources, etc.
     * @param attrs    The attributes of the XML tag that is inflating the view.
     * @param defStyle The default style to apply to this view. If 0, no style
     *                 will be applied (beyond what is included in the theme). This may
     *                 either be an attribute resource, whose value will be retrieved
     *                 from the current theme, or an explicit style resource.
     */
    public ElementView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Initial parameters for ElementView.
     *
     */
    @Override
    protected void init() {
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        setGravity(Gravity.CENTER);
        // Each item has weight 1 against a sum of 7, so each takes one seventh of the row; with
        // fewer than seven the centred items leave space unused.
        setWeightSum(7);
    }

    /**
     * Disabled for this view; use addElement(ElementItem) instead.
     * @throws NoSuchMethodException always
     */
    @Override
    public View addSubmenuItem(SubmenuItem item) throws NoSuchMethodException {
        // Items must go through addElement so they get equal weights, margins and the click
        // handlers.
        throw new NoSuchMethodException("addSubmenuItem(SubmenuItem) in ElementView is disabled." +
                " Use addElement(ElementItem, int)");
    }

    public int addElement(ElementItem item) {
        // Inflated with no parent, so layout params from the item XML are not applied; the params
        // set below replace them.
        View view = inflater.inflate(R.layout.item_element, null);
        item.setupTextView(view);
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
        if (getOrientation() == HORIZONTAL) {
            // The 3-pixel gap (setMargins takes pixels) goes along the layout axis only, between
            // neighbouring items.
            llp.setMargins(3, 0, 3, 0);
        } else {
            llp.setMargins(0, 3, 0, 3);
        }
        view.setLayoutParams(llp);
        view.setOnClickListener(v -> {
            // Other items are unselected first, so at most one item shows as selected.
            unselectItems(v);
            v.setSelected(true);
            ViewGroup parent = (ViewGroup) v.getParent();
            // The position reported is the child index at click time, which is what addElement
            // returned as long as no children were added or removed before it.
            int pos = parent.indexOfChild(v);
            if (!onToolSelectedListeners.isEmpty()) {
                for (OnToolSelectedListener l : onToolSelectedListeners) {
                    l.onSelected(v, item, pos, false);
                }
            }
        });
        view.setOnLongClickListener(v -> {
            // A long click reports the item with the long-touch flag but leaves the highlight
            // unchanged.
            ViewGroup parent = (ViewGroup) v.getParent();
            int pos = parent.indexOfChild(v);
            if (!onToolSelectedListeners.isEmpty()) {
                for (OnToolSelectedListener l : onToolSelectedListeners) {
                    l.onSelected(v, item, pos, true);
                }
            }
            // Returning true consumes the long click, so no normal click follows it.
            return true;
        });
        itemViews.add(view);
        addView(view);
        return indexOfChild(view);
    }

    /**
     * Pairs an element string with the touch listener used when it is chosen; subclasses fill the
     * inflated item view.
     */
    public static abstract class ElementItem implements ITouchItem {
        private String el;
        private OnSketcherTouchListener onTouchListener;

        public ElementItem(String el, OnSketcherTouchListener onTouchListener) {
            this.el = el;
            this.onTouchListener = onTouchListener;
        }

        public abstract void setupTextView(View view);

        protected String getEl() {
            return el;
        }

        @Override
        public OnSketcherTouchListener getOnTouchListener() {
            return onTouchListener;
        }
    }
}
