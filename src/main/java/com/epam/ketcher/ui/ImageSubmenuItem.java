/*
 * Supplies a submenu entry whose view shows one drawable resource as its icon. The touch listener
 * is handed to the base class. Each call to obtainView inflates a new view.
 */
package com.epam.ketcher.ui;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.epam.ketcher.R;
import com.epam.ketcher.ui.touchlistener.OnSketcherTouchListener;
import com.epam.ketcher.ui.view.submenu.SubmenuItem;

public class ImageSubmenuItem extends SubmenuItem {
    private int iconRes;

    public ImageSubmenuItem(OnSketcherTouchListener onTouchListener, int imageRes) {
        super(onTouchListener);
        iconRes = imageRes;
    }

    @Override
    public View obtainView(Context context, ViewGroup container) {
        // attachToRoot is false, so the container only supplies layout parameters, and the caller
        // decides when to add the view.
        View view = LayoutInflater.from(context).inflate(R.layout.item_bond, container, false);
        ImageView icon = (ImageView)view.findViewById(android.R.id.icon);
        // Context.getDrawable exists only from API 21, so older devices load the same resource
        // through Resources instead.
        if (Build.VERSION.SDK_INT >= 21){
            icon.setImageDrawable(context.getDrawable(iconRes));
        } else {
            icon.setImageDrawable(context.getResources().getDrawable(iconRes));
        }
        return view;
    }
}
