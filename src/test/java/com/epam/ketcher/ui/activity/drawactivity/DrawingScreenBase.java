package com.epam.ketcher.ui.activity.drawactivity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import com.epam.ketcher.R;
import com.epam.ketcher.data.model.domain.ChemBondBuilder;
import com.epam.ketcher.data.model.format.FileFormatsTest;
import com.epam.ketcher.data.model.format.StructureType;
import com.epam.ketcher.data.repository.DataManager;
import com.epam.ketcher.data.repository.TemplateManager;
import com.epam.ketcher.ui.figure.ElementFigure;
import com.epam.ketcher.ui.figure.bond.BondFigure;
import com.epam.ketcher.ui.fragment.dialog.SaveDialog;
import com.epam.ketcher.ui.view.KetcherView;
import com.epam.ketcher.util.fileutil.FileUtil;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

/**
 * Starts the drawing screen on an empty drawing, with a storage folder that stays the same for
 * every test, and drives it as a user does: tools, touches and menu items.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class DrawingScreenBase {
    /** FileUtil keeps the first storage path it sees, so every test gets the same one. */
    static Path storage;
    ActivityController<DrawActivity> controller;
    DrawActivity activity;
    KetcherView view;
    ElementFigure left;
    ElementFigure middle;
    ElementFigure right;

    @Before
    public void setUp() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (storage == null) storage = Files.createTempDirectory("storage");
        ShadowEnvironment.setExternalStorageDirectory(storage);
        empty(new File(FileUtil.getKetcherPath()));
        DataManager.get().clear();
        TemplateManager.get().deleteTemplateData();
        start(new Intent(RuntimeEnvironment.getApplication(), DrawActivity.class));
    }

    /** Deletes what the folder holds, so no test sees another's files. */
    public static void empty(File folder) {
        for (File file : folder.listFiles()) {
            if (file.isDirectory()) empty(file);
            file.delete();
        }
    }

    void start(Intent intent) {
        controller = Robolectric.buildActivity(DrawActivity.class, intent).setup();
        activity = controller.get();
        idle();
        view = activity.findViewById(R.id.ketcher_view);
    }

    /** A chain of three carbons, 100 apart, at screen points (60, 150), (160, 150), (260, 150). */
    void drawPropane() {
        left = atom(60);
        middle = atom(160);
        right = atom(260);
        DataManager.get().addFigure(BondFigure.bondFactory(left, middle, new ChemBondBuilder(1)));
        DataManager.get().addFigure(BondFigure.bondFactory(middle, right, new ChemBondBuilder(1)));
    }

    ElementFigure atom(float x) {
        ElementFigure atom = ElementFigure.createPainter(x - view.getDx(), 150 - view.getDy(), "C");
        DataManager.get().addFigure(atom);
        return atom;
    }

    void selectAll() {
        tool(R.id.select1_selector);
        touch(20, 100, 21, 101, 300, 200, 300, 200);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper and the background threads run until done, and fails if 30 seconds are not enough. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 30000; !done.getAsBoolean(); ) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            idle();
        }
    }

    void tool(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Picks the item at this position of the submenu that the last tool opened, once laid out wide enough for a finger. */
    void pick(int position) {
        View item = ((ViewGroup) activity.getFragmentManager().findFragmentByTag("SUBMENU").getView()).getChildAt(position);
        assertTrue("item " + position + " is " + item.getWidth() + " px wide", item.getWidth() > 0);
        item.performClick();
        idle();
    }

    /** A one-finger gesture through the given screen points. */
    void touch(float... points) {
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i < points.length; i += 2) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN
                    : i == points.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, points[i], points[i + 1], 0));
        }
        idle();
    }

    int count() {
        return DataManager.get().getFigures().size();
    }

    void menu(int id) {
        shadowOf(activity).clickMenuItem(id);
        idle();
    }

    /** The save dialog once its SMILES and InChI conversions have come back and it offers every format. */
    SaveDialog openSaveDialog() throws InterruptedException {
        menu(R.id.save);
        SaveDialog dialog = (SaveDialog) activity.getFragmentManager().findFragmentByTag("TAG_SAVE_DIALOG");
        Spinner types = dialog.getView().findViewById(R.id.fileType);
        await(() -> types.getCount() == StructureType.values().length);
        return dialog;
    }

    File writeRing() throws Exception {
        File file = new File(FileUtil.getKetcherPath(), "ring.mol");
        Files.write(file.toPath(), FileFormatsTest.RING.getBytes("UTF-8"));
        return file;
    }
}
