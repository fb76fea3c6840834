/*
 * Grid of every ChemTable element. The full table is copied, sorted by atomic number and cut into
 * rows of six, and each element becomes one clickable cell coloured by its element colour. A touch
 * on a cell passes its label to dialogClickListener. ElementListFragment uses it to add the
 * element to its extra row, pick it and dismiss the dialog.
 */
package com.epam.ketcher.ui.fragment.dialog;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.epam.ketcher.R;
import com.epam.ketcher.data.model.domain.ChemElement;
import com.epam.ketcher.data.model.domain.ChemTable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lists every element of ChemTable by atomic number, six to a row, and reports the touched
 * symbol through the click listener.
 */
public class ElementListDialog extends SelectableDialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        final View view =
            inflater.inflate(R.layout.dialog_element_list, container, false);

        final LinearLayout linearLayoutContainer = (LinearLayout) view.findViewById(R.id.container);
        // getDialog() is non-null only when the fragment is shown as a dialog, as show() does.
        getDialog().setTitle(R.string.dialog_elements_title);

        // The map's values are copied into a list because a values view can't be sorted in place.
        List<ChemElement> elements = new ArrayList<>(ChemTable.getFullTable().values());
        Collections.sort(elements, (a, b) -> a.getNumber() - b.getNumber());
        // Math.min keeps the last slice inside the list: with 20 elements, i takes 0, 6, 12 and
        // 18, and the last row is subList(18, 20), two cells.
        for (int i = 0; i < elements.size(); i += 6) {
            linearLayoutContainer.addView(initView(elements.subList(i, Math.min(i + 6, elements.size())), inflater));
        }

        return view;
    }

    private View initView(List<ChemElement> elements, LayoutInflater inflater) {
        final LinearLayout linearLayoutContainer = new LinearLayout(getActivity());
        // 50dp in pixels for this display, e.g. 100 px at density 2.
        final int dp50 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());

        linearLayoutContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp50));
        linearLayoutContainer.setOrientation(LinearLayout.HORIZONTAL);
        // The last row may hold fewer than six cells, so it gets six cells' weight to keep the
        // cells as wide as in the other rows.
        linearLayoutContainer.setWeightSum(6);
        // 300dp is six cells of the 50dp row height.
        linearLayoutContainer.setMinimumWidth((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300, getResources().getDisplayMetrics()));

        for (ChemElement element : elements) {
            final View v = inflater.inflate(R.layout.text_submenu_view, linearLayoutContainer, false);
            final TextView textView = (TextView) v.findViewById(android.R.id.text1);
            textView.setText(element.getLabel());
            textView.setTextColor(getResources().getColor(element.getColor()));
            // The listener is read at touch time, so it must be set before the first touch.
            v.setOnClickListener(view -> dialogClickListener.onClickOnElement(element.getLabel()));

            linearLayoutContainer.addView(v);
        }

        return linearLayoutContainer;
    }
}
