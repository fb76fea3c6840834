/*
 * Help panel laid over the canvas, with the same WebView page saving and restoring as the full
 * help screen. Its close button stores help as off through HelpViewManager and sets the activity's
 * partHelpFragment container to GONE. It hides the container rather than removing the fragment.
 */
package com.epam.ketcher.ui.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.epam.ketcher.R;
import com.epam.ketcher.util.HelpViewManager;

/**
 * Help panel over the canvas, shown while help is on ("PREF_VISIBLE"). Closing it turns help off
 * and hides its container.
 */
public class PartHelpFragment extends Fragment {

    public static Fragment newInstance() {
        return new PartHelpFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_part_help, container, false);
        WebView webView = (WebView) view.findViewById(R.id.webView);
        HelpViewManager.setupSavingLastPage(getActivity(), webView);
        HelpViewManager.loadLastPage(getActivity(), webView);
        // Both steps are needed: the stored flag turns help off, and hiding the container takes
        // the panel off the screen at once.
        view.findViewById(R.id.close_btn).setOnClickListener(v -> {
            HelpViewManager.setVisible(getActivity(), false);
            getActivity().findViewById(R.id.partHelpFragment).setVisibility(View.GONE);
        });
        return view;
    }
}
