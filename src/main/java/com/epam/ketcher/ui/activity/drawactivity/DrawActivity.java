/*
 * Hosts the drawing screen: on each resume it turns drawing off, loads a molecule handed over in
 * the launching intent (a file path from a view action or a mol string from the converter extra),
 * then through a chain of posts to the drawing view runs the MappingManager, CycleManager and
 * HeteroatomUtil passes over the figures, recenters, redraws and turns drawing back on. Extras are
 * cleared after use so a later resume does not load the same molecule again. It also handles
 * results from the element and label pickers, saves the view's centering when state is saved, and
 * saves a draft when back is pressed.
 */
package com.epam.ketcher.ui.activity.drawactivity;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.epam.ketcher.R;
import com.epam.ketcher.ScreenHolder;
import com.epam.ketcher.data.repository.DataManager;
import com.epam.ketcher.data.repository.MappingManager;
import com.epam.ketcher.ui.activity.ElementPropertiesActivity;
import com.epam.ketcher.ui.figure.ElementFigure;
import com.epam.ketcher.ui.fragment.ElementListFragment;
import com.epam.ketcher.ui.fragment.dialog.RGroupListDialog;
import com.epam.ketcher.util.CycleManager;
import com.epam.ketcher.util.HeteroatomUtil;

public class DrawActivity extends NetworkActivity implements ScreenHolder {

    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // After recreation the fragment manager restores the R-group dialog by its tag; the
        // listener is set again so the dialog's clicks reach this activity instance.
        Fragment fragment = getFragmentManager().findFragmentByTag("TAG_R_GROUP_DIALOG");
        if (fragment != null) {
            rGroupListDialog = (RGroupListDialog) fragment;
            rGroupListDialog.setClickListener(this);
        }
    }

    /**
     * Runs only when the activity has an intent; it centers the view first, then defers the data
     * preparation behind the messages already queued on the view.
     */
    final void getFigures() {
        Intent intent = getIntent();
        if (intent != null) {
            ketcherView.setupCenter();
            ketcherView.post(() -> prepareDataToKetcherView());
        }
    }

    final void prepareDataToKetcherView() {
        // A second post pushes prepareDataOnView further back on the view's queue; onResume
        // already posts getFigures, so the work runs three queue turns after resume.
        ketcherView.post(() -> prepareDataOnView(this));
    }

    /**
     * Static so PrepareDataRunnable can call it. The order matters: the mapping, CycleManager and
     * HeteroatomUtil passes run over the figure list before the center figure is found,
     * setupCenter uses that figure, and drawing is re-enabled only at the end.
     */
    static void prepareDataOnView(DrawActivity activity) {
        MappingManager.get().setupMapping();
        CycleManager.execute(DataManager.get().getFigures());
        HeteroatomUtil.updateListHydroLabel(DataManager.get().getFigures());

        activity.ketcherView.findCenterFigure(DataManager.get().getFigures());
        activity.ketcherView.setupCenter();
        activity.ketcherView.invalidate();

        activity.dismissProgressDialog();
    }

    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Drawing is re-enabled even when no dialog is shown, undoing the setCanDraw(false) from
        // onResume.
        ketcherView.setCanDraw(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Drawing stays off until prepareDataOnView finishes, so the user cannot draw while
        // figures are still being loaded.
        ketcherView.setCanDraw(false);
        parseIntent();
        ketcherView.post(() -> getFigures());
    }

    private void parseIntent() {
        if(getIntent() != null) {
            getDataFromFile();
            getDataFromConvertor();
        }
    }

    private void getDataFromConvertor() {
        String mol = getIntent().getStringExtra("IE_PNG_CONVERTOR_MOL");
        if (mol != null) {
            printMolFromString(mol);
            // Clearing the extra makes the next onResume skip this branch, so the molecule is
            // printed only once.
            getIntent().putExtra("IE_PNG_CONVERTOR_MOL", (String) null);
        }
    }

    private void getDataFromFile() {
        if (getIntent().getAction() != null && getIntent().getAction().equals(Intent.ACTION_VIEW)) {
            String filePath = getIntent().getData().getPath();
            printMol(filePath);
            // Resetting the action likewise stops the file from being loaded again on the next
            // resume.
            getIntent().setAction(null);
        }
    }

    /**
     * Adds a button for the label and selects it, but only when the element list is the fragment
     * currently in the submenu container; otherwise nothing happens.
     */
    public void addNewElementButton(String label) {
        Fragment fragment = getFragmentManager().findFragmentById(R.id.submenu);
        if (fragment != null && fragment instanceof ElementListFragment) {
            ((ElementListFragment) fragment).addExtraButton(label);
            ((ElementListFragment) fragment).onClickOnElement(label);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ElementPropertiesActivity.ELEMENT_REQUEST_CODE) {
            if (data != null && data.getExtras() != null) {
                int elementId = data.getExtras().getInt("IE_PAINTER_ID");
                // An id of 0 means the extra was absent, since getInt defaults to 0; then no
                // figure is touched, but the view is still redrawn.
                if (elementId > 0) {
                    ElementFigure elementFigureFromExtra = DataManager.get().getFigureByID(elementId);
                    // Cancel clears the figure's selection; OK adds the figure's element label as
                    // a new button in the element list.
                    if (resultCode == RESULT_CANCELED) {
                        elementFigureFromExtra.setSelected(false);
                    } else if (resultCode == RESULT_OK) {
                        addNewElementButton(elementFigureFromExtra.getElement().getLabel());
                    }
                }
                ketcherView.invalidate();
            }
        } else if (requestCode == 456) {
            if (resultCode == RESULT_OK) {
                String label = (String) data.getExtras().getSerializable("label");
                addNewElementButton(label);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back saves a draft before finishing and consumes the key, so the default back handling
        // does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            makeDraft();
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The view's centers and offsets go into the bundle as floats so they can be restored
        // after recreation.
        outState.putFloat("IS_CENTER_X", ketcherView.getCenterX());
        outState.putFloat("IS_CENTER_Y", ketcherView.getCenterY());
        outState.putFloat("IS_OLD_CENTER_X", ketcherView.getOldCenterX());
        outState.putFloat("IS_OLD_CENTER_Y", ketcherView.getOldCenterY());

        outState.putFloat("IS_DX", ketcherView.getDx());
        outState.putFloat("IS_DY", ketcherView.getDy());

        // The current center, not the old one, is also written to preferences under the old-center
        // keys, as ints, so it outlives the bundle.
        this.getSharedPreferences("PREF_DRAW_ACTIVITY", MODE_PRIVATE)
                .edit()
                .putInt("IS_OLD_CENTER_X", ketcherView.getCenterX())
                .putInt("IS_OLD_CENTER_Y", ketcherView.getCenterY())
                .apply();

        super.onSaveInstanceState(outState);
    }

    /**
     * Same pipeline as prepareDataOnView, but it leaves the drawing flag and any progress dialog
     * as they are.
     */
    public void updateFigures() {
        MappingManager.get().setupMapping();
        CycleManager.execute(DataManager.get().getFigures());
        HeteroatomUtil.updateListHydroLabel(DataManager.get().getFigures());
        ketcherView.findCenterFigure(DataManager.get().getFigures());
        ketcherView.setupCenter();
        ketcherView.invalidate();
    }
}
