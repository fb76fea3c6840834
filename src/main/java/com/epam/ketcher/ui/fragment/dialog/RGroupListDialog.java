/*
 * Builds a grid of cells labelled R1 to R30, in five rows of six, and reports which label was
 * tapped. onCreateView calls initView for each row. The shared click listener takes the number
 * from the label, stores it under "PREF_LAST_R" in pref, and passes the label to
 * dialogClickListener. Both pref and dialogClickListener come from SelectableDialogFragment.
 */
package com.epam.ketcher.ui.fragment.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.epam.ketcher.R;

public class RGroupListDialog extends SelectableDialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        final View view =
            inflater.inflate(R.layout.dialog_r_group, container, false);

        final LinearLayout linearLayoutContainer = (LinearLayout) view.findViewById(R.id.container);
        getDialog().setTitle(R.string.r_group);

        // i takes the values 1, 7, 13, 19 and 25, and the next value, 31, ends the loop. That
        // gives five rows, the last one covering R25 to R30.
        for (int i = 1; i <= 29; i += 6) {
            linearLayoutContainer.addView(initView(i, inflater));
        }

        return view;
    }

    private View initView(int firstNumber, LayoutInflater inflater) {
        final LinearLayout linearLayoutContainer = new LinearLayout(getActivity());
        // Converts 50dp to pixels for the row height, for example 100 pixels at a display density
        // of 2.0.
        final int dp50 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());

        linearLayoutContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp50));
        linearLayoutContainer.setOrientation(LinearLayout.HORIZONTAL);
        linearLayoutContainer.setMinimumWidth((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 400, getResources().getDisplayMetrics()));

        for (int i = 0; i < 6; i++) {
            final View v = inflater.inflate(R.layout.text_submenu_view, linearLayoutContainer, false);
            final TextView textView = (TextView) v.findViewById(android.R.id.text1);
            // With firstNumber 7, this loop labels its cells R7 through R12.
            final String rGroupText = "R" + (firstNumber + i);

            textView.setText(rGroupText);
            v.setOnClickListener(getOnClickListener());

            linearLayoutContainer.addView(v);
        }

        return linearLayoutContainer;
    }

    @NonNull
    private View.OnClickListener getOnClickListener() {
        return v -> {
            String s = ((TextView) v.findViewById(android.R.id.text1)).getText().toString();
            // Removing every "R" leaves the number, for example "R12" becomes 12. The listener
            // reads the label from the clicked cell, so one listener serves all thirty cells.
            int r = Integer.parseInt(s.replaceAll("R", ""));

            pref.edit().putInt("PREF_LAST_R", r).apply();
            dialogClickListener.onClickOnElement(s);
        };
    }
}
