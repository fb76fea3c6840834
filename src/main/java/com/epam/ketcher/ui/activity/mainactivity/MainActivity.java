/*
 * Home screen that shows the template list fragment and a floating button that starts a new
 * drawing. onCreate sets the layout, binds views, initialises the drawer and wires the button. It
 * adds the template fragment only on first creation, and reattaches the open-file listener to an
 * open dialog restored by the system.
 */
package com.epam.ketcher.ui.activity.mainactivity;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.epam.ketcher.R;
import com.epam.ketcher.data.repository.DataManager;
import com.epam.ketcher.data.repository.TemplateManager;
import com.epam.ketcher.ui.activity.drawactivity.DrawActivity;
import com.epam.ketcher.ui.fragment.TemplateFragment;
import com.epam.ketcher.ui.fragment.dialog.OpenDialog;

public class MainActivity extends MainToolbarActivity {

    @BindView(R.id.float_buttons_coordinator)
    public CoordinatorLayout coordinatorLayout;

    @BindView(R.id.fab_main)
    public FloatingActionButton fabMain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_float_button);
        // Binding must follow setContentView because the views are looked up in the inflated
        // layout; fabMain stays null until then.
        ButterKnife.bind(this);
        initDrawer();
        fabMain.setOnClickListener(getOnClickListener());

        // With saved state the fragment manager has already recreated the template fragment, so
        // adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().
                    add(R.id.container, TemplateFragment.newInstance(true), "").commit();
        }
        // Reattach the listener to an open dialog restored after recreation
        Fragment fragment = getFragmentManager().findFragmentByTag("TAG_OPEN_DIALOG");
        if(fragment != null) {
            ((OpenDialog) fragment).setOnOpenListener(openFileDialogListener);
        }
    }

    @NonNull
    private View.OnClickListener getOnClickListener() {
        return view -> {
            switch (view.getId()) {
                case R.id.fab_main:
                    // Both singletons are cleared before DrawActivity starts so the new drawing
                    // does not carry over earlier template or drawing state.
                    TemplateManager.get().deleteTemplateData();
                    DataManager.get().clear();
                    startActivity(new Intent(this, DrawActivity.class));
                    break;
            }
        };
    }
}
