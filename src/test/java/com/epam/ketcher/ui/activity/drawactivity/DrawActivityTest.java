/*
 * Drives the drawing screen as a user would, through the helpers of DrawingScreenBase. Most tests
 * draw a three-carbon chain of five figures straight into DataManager, then apply a tool, touch
 * gesture or menu item. They check figure counts, atom coordinates, bond counts and the undo and
 * redo history. The saving tests also read the files written under FileUtil's Ketcher folder and
 * the intents the activity starts or posts. Touch coordinates are screen points, while atom
 * coordinates are model points offset by the view's dx and dy.
 */
package com.epam.ketcher.ui.activity.drawactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.Spinner;

import com.epam.ketcher.R;
import com.epam.ketcher.data.model.format.StructureType;
import com.epam.ketcher.data.repository.DataManager;
import com.epam.ketcher.data.repository.TemplateManager;
import com.epam.ketcher.ui.fragment.dialog.SaveDialog;
import com.epam.ketcher.util.fileutil.FileUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

public class DrawActivityTest extends DrawingScreenBase {

    @Test
    public void opensWithItsBottomBarAndDrawsNothing() {
        assertNotNull(activity.findViewById(R.id.bottom_bar));
        // The screen starts on an empty drawing.
        assertEquals(0, count());
    }

    @Test
    public void rectangleSelectionMovesTheSelectedAtomsAsOneUndoableStep() {
        drawPropane();
        // selectAll's rectangle from (20, 100) to (300, 200) encloses all three atoms at y 150.
        selectAll();
        assertTrue(left.isSelected() && right.isSelected());
        float leftX = left.getX();
        // Dragging from the left atom at (60, 150) to (90, 170) moves the selection by 30 in x.
        // The right atom, 200 to the right of the left one, ends at leftX + 230.
        touch(60, 150, 75, 160, 90, 170, 90, 170);
        assertEquals(leftX + 30, left.getX(), 0.1);
        assertEquals(leftX + 230, right.getX(), 0.1);
        // A single undo restores the positions, so the whole drag is one history step.
        menu(R.id.undo);
        assertEquals(leftX, left.getX(), 0.1);
    }

    @Test
    public void atomDraggedOntoItsBondedNeighbourTakesOverItsOtherBonds() {
        drawPropane();
        tool(R.id.select1_selector);
        // Dragging the right atom from 260 to 161, one point off the middle atom, merges the two.
        // The middle atom and the right-hand bond go, leaving left, right and one bond between
        // them: three figures where there were five.
        touch(260, 150, 220, 150, 180, 150, 161, 150, 161, 150);
        assertEquals(3, count());
        assertEquals(1, left.getCountOfBonds());
        assertEquals(1, right.getCountOfBonds());
        // Undo brings back all five figures, with the middle atom bonded on both sides.
        menu(R.id.undo);
        assertEquals(5, count());
        assertEquals(2, middle.getCountOfBonds());
    }

    @Test
    public void eraserRemovesATappedAtomWithItsBond() {
        drawPropane();
        tool(R.id.eraser);
        // Tapping the right atom removes it and its bond to the middle atom, leaving five minus
        // two, three figures.
        touch(260, 150, 260, 150);
        assertEquals(3, count());
        assertTrue(DataManager.get().getFigures().contains(middle));
    }

    @Test
    public void rotateTurnsTheDrawingKeepingItsBondLength() {
        drawPropane();
        tool(R.id.rotate);
        touch(160, 300, 200, 330, 250, 380, 250, 380);
        // The chain no longer lies flat: left and middle differ in y by more than the tolerance of
        // 1. Their distance stays the 100 points they were drawn apart.
        assertNotEquals(left.getY(), middle.getY(), 1);
        assertEquals(100, Math.hypot(middle.getX() - left.getX(), middle.getY() - left.getY()), 0.5);
    }

    @Test
    public void moveToolZoomsWithTwoFingers() {
        tool(R.id.move);
        long time = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] fingers = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        fingers[1].id = 1;
        // The first finger goes down alone at (80, 200).
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 80, 200, 0));
        for (int step = 0; step <= 10; step++) {
            MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
            // The fingers spread apart. At step 0 they are at (80, 200) and (240, 200), 160 apart;
            // at step 10 they are at (0, 100) and (320, 300), about 377 apart, a ratio near 2.36.
            at[0].x = 80 - 8 * step;
            at[1].x = 240 + 8 * step;
            at[0].y = 200 - 10 * step;
            at[1].y = 200 + 10 * step;
            // Step 0 puts the second finger down, with pointer index 1 shifted into the action;
            // later steps are moves.
            int action = step == 0 ? MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT) : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + 20 * step, action, 2, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0));
        }
        // The pinch must zoom in by more than 1.5; the failure message shows the factor reached.
        assertTrue(String.valueOf(view.getScaler().getScaleFactor()), view.getScaler().getScaleFactor() > 1.5);
    }

    @Test
    public void moveToolPansTheView() {
        drawPropane();
        float dx = view.getDx();
        tool(R.id.move);
        touch(100, 100, 120, 110, 140, 120, 140, 120);
        // The drag from (100, 100) to (140, 120) pans the view by 40 in x.
        assertEquals(dx + 40, view.getDx(), 1);
        // The left atom's model x is unchanged, so on screen it now sits 40 further right than its
        // drawn 60.
        assertEquals(60, left.getX() + view.getDx() - 40, 1);
    }

    @Test
    public void copyKeepsTheSelectionAsTemplateAndPastesItWhereTouched() {
        drawPropane();
        selectAll();
        tool(R.id.copy);
        // Copy stores the five selected figures as template data and opens the template properties
        // dialog.
        assertEquals(5, TemplateManager.get().getTemplateData().size());
        assertNotNull(activity.getFragmentManager().findFragmentByTag("TEMPLATE_PROPERTIES_DIALOG"));
        // Tapping a point below the chain pastes a copy, doubling five figures to ten.
        touch(150, 320, 150, 320);
        assertEquals(10, count());
    }

    @Test
    public void cutRemovesTheSelectionInOneUndoableStep() {
        drawPropane();
        selectAll();
        // Cut removes all five figures from the drawing but keeps them as template data; one undo
        // brings all five back.
        tool(R.id.cut);
        assertEquals(0, count());
        assertEquals(5, TemplateManager.get().getTemplateData().size());
        menu(R.id.undo);
        assertEquals(5, count());
    }

    @Test
    public void clearEmptiesTheDrawingAndUndoRedoWalkTheHistory() {
        drawPropane();
        tool(R.id.eraser);
        touch(260, 150, 260, 150);
        // The history here is propane (five figures), erase (three), clear (none). Two undos step
        // back to three and then five, and redo returns to three.
        tool(R.id.clear);
        assertEquals(0, count());
        menu(R.id.undo);
        assertEquals(3, count());
        menu(R.id.undo);
        assertEquals(5, count());
        menu(R.id.redo);
        assertEquals(3, count());
    }

    @Test
    public void saveWritesTheDrawingInEveryOfferedFormatAndShareSendsIt() throws Exception {
        drawPropane();
        // Each position of the file type spinner is saved once, under "saved" plus its index, so
        // files of different formats never collide.
        for (int i = 0; i < StructureType.values().length; i++) {
            SaveDialog dialog = openSaveDialog();
            Spinner types = dialog.getView().findViewById(R.id.fileType);
            types.setSelection(i);
            ((EditText) dialog.getView().findViewById(R.id.editText)).setText("saved" + i);
            dialog.getView().findViewById(R.id.save).performClick();
            // The spinner's items are the extensions. A png lands in the images subfolder of the
            // Ketcher folder, and every other format in the folder itself.
            String extension = types.getItemAtPosition(i).toString();
            String prefix = "saved" + i + ".";
            File folder = new File(FileUtil.getKetcherPath(), extension.equals("png") ? "images" : "");
            // Saving runs in the background, so this waits until exactly one file with the prefix
            // exists.
            await(() -> folder.list((dir, name) -> name.startsWith(prefix)).length == 1);
            File[] saved = folder.listFiles((dir, name) -> name.startsWith(prefix));
            assertEquals(extension, 1, saved.length);
            String text = new String(Files.readAllBytes(saved[0].toPath()), "UTF-8").trim();
            // Propane written as SMILES and as standard InChI.
            if (extension.equals("smiles")) assertEquals("CCC", text);
            if (extension.equals("inchi")) assertEquals("InChI=1S/C3H8/c1-3-2/h3H2,1-2H3", text);
        }
        // The notification posted under id 1 after the saves carries the intent whose flags are
        // checked here.
        Intent open = shadowOf(shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(1).contentIntent).getSavedIntent();
        assertTrue("the viewer may read the file", (open.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        SaveDialog dialog = openSaveDialog();
        ((EditText) dialog.getView().findViewById(R.id.editText)).setText("shared");
        dialog.getView().findViewById(R.id.share).performClick();
        Intent[] chooser = new Intent[1];
        // The started intent wraps another one under EXTRA_INTENT, as a chooser does, and that
        // inner intent must be ACTION_SEND.
        await(() -> (chooser[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser[0].getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }

    @Test
    public void aFailedSaveSaysSoAndASaveRunningWhileTheScreenPausesIsReportedOnResume() throws Exception {
        menu(R.id.save);
        SaveDialog dialog = (SaveDialog) activity.getFragmentManager().findFragmentByTag("TAG_SAVE_DIALOG");
        Spinner types = dialog.getView().findViewById(R.id.fileType);
        types.setSelection(0); // png
        ((EditText) dialog.getView().findViewById(R.id.editText)).setText("empty");
        dialog.getView().findViewById(R.id.save).performClick();
        // A png of an empty drawing fails: the error toast shows and the dialog stays open.
        idle();
        assertEquals("a png of no atoms fails", activity.getString(R.string.error), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isAdded());
        drawPropane();
        types.setSelection(1); // mol
        dialog.getView().findViewById(R.id.save).performClick();
        // The second save starts, and the screen pauses and resumes before the main looper runs.
        // Once idle, empty.mol exists and the dialog has closed.
        controller.pause().resume();
        idle();
        assertTrue(new File(FileUtil.getKetcherPath(), "empty.mol").exists());
        assertFalse(dialog.isAdded());
    }

    @Test
    public void saveDialogClosedBeforeItsConversionsReturnLeavesTheNextOneAndItsChosenFormatAlone() throws Exception {
        // A TestScheduler replaces the io scheduler, so background conversions wait until
        // triggerActions runs them. An uncaught exception on the test thread is recorded instead
        // of lost.
        TestScheduler io = new TestScheduler();
        RxJavaHooks.setOnIOScheduler(scheduler -> io);
        Throwable[] crash = new Throwable[1];
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crash[0] = e);
        try {
            drawPropane();
            menu(R.id.save);
            ((SaveDialog) activity.getFragmentManager().findFragmentByTag("TAG_SAVE_DIALOG")).dismiss();
            idle();
            menu(R.id.save);
            Spinner types = ((SaveDialog) activity.getFragmentManager().findFragmentByTag("TAG_SAVE_DIALOG")).getView().findViewById(R.id.fileType);
            // A format is chosen in the second dialog before any conversion has returned.
            types.setSelection(5);
            // Runs the queued work of both dialogs at once; the late results of the first must not
            // alter the second dialog's list or selection.
            io.triggerActions();
            idle();
            // The list still offers every format and keeps the chosen cml.
            assertEquals(StructureType.values().length, types.getCount());
            assertEquals("cml", types.getSelectedItem());
        } finally {
            // Restores the global scheduler hooks and the thread's handler so later tests run
            // normally.
            RxJavaHooks.reset();
            Thread.currentThread().setUncaughtExceptionHandler(null);
        }
        // No callback of the dismissed dialog may have thrown.
        assertNull(crash[0]);
    }

    @Test
    public void backWithUnsavedChangesKeepsADraftInTheTemplates() throws Exception {
        drawPropane();
        tool(R.id.eraser);
        touch(260, 150, 260, 150);
        // Back after an unsaved change writes one draft file with the draft_ prefix, which
        // FileUtil also lists as the only template.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        List<?> templates = FileUtil.getListMolFile().toBlocking().single();
        assertEquals(1, templates.size());
        assertEquals(1, new File(FileUtil.getKetcherPath()).list((dir, name) -> name.startsWith("draft_")).length);
    }

    @Test
    public void newEmptiesTheDrawingAndItsHistoryKeepingTheChangedOneAsADraft() throws Exception {
        drawPropane();
        tool(R.id.eraser);
        touch(260, 150, 260, 150);
        // New empties the drawing and drops its history, so the undo that follows finds nothing to
        // restore; the changed drawing is kept as one draft.
        tool(R.id.new_file);
        assertEquals(0, count());
        menu(R.id.undo);
        assertEquals(0, count());
        File[] drafts = new File(FileUtil.getKetcherPath()).listFiles((dir, name) -> name.startsWith("draft_"));
        assertEquals(1, drafts.length);
        // In a molfile the fourth line is the counts line. "  2  1" means two atoms and one bond:
        // the chain after the right atom was erased.
        assertTrue(Files.readAllLines(drafts[0].toPath()).get(3).startsWith("  2  1"));
    }

    @Test
    public void aFileGivenByAViewIntentOpensInTheDrawing() throws Exception {
        // Opens RING through a view intent; the file loads in the background.
        start(new Intent(Intent.ACTION_VIEW, Uri.fromFile(writeRing()), RuntimeEnvironment.getApplication(), DrawActivity.class));
        await(() -> count() > 0);
        // Seven atoms and seven bonds make fourteen figures.
        assertEquals(14, count());
    }
}
