package com.epam.ketcher.ui.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.epam.ketcher.R;
import com.epam.ketcher.ui.TextSubmenuItem;
import com.epam.ketcher.ui.activity.drawactivity.ToolbarActivity;
import com.epam.ketcher.ui.fragment.dialog.RGroupListDialog;
import com.epam.ketcher.ui.fragment.dialog.SelectableDialogFragment;
import com.epam.ketcher.ui.touchlistener.toolstouchlistener.element.ElementTouchListener;
import com.epam.ketcher.ui.view.submenu.SimpleSubmenuView;

/**
 * Submenu of R-group labels. R1 to R4 are always there; the last R picked in RGroupListDialog
 * ("PREF_LAST_R") is added after them when it is higher, and the last item opens the dialog.
 */
public class RGroupFragment extends OneLevelSubmenuFragment {

    RGroupListDialog dialog;

    public static Fragment newInstance() {
        return new RGroupFragment();
    }

    @Override
    protected void fillSubmenu(SimpleSubmenuView view) {
        for (int i = 1; i <= 4; i++) {
            view.addSubmenuItem(rGroupItem(i));
        }
        if (getLastR() > 4) {
            view.addSubmenuItem(rGroupItem(getLastR()));
        }
        // The only item without a touch listener: picking it keeps the current tool and opens the
        // dialog (see onViewCreated).
        view.addSubmenuItem(new TextSubmenuItem(null, getString(R.string.submenu_more_r_groups)) {
            @Override
            public boolean isTrigger() {
                return true;
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A dialog restored after recreation comes back without its listener.
        Fragment fragment = getFragmentManager().findFragmentByTag("TAG_R_GROUP_SUBMENU_DIALOG");
        if (fragment != null) {
            dialog = (RGroupListDialog) fragment;
            dialog.setClickListener(rGroupDialogListener);
        }
        if (LastButtonSelector.isSelectButton(getActivity())) {
            selectLastR();
        }
        simpleSubmenuView.addOnToolSelectedListener((touchedView, item, pos, longClick) -> {
            if (item.getOnTouchListener() == null) {
                touchedView.setSelected(false);
                dialog = new RGroupListDialog();
                dialog.setClickListener(rGroupDialogListener);
                dialog.show(getFragmentManager(), "TAG_R_GROUP_SUBMENU_DIALOG");
            } else {
                // "R12" is stored as 12, as RGroupListDialog does.
                pref.edit().putInt("PREF_LAST_R",
                        Integer.parseInt(((TextView) touchedView).getText().toString().substring(1))).apply();
            }
            return false;
        });
    }

    /**
     * RGroupListDialog has stored the picked number as "PREF_LAST_R" before calling this, so the
     * rebuilt submenu holds it and selects it.
     */
    SelectableDialogFragment.DialogClickListener rGroupDialogListener = label -> {
        dialog.dismiss();
        simpleSubmenuView.removeAllViews();
        fillSubmenu(simpleSubmenuView);
        selectLastR();
    };

    private TextSubmenuItem rGroupItem(int number) {
        String label = "R" + number;
        return new TextSubmenuItem(new ElementTouchListener(getActivity(),
                (ElementTouchListener.ElementPreferenceCall) getActivity(), label), label);
    }

    /**
     * R1 to R4 sit at positions 0 to 3, a higher last R at position 4.
     */
    private void selectLastR() {
        int lastR = getLastR();
        simpleSubmenuView.setSelected(lastR <= 4 ? lastR - 1 : 4);
    }

    /**
     * Read from the activity, because fillSubmenu first runs before pref is set.
     */
    private int getLastR() {
        return ((ToolbarActivity) getActivity()).getPref().getInt("PREF_LAST_R", 1);
    }
}
