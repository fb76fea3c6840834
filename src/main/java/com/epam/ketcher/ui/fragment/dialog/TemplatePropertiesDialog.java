/*
 * Shows the copied template from TemplateManager at scale 1 in a TemplateKetcherView. Its
 * TemplateTouchListener, built with a SquareSelector, turns touches on the drawing into picks.
 * Centring runs once the view is laid out.
 */
package com.epam.ketcher.ui.fragment.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;

import com.epam.ketcher.R;
import com.epam.ketcher.data.repository.TemplateManager;
import com.epam.ketcher.ui.figure.SquareSelector;
import com.epam.ketcher.ui.touchlistener.toolstouchlistener.template.TemplateTouchListener;
import com.epam.ketcher.ui.view.TemplateKetcherView;

/**
 * Shows the copied template, where a touch picks the atom and the bond that a paste attaches it
 * by. Closing it keeps the template.
 */
public class TemplatePropertiesDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_template_properties, null);
        TemplateKetcherView templateView = (TemplateKetcherView) view.findViewById(R.id.template_view);
        templateView.setListFigure(TemplateManager.get().getTemplateData(), 1f);
        templateView.setTouchListener(new TemplateTouchListener(getActivity(), new SquareSelector()), false);
        // post runs after layout, so findCenterFigure works with the view's measured size;
        // invalidate then redraws it at the centred position.
        templateView.post(() -> {
            templateView.findCenterFigure(TemplateManager.get().getTemplateData());
            templateView.invalidate();
        });
        // OK has no listener and only dismisses the dialog; the picks are made on the drawing
        // itself.
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.template_properties)
                .setView(view)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
