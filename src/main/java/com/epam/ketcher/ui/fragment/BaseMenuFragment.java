/*
 * Fragment base that, once its view is created, takes the SharedPreferences from the hosting
 * activity so subclasses can read them through pref.
 */
package com.epam.ketcher.ui.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.epam.ketcher.ui.activity.drawactivity.ToolbarActivity;
import com.trello.rxlifecycle.components.RxFragment;

/**
 * Base class that contains repeated logic in fragments
 */
public class BaseMenuFragment extends RxFragment {

    protected SharedPreferences pref;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cast needs the host activity to be a ToolbarActivity; until this runs, pref is null.
        pref = ((ToolbarActivity)getActivity()).getPref();
    }
}
