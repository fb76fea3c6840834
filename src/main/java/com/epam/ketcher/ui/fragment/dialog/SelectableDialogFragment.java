/*
 * Base dialog fragment that picks its SharedPreferences once the view exists and holds a
 * DialogClickListener that subclasses can report a picked element string to. pref stays null until
 * onViewCreated has run.
 */
package com.epam.ketcher.ui.fragment.dialog;

import android.app.DialogFragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.epam.ketcher.ui.activity.drawactivity.ToolbarActivity;

public class SelectableDialogFragment extends DialogFragment{
    protected SharedPreferences pref;
    protected DialogClickListener dialogClickListener;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A ToolbarActivity host supplies its own preferences; any other host gets the
        // PREF_OLD_DRAW file.
        if(getActivity() instanceof ToolbarActivity){
            pref = ((ToolbarActivity)getActivity()).getPref();
        }
        else{
            pref = getActivity().getSharedPreferences("PREF_OLD_DRAW", Context.MODE_PRIVATE);
        }
    }

    public void setClickListener(DialogClickListener clickListener){
        this.dialogClickListener = clickListener;
    }


    public interface DialogClickListener{
        void onClickOnElement(String element);
    }
}
