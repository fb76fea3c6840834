/*
 * Supplies a submenu entry that shows a fixed label. obtainView inflates a text layout, puts the
 * label into its text1 view and tags the root view with the string text_submenu.
 */
package com.epam.ketcher.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.epam.ketcher.R;
import com.epam.ketcher.ui.touchlistener.OnSketcherTouchListener;
import com.epam.ketcher.ui.view.submenu.SubmenuItem;

public class TextSubmenuItem extends SubmenuItem {

    private String text;

    public TextSubmenuItem(OnSketcherTouchListener onTouchListener, String text) {
        super(onTouchListener);
        this.text = text;
    }

    @Override
    public View obtainView(Context context, ViewGroup container) {
        View view = LayoutInflater.from(context).inflate(R.layout.text_submenu_view, container, false);
        TextView textView = (TextView)view.findViewById(android.R.id.text1);
        textView.setText(text);
        // Any code that looks these views up by tag must use this same literal.
        view.setTag("text_submenu");
        return view;
    }
}
