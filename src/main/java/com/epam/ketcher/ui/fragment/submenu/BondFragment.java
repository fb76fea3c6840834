/*
 * Builds the bond tool submenu, where each entry pairs an icon with a touch listener that draws
 * bonds from its own ChemBondBuilder, plus a final entry that draws chains. After the superclass
 * call, onViewCreated restores the last chosen entry and saves each later choice under
 * PREF_LAST_BOND. The saved value is a plain list index, so the order of the addSubmenuItem calls
 * defines what a saved choice means.
 */
package com.epam.ketcher.ui.fragment.submenu;

import android.app.Fragment;
import android.os.Bundle;
import android.view.View;

import com.epam.ketcher.R;
import com.epam.ketcher.data.model.domain.ChemBondBuilder;
import com.epam.ketcher.ui.ImageSubmenuItem;
import com.epam.ketcher.ui.fragment.OneLevelSubmenuFragment;
import com.epam.ketcher.ui.touchlistener.toolstouchlistener.bond.BondTouchListener;
import com.epam.ketcher.ui.touchlistener.toolstouchlistener.chain.ChainTouchListener;
import com.epam.ketcher.ui.view.submenu.SimpleSubmenuView;

public class BondFragment extends OneLevelSubmenuFragment {

    public static Fragment newInstance() {
        return new BondFragment();
    }

    @Override
    protected void fillSubmenu(SimpleSubmenuView view) {
        // Each listener gets its own builder instance, so an entry's bond settings are fixed when
        // the menu is built. The entries differ only in the builder's constructor arguments.
        simpleSubmenuView.addSubmenuItem(new ImageSubmenuItem(new BondTouchListener(getActivity(), new ChemBondBuilder(1)), R.mipmap.bond_single_new));
        simpleSubmenuView.addSubmenuItem(new ImageSubmenuItem(new BondTouchListener(getActivity(), new ChemBondBuilder(2)), R.mipmap.bond_double_new));
        simpleSubmenuView.addSubmenuItem(new ImageSubmenuItem(new BondTouchListener(getActivity(), new ChemBondBuilder(3)), R.mipmap.bond_triple));
        simpleSubmenuView.addSubmenuItem(new ImageSubmenuItem(new BondTouchListener(getActivity(), new ChemBondBuilder(1, 1)), R.mipmap.bond_singlearomatic_3));
        simpleSubmenuView.addSubmenuItem(new ImageSubmenuItem(new BondTouchListener(getActivity(), new ChemBondBuilder(1, 6)), R.mipmap.bond_down_new));
        simpleSubmenuView.addSubmenuItem(new ImageSubmenuItem(new BondTouchListener(getActivity(), new ChemBondBuilder(1, 3)), R.mipmap.bond_crossed_new));
        simpleSubmenuView.addSubmenuItem(new ImageSubmenuItem(new BondTouchListener(getActivity(), new ChemBondBuilder(1, 4)), R.mipmap.bond_singlearomatic_4));
        simpleSubmenuView.addSubmenuItem(new ImageSubmenuItem(new ChainTouchListener(getActivity()), R.drawable.bond8_selector));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With nothing saved, the default 0 selects the first entry. An index saved before the
        // list was reordered would select a different tool.
        simpleSubmenuView.setSelected(pref.getInt("PREF_LAST_BOND", 0));
        simpleSubmenuView.addOnToolSelectedListener((touchedView, item, pos, selected) -> {
            // apply() writes the preference asynchronously, so the touch handler is not blocked.
            pref.edit().putInt("PREF_LAST_BOND", pos).apply();
            return false;
        });
    }
}
