package com.epam.ketcher.ui.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.epam.ketcher.R;
import com.epam.ketcher.data.model.domain.ChemElement;
import com.epam.ketcher.data.model.domain.ChemTable;
import com.epam.ketcher.ui.activity.ChemTableActivity;
import com.epam.ketcher.ui.fragment.dialog.ElementListDialog;
import com.epam.ketcher.ui.fragment.dialog.SelectableDialogFragment;
import com.epam.ketcher.ui.touchlistener.ITouchItem;
import com.epam.ketcher.ui.touchlistener.OnSketcherTouchListener;
import com.epam.ketcher.ui.touchlistener.OnToolSelectedListener;
import com.epam.ketcher.ui.touchlistener.toolstouchlistener.element.ElementTouchListener;
import com.epam.ketcher.ui.view.ArrowView;
import com.epam.ketcher.ui.view.ElementView;

import java.util.Arrays;
import java.util.List;

/**
 * Element palette of the bottom sheet: two rows of common elements, a row for elements picked
 * elsewhere, the item that expands the sheet and a button opening all elements. A tap on an
 * element gives the canvas its element tool; a long press relabels the selected atoms.
 */
public class ElementListFragment extends BaseMenuFragment {

    private List<ElementView> rows;
    ElementListDialog dialog;

    public static Fragment newInstance() {
        return new ElementListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_element_list, container, false);
        rows = Arrays.asList((ElementView) view.findViewById(R.id.mainElements),
                (ElementView) view.findViewById(R.id.otherElements),
                (ElementView) view.findViewById(R.id.extraElements));
        for (String label : new String[]{"H", "C", "N", "O", "S", "P", "F"}) {
            addButton(rows.get(0), label);
        }
        for (String label : new String[]{"Cl", "Br", "I", "B", "Si", "Na", "K"}) {
            addButton(rows.get(1), label);
        }
        for (ElementView row : rows) {
            row.addOnToolSelectedListener((OnToolSelectedListener) getActivity());
            row.addOnToolSelectedListener(this::onElementSelected);
        }

        // The host expands the sheet when it gets an ArrowView.
        ArrowView arrowView = new ArrowView(R.mipmap.elements_more);
        ViewGroup mainRow = (ViewGroup) view.findViewById(R.id.mainRow);
        View arrow = arrowView.obtainView(getActivity(), mainRow);
        arrow.setOnClickListener(v -> ((OnToolSelectedListener) getActivity()).onSelected(v, arrowView, 0, false));
        mainRow.addView(arrow);

        view.findViewById(R.id.tableButton).setOnClickListener(v -> openTable());

        // A dialog restored after recreation comes back without its listener.
        Fragment fragment = getFragmentManager().findFragmentByTag("TAG_ELEMENT_LIST_DIALOG");
        if (fragment != null) {
            dialog = (ElementListDialog) fragment;
            dialog.setClickListener(elementListDialogListener);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Restores the last chosen element.
        if (LastButtonSelector.isSelectButton(getActivity())) {
            String label = pref.getString("PREF_LAST_ELEMENT", "C");
            addExtraButton(label);
            onClickOnElement(label);
        }
    }

    /**
     * Adds a button for the label to the extra row, unless the palette has one already.
     */
    public void addExtraButton(String label) {
        if (findButton(label) == null) {
            addButton(rows.get(2), label);
        }
    }

    /**
     * Picks the button of the label, as a tap on it does. The button must exist.
     */
    public void onClickOnElement(String label) {
        findButton(label).performClick();
    }

    /**
     * Narrow screens get ElementListDialog; screens 750dp and wider get ChemTableActivity, whose
     * answer DrawActivity hands back through addExtraButton and onClickOnElement.
     */
    private void openTable() {
        if (getResources().getConfiguration().smallestScreenWidthDp < 750) {
            dialog = new ElementListDialog();
            dialog.setClickListener(elementListDialogListener);
            dialog.show(getFragmentManager(), "TAG_ELEMENT_LIST_DIALOG");
        } else {
            getActivity().startActivityForResult(new Intent(getActivity(), ChemTableActivity.class), 456);
        }
    }

    SelectableDialogFragment.DialogClickListener elementListDialogListener = label -> {
        addExtraButton(label);
        onClickOnElement(label);
        dialog.dismiss();
    };

    /**
     * Each row keeps only its own selection, so a tap clears the other rows. A long press
     * leaves the selection as it is.
     */
    private boolean onElementSelected(View view, ITouchItem item, int pos, boolean longClick) {
        if (!longClick) {
            for (ElementView row : rows) {
                if (row != view.getParent()) {
                    row.unselectItems();
                }
            }
            pref.edit().putString("PREF_LAST_ELEMENT", ((TextView) view).getText().toString()).apply();
        }
        return false;
    }

    private void addButton(ElementView row, String label) {
        row.addElement(new ElementButton(label, new ElementTouchListener(getActivity(),
                (ElementTouchListener.ElementPreferenceCall) getActivity(), label)));
    }

    private View findButton(String label) {
        for (ElementView row : rows) {
            for (int i = 0; i < row.getChildCount(); i++) {
                if (((TextView) row.getChildAt(i)).getText().toString().equals(label)) {
                    return row.getChildAt(i);
                }
            }
        }
        return null;
    }

    /**
     * The item_element text view shows the symbol in its element colour, as tall as a submenu item.
     */
    private static class ElementButton extends ElementView.ElementItem {

        ElementButton(String el, OnSketcherTouchListener onTouchListener) {
            super(el, onTouchListener);
        }

        @Override
        public void setupTextView(View view) {
            TextView textView = (TextView) view;
            textView.setText(getEl());
            textView.setHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
                    view.getResources().getDisplayMetrics()));
            // Labels from outside ChemTable (A, Q, ...) keep the layout's colour.
            ChemElement element = ChemTable.getElementByLabel(getEl());
            if (element != null) {
                textView.setTextColor(view.getResources().getColor(element.getColor()));
            }
        }
    }
}
