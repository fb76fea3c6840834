/*
 * Builds the ring-template submenu, where each real entry pairs an icon with a
 * PatternTouchListener that places a ring from its own creator object. Null entries at both ends
 * pad the list, so the six templates occupy indices 1 to 6. onViewCreated restores the index saved
 * under LAST_PATTERN and stores each new selection there. This makes the insertion order, padding
 * included, part of the saved state.
 */
package com.epam.ketcher.ui.fragment.submenu;

import android.app.Fragment;
import android.os.Bundle;
import android.view.View;

import com.epam.ketcher.R;
import com.epam.ketcher.ui.ImageSubmenuItem;
import com.epam.ketcher.ui.figure.pattern.BenzeneCreator;
import com.epam.ketcher.ui.figure.pattern.CyclobutaneCreator;
import com.epam.ketcher.ui.figure.pattern.CyclohexaneCreator;
import com.epam.ketcher.ui.figure.pattern.CyclopentadieneCreator;
import com.epam.ketcher.ui.figure.pattern.CyclopentaneCreator;
import com.epam.ketcher.ui.figure.pattern.CyclopropaneCreator;
import com.epam.ketcher.ui.fragment.OneLevelSubmenuFragment;
import com.epam.ketcher.ui.touchlistener.toolstouchlistener.pattern.PatternTouchListener;
import com.epam.ketcher.ui.view.submenu.SimpleSubmenuView;

public class PatternFragment extends OneLevelSubmenuFragment {


    public static Fragment newInstance(){
        return new PatternFragment();
    }

    @Override
    protected void fillSubmenu(SimpleSubmenuView view) {
        // Leading null placeholder at index 0. Removing it would shift every template down one and
        // break indices already saved in preferences.
        simpleSubmenuView.addSubmenuItem(null);
        simpleSubmenuView.addSubmenuItem(new ImageSubmenuItem(new PatternTouchListener(getActivity(),
                new CyclohexaneCreator()), R.mipmap.template_1));
        simpleSubmenuView.addSubmenuItem(new ImageSubmenuItem(new PatternTouchListener(getActivity(),
                new BenzeneCreator()), R.mipmap.template_2));
        simpleSubmenuView.addSubmenuItem(new ImageSubmenuItem(new PatternTouchListener(getActivity(),
                new CyclopentaneCreator()), R.mipmap.template_5));
        simpleSubmenuView.addSubmenuItem(new ImageSubmenuItem(new PatternTouchListener(getActivity(),
                new CyclopentadieneCreator()), R.mipmap.template_6));
        simpleSubmenuView.addSubmenuItem(new ImageSubmenuItem(new PatternTouchListener(getActivity(),
                new CyclobutaneCreator()), R.mipmap.template_3));
        simpleSubmenuView.addSubmenuItem(new ImageSubmenuItem(new PatternTouchListener(getActivity(),
                new CyclopropaneCreator()), R.mipmap.template_4));
        // Trailing null placeholder at index 7.
        simpleSubmenuView.addSubmenuItem(null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With no saved value, the default 0 is the index of the leading null entry rather than a
        // template.
        simpleSubmenuView.setSelected(pref.getInt("LAST_PATTERN", 0));
        simpleSubmenuView.addOnToolSelectedListener((touchedView, item, pos, selected) -> {
            pref.edit().putInt("LAST_PATTERN", pos).apply();
            return false;
        });
    }
}
