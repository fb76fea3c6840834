/*
 * Sets up the drawing screen and keeps the figures, the history and the view in step. Undo and
 * redo rerun the MappingManager, CycleManager and HeteroatomUtil updates after the history changes
 * the figures. print replaces all figures with a parsed structure and marks that state as saved.
 * makeDraft compares the current undo and redo stack sizes with the saved ones to tell whether
 * anything changed.
 */
package com.epam.ketcher.ui.activity.drawactivity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.epam.ketcher.R;
import com.epam.ketcher.data.model.format.Background;
import com.epam.ketcher.data.model.format.MolContainer;
import com.epam.ketcher.data.model.format.StructureType;
import com.epam.ketcher.data.repository.DataManager;
import com.epam.ketcher.data.repository.HistoryManager;
import com.epam.ketcher.data.repository.MappingManager;
import com.epam.ketcher.ui.fragment.dialog.SaveDialog;
import com.epam.ketcher.ui.view.KetcherView;
import com.epam.ketcher.util.CycleManager;
import com.epam.ketcher.util.HeteroatomUtil;
import com.epam.ketcher.util.KetcherMessageException;
import com.epam.ketcher.util.fileutil.FileUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import butterknife.BindView;
import butterknife.ButterKnife;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * The drawing screen's shell: its layout and toolbar, the options menu (undo, redo, save),
 * loading a structure into the drawing and keeping a draft of unsaved changes.
 */
public class ToolbarActivity extends AppCompatActivity {

    @BindView(R.id.ketcher_view)
    KetcherView ketcherView;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_draw);
        // Binding must follow setContentView, so that the views exist, and must precede
        // setSupportActionBar, which needs the bound toolbar.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        // What the drawing holds when the screen opens counts as saved.
        if (savedInstanceState == null) {
            // Runs only on a fresh start; after a recreation the saved mark keeps pointing at the
            // last real save.
            HistoryManager.get().saveStackSize();
        }
    }

    public SharedPreferences getPref() {
        return getSharedPreferences("PREF_OLD_DRAW", MODE_PRIVATE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.draw_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.undo:
            case R.id.redo:
                boolean needCentering = item.getItemId() == R.id.undo ? HistoryManager.get().undo() : HistoryManager.get().redo();
                // These updates depend on the figure list, so they rerun after every undo or redo
                // and before the redraw.
                MappingManager.get().setupMapping();
                CycleManager.execute(DataManager.get().getFigures());
                HeteroatomUtil.updateListHydroLabel(DataManager.get().getFigures());
                if (needCentering) ketcherView.findCenterFigure(DataManager.get().getFigures());
                ketcherView.invalidate();
                return true;
            case R.id.save:
                new SaveDialog().show(getFragmentManager(), "TAG_SAVE_DIALOG");
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Opens the structure file at this path in place of the drawing.
     */
    public void printMol(String path) {
        print(FileUtil.openFile(path));
    }

    /**
     * Puts the structure in this MOL text in place of the drawing.
     */
    public void printMolFromString(String mol) {
        print(Observable.just(mol));
    }

    private void print(Observable<String> text) {
        // Results arrive on the main thread, where the figures and the view may change; a read or
        // parse error shows a toast, with the exception's own message when it carries one.
        text.flatMap(mol -> Background.parse(new MolContainer(mol), ketcherView.getCenterX(), ketcherView.getCenterY()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(molContainer -> {
                    // Clearing, adding and saving the stack size in this order make the loaded
                    // structure count as unchanged, so makeDraft skips it until the next edit.
                    DataManager.get().clear(true);
                    DataManager.get().addFigure(molContainer.getiFigures());
                    HistoryManager.get().saveStackSize();
                    ((DrawActivity) this).updateFigures();
                }, error -> Toast.makeText(this, error instanceof KetcherMessageException
                        ? ((KetcherMessageException) error).getMessageRes() : R.string.error_read_file, Toast.LENGTH_LONG).show());
    }

    /**
     * Keeps a drawing that changed since it was last saved or opened as a file in the app's
     * folder, where the templates list shows it.
     */
    public void makeDraft() {
        HistoryManager history = HistoryManager.get();
        // Nothing is written for an empty drawing, or when both stack sizes equal the saved ones;
        // e.g. saved sizes of undo 3 and redo 0, plus one more edit, give undo 4, so a draft is
        // written.
        if (DataManager.get().isEmpty() || (history.getUndoStackSize() == history.getOldUndoStackSize()
                && history.getRedoStackSize() == history.getOldRedoStackSize())) {
            return;
        }
        // A drawing that holds an arrow is saved as a reaction, otherwise as a molecule.
        StructureType type = DataManager.get().getArrow() == null ? StructureType.TYPE_MOL2000 : StructureType.TYPE_RXN2000;
        String name = getString(R.string.draft_name, new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date()));
        // Once the file is written, the current sizes become the saved ones, so calling again
        // without edits writes nothing; a failed save leaves them as they were and only logs.
        Background.save(type, FileUtil.getKetcherPath(), name, DataManager.get().getFigures(),
                ketcherView.getCenterX(), ketcherView.getCenterY())
                .subscribe(file -> history.saveStackSize(), Throwable::printStackTrace);
    }
}
