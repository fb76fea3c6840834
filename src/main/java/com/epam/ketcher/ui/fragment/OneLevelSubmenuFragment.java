package com.epam.ketcher.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.epam.ketcher.R;
import com.epam.ketcher.ui.touchlistener.OnToolSelectedListener;
import com.epam.ketcher.ui.view.submenu.SimpleSubmenuView;

/**
 * Submenu made of one row of items. The host activity hears every pick, so the picked item's
 * tool goes to the canvas.
 */
public abstract class OneLevelSubmenuFragment extends BaseMenuFragment {

    protected SimpleSubmenuView simpleSubmenuView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        simpleSubmenuView = (SimpleSubmenuView) inflater.inflate(R.layout.fragment_one_level_submenu, container, false);
        // Registered before the subclasses restore their last item in onViewCreated, so the
        // restored tool reaches the canvas too.
        simpleSubmenuView.addOnToolSelectedListener((OnToolSelectedListener) getActivity());
        fillSubmenu(simpleSubmenuView);
        return simpleSubmenuView;
    }

    /**
     * Adds the items. It is called from onCreateView, before BaseMenuFragment sets pref.
     */
    protected abstract void fillSubmenu(SimpleSubmenuView view);
}
