package com.epam.ketcher.ui.view.bottombar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.epam.ketcher.ui.touchlistener.ITouchItem;
import com.epam.ketcher.ui.touchlistener.OnSketcherTouchListener;

/**
 * A bottom bar tool. A click selects it within its row and is reported to the listener; an item
 * with no touch listener is a trigger, which leaves the canvas tool as it is.
 */
public class BottomMenuItemView extends ImageView implements ITouchItem {
    private OnSketcherTouchListener onTouchListener;
    private OnBottomMenuClickListener listener;

    public BottomMenuItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> {
            if (getParent() instanceof BottomMenuView) {
                ((BottomMenuView) getParent()).setSelected(getId());
            }
            if (listener != null) {
                listener.onClick(this);
            }
        });
    }

    public BottomMenuItemView setSketcherTouchListener(OnSketcherTouchListener onTouchListener) {
        this.onTouchListener = onTouchListener;
        return this;
    }

    public void setListener(OnBottomMenuClickListener listener) {
        this.listener = listener;
    }

    @Override
    public OnSketcherTouchListener getOnTouchListener() {
        return onTouchListener;
    }

    public boolean isTrigger() {
        return onTouchListener == null;
    }

    public interface OnBottomMenuClickListener {
        void onClick(BottomMenuItemView v);
    }
}
