/*
 * Builds the full help screen from a layout holding a WebView. HelpViewManager first hooks the
 * view so it records the page being read, then loads the recorded page. The feedback button wraps
 * an ACTION_SENDTO intent for a bare mailto: address, with a preset subject, in a chooser, so the
 * user picks which app sends it.
 */
package com.epam.ketcher.ui.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.epam.ketcher.R;
import com.epam.ketcher.util.HelpViewManager;

/**
 * Help pages from assets/help, opening on the last page read, with a feedback button that
 * HelpActivity shows.
 */
public class HelpFragment extends Fragment {

    /**
     * Takes no arguments, so the fragment needs no Bundle.
     */
    public static Fragment newInstance() {
        return new HelpFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_help, container, false);
        WebView webView = (WebView) view.findViewById(R.id.webView);
        HelpViewManager.setupSavingLastPage(getActivity(), webView);
        // The saving hook is installed before this load, so it is in place for the first page
        // shown.
        HelpViewManager.loadLastPage(getActivity(), webView);
        // The user's mail app fills in the recipient.
        view.findViewById(R.id.feedback_btn).setOnClickListener(v -> startActivity(Intent.createChooser(
                new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
                        .putExtra(Intent.EXTRA_SUBJECT, getString(R.string.help_feedback_subject)),
                getString(R.string.help_feedback))));
        return view;
    }
}
