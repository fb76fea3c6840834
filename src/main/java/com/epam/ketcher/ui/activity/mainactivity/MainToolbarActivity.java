/*
 * Builds the main screen's navigation: a toolbar whose toggle opens the drawer, and drawer items
 * that open a file dialog, other screens or the settings panel. initDrawer uses the three bound
 * views, so it must run after binding; a chosen file reaches the drawing screen through
 * openFileDialogListener.
 */
package com.epam.ketcher.ui.activity.mainactivity;

import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;

import com.epam.ketcher.R;
import com.epam.ketcher.ui.activity.HelpActivity;
import com.epam.ketcher.ui.activity.PngConverterActivity;
import com.epam.ketcher.ui.activity.drawactivity.DrawActivity;
import com.epam.ketcher.ui.fragment.SettingsFragment;
import com.epam.ketcher.ui.fragment.dialog.FileDialog;
import com.epam.ketcher.ui.fragment.dialog.OpenDialog;

import java.io.File;

/**
 * The main screen's toolbar and navigation drawer. The subclass sets the layout and binds the
 * views before calling initDrawer.
 */
public class MainToolbarActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @BindView(R.id.nav_view)
    NavigationView navigationView;

    // Opens the chosen file in DrawActivity, which reads the path from the intent's data.
    FileDialog.OnFileSelectedListener openFileDialogListener = path -> {
        Intent intent = new Intent(this, DrawActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.fromFile(new File(path)));
        startActivity(intent);
    };

    void initDrawer() {
        setSupportActionBar(toolbar);
        // The toggle ties the toolbar's home button to the drawer, with the two strings read out
        // as its open and close actions.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.drawer_open, R.string.drawer_close);
        // As a drawer listener, the toggle's icon follows the drawer as it opens and closes;
        // syncState sets the icon to the drawer's current state at once.
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();

        navigationView.setNavigationItemSelectedListener(item -> {
            // The drawer closes for every item, even one that is not handled below.
            drawerLayout.closeDrawer(GravityCompat.START);
            switch (item.getItemId()) {
                case R.id.nav_open:
                    OpenDialog openDialog = new OpenDialog();
                    openDialog.setOnOpenListener(openFileDialogListener);
                    openDialog.show(getFragmentManager(), "TAG_OPEN_DIALOG");
                    // Returning true marks the item as handled and shows it selected in the
                    // drawer; false leaves it unselected.
                    return true;
                case R.id.nav_png_converter:
                    startActivity(new Intent(this, PngConverterActivity.class));
                    return true;
                case R.id.nav_help:
                    startActivity(new Intent(this, HelpActivity.class));
                    return true;
                case R.id.nav_settings:
                    // Back pops the settings and brings the templates list back.
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.container, SettingsFragment.newInstance())
                            .addToBackStack(null)
                            .commit();
                    return true;
                default:
                    return false;
            }
        });
    }
}
