/*
 * Drives the main screen under Robolectric against real files in the app's folder. setUp empties
 * that folder and the shared DataManager and TemplateManager state. Each test writes zero to two
 * molfiles with fixed modification days, launches the activity, and then acts through small
 * helpers that tap toolbar and drawer items, type into dialogs or long-press list cards. The
 * helpers that tap or type then idle the main looper, and later results are polled with await.
 * Outcomes are checked on the listed cards, the files on disk, the started intents and the toasts.
 */
package com.epam.ketcher.ui.activity.mainactivity;

import static com.epam.ketcher.ui.activity.drawactivity.DrawingScreenBase.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.epam.ketcher.R;
import com.epam.ketcher.data.model.format.Background;
import com.epam.ketcher.data.model.format.MolContainer;
import com.epam.ketcher.data.repository.DataManager;
import com.epam.ketcher.data.repository.TemplateManager;
import com.epam.ketcher.rest.NetworkComponent;
import com.epam.ketcher.ui.activity.HelpActivity;
import com.epam.ketcher.ui.activity.PngConverterActivity;
import com.epam.ketcher.ui.activity.drawactivity.DrawActivity;
import com.epam.ketcher.ui.activity.drawactivity.DrawingScreenBase;
import com.epam.ketcher.ui.fragment.SettingsFragment;
import com.epam.ketcher.ui.fragment.TemplateFragment;
import com.epam.ketcher.ui.fragment.dialog.AllowSavingDialog;
import com.epam.ketcher.ui.fragment.dialog.DeleteDialog;
import com.epam.ketcher.ui.fragment.dialog.OpenDialog;
import com.epam.ketcher.ui.fragment.dialog.SaveDialog;
import com.epam.ketcher.ui.view.TemplateKetcherView;
import com.epam.ketcher.util.fileutil.FileUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Molfile texts built by mol(). ETHANOL has three atoms and two bonds, and WATER is a single
     * oxygen with no bonds, so file contents tell the two apart.
     */
    static final String ETHANOL = mol("C", "C", "O"), WATER = mol("O");
    /**
     * Granted together before launch so the activity can read the folder;
     * withoutPermissionItAsksAndListsOnceGranted grants them only after launch.
     */
    static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    Application app;
    /**
     * ethanol and water are set by start() only for the files it writes, and stay null otherwise.
     */
    File dir, ethanol, water;
    /**
     * Kept so a test can drive lifecycle steps such as pause, saveInstanceState and resume on the
     * same activity.
     */
    ActivityController<MainActivity> controller;
    MainActivity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Both managers are reached through get() and hold state between tests, so figures or
        // templates left by an earlier test would leak into this one.
        DataManager.get().clear();
        TemplateManager.get().deleteTemplateData();
        // No structure service: SaveDialog's SMILES/InChI conversions then can't reset its format spinner.
        NetworkComponent.setServiceUrl("http://127.0.0.1:9/");
        // The folder is created if needed and then emptied, so each test starts with no files;
        // start() writes its files before launch.
        dir = new File(FileUtil.getKetcherPath());
        dir.mkdirs();
        DrawingScreenBase.empty(dir);
    }

    /** A V2000 molfile of a chain of the given atoms, 1.4 apart on x, joined by single bonds. */
    static String mol(String... atoms) {
        // For mol("C", "C", "O") the header is a blank name line, "  Test", a blank comment line
        // and the counts line "  3  2  0 ... V2000". The atoms then sit at x 0.0000, 1.4000 and
        // 2.8000. For one atom the counts are 1 and 0, and no bond lines follow.
        StringBuilder s = new StringBuilder(String.format("\n  Test\n\n%3d%3d  0  0  0  0  0  0  0  0999 V2000\n",
                atoms.length, atoms.length - 1));
        for (int i = 0; i < atoms.length; i++) {
            s.append(String.format("%10.4f    0.0000    0.0000 %-3s 0  0  0  0  0  0  0  0  0  0  0  0\n", 1.4 * i, atoms[i]));
        }
        // Bond lines use 1-based atom indices, so i starts at 1 and joins atom i to atom i + 1;
        // the third field, 1, marks a single bond.
        for (int i = 1; i < atoms.length; i++) s.append(String.format("%3d%3d  1  0  0  0  0\n", i, i + 1));
        return s.append("M  END\n").toString();
    }

    /** Writes a file into the app's folder, modified on the given day of January 2020 at noon. */
    File write(String name, String text, int day) throws Exception {
        File file = new File(dir, name);
        Files.write(file.toPath(), text.getBytes());
        // Month 0 is January in GregorianCalendar, and the time is built in the default time zone.
        file.setLastModified(new GregorianCalendar(2020, 0, day, 12, 0).getTimeInMillis());
        return file;
    }

    /** Puts 0-2 of ethanol.mol (2 Jan), water.mol (3 Jan) in the folder, starts, waits for the list. */
    void start(int files) throws Exception {
        if (files > 0) ethanol = write("ethanol.mol", ETHANOL, 2);
        if (files > 1) water = write("water.mol", WATER, 3);
        // Granted before launch, so the activity does not have to ask for them.
        shadowOf(app).grantPermissions(STORAGE);
        launch();
        // names() counts laid-out cards, not adapter items, so the wait ends only once the cards
        // are on screen.
        await(() -> names().size() == files);
    }

    void launch() {
        // setup() runs create, start and resume and makes the activity visible, so its views can
        // be found and clicked.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
    }

    static void idle() {
        // Advances the main looper's clock by 50 ms and runs the tasks due in that time. Work that
        // finishes later, such as loading files, is polled with await instead.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    RecyclerView list() {
        return activity.findViewById(R.id.recyclerView);
    }

    /** The names on the cards the list shows, top to bottom. */
    List<String> names() {
        List<String> names = new ArrayList<>();
        // Reads only the child views the RecyclerView has attached, so an item that is not laid
        // out is missing here even when the adapter counts it.
        for (int i = 0; i < list().getChildCount(); i++) names.add(text(list().getChildAt(i), R.id.tvText));
        return names;
    }

    View card(String name) {
        // An absent name gives indexOf -1, and ViewGroup.getChildAt(-1) returns null, so callers
        // get null rather than an exception.
        return list().getChildAt(names().indexOf(name));
    }

    boolean hasPreview(String name) {
        // A missing card also gives false, so this can be polled before the list is drawn.
        return card(name) != null && !((TemplateKetcherView) card(name).findViewById(R.id.templateIcon)).isListEmpty();
    }

    /** Taps a toolbar menu item; it must be visible, and the menu only performs enabled items. */
    void menu(int id) {
        assertTrue(activity.toolbar.getMenu().findItem(id).isVisible());
        assertTrue(activity.toolbar.getMenu().performIdentifierAction(id, 0));
        idle();
    }

    void search(String query) {
        // The SearchView is the action view of the toolbar's search item, not a separate view in
        // the layout.
        SearchView search = (SearchView) activity.toolbar.getMenu().findItem(R.id.action_search).getActionView();
        search.setIconified(false);
        // Passing false sets the text without submitting it, so the list is narrowed only through
        // the query-text-change path.
        search.setQuery(query, false);
        idle();
    }

    void drawer(int id) {
        // Unlike menu(), there is no visibility check: the drawer's items are performed without
        // opening the drawer.
        assertTrue(activity.navigationView.getMenu().performIdentifierAction(id, 0));
        idle();
    }

    Intent started(Class<?> screen) throws InterruptedException {
        // peek leaves the intent queued and getNextStartedActivity then consumes it, so the next
        // call sees the next screen started; drawerStartsThePngConverterAndHelp relies on this
        // order.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Only explicit intents pass, because the component must name the screen class.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static void yes(Dialog dialog) {
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling after the click lets the dialog's button callback and any posted work run before
        // the caller checks results.
        idle();
    }

    /** Long-presses the card, taps "Delete" and answers yes to the DeleteDialog. */
    void delete(String name) {
        card(name).performLongClick();
        menu(R.id.delete);
        // DeleteDialog sits in the support fragment manager, while the save, overwrite and open
        // dialogs are looked up in the framework manager.
        yes(((DeleteDialog) activity.getSupportFragmentManager().findFragmentByTag("TAG_DELETE_DIALOG")).getDialog());
    }

    /** Long-presses the card, taps "Save as" and waits until the file's figures are loaded. */
    SaveDialog saveAs(String name) throws InterruptedException {
        card(name).performLongClick();
        menu(R.id.share);
        // setUp cleared DataManager, so figures appearing there show that the selected file has
        // been read for the dialog.
        await(() -> !DataManager.get().getFigures().isEmpty());
        return (SaveDialog) activity.getFragmentManager().findFragmentByTag("TAG_SAVE_IMAGE_DIALOG");
    }

    void typeAndSave(SaveDialog dialog, String name) {
        ((EditText) dialog.getView().findViewById(R.id.editText)).setText(name);
        // Save is tapped after the text is set, so the dialog checks the name the field holds at
        // that moment.
        dialog.getView().findViewById(R.id.save).performClick();
        idle();
    }

    @Test
    public void startsOnItsTemplatesList() throws Exception {
        start(0);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof TemplateFragment);
        // With an empty folder the adapter holds no items, and the logo stands in for the list.
        assertEquals(0, list().getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iconLogo).getVisibility());
        assertTrue(activity.toolbar.getMenu().findItem(R.id.action_search).isVisible());
    }

    @Test
    public void listsEachFileNewestFirstWithItsDateAndPreview() throws Exception {
        start(2);
        // Waiting for both previews also ensures both cards are laid out before their order is
        // read.
        await(() -> hasPreview("ethanol.mol") && hasPreview("water.mol"));
        // water.mol was modified on 3 January and ethanol.mol on 2 January, so newest first puts
        // water on top.
        assertEquals(List.of("water.mol", "ethanol.mol"), names());
        assertEquals("Modified: 12:00:00 [2020-01-02]", text(card("ethanol.mol"), R.id.timeText));
        assertEquals(View.GONE, activity.findViewById(R.id.iconLogo).getVisibility());
    }

    @Test
    public void searchNarrowsTheList() throws Exception {
        start(2);
        // The uppercase query still matches water.mol, so matching ignores case; ethanol.mol
        // contains no "wat".
        search("WAT");
        assertEquals(1, list().getAdapter().getItemCount());
        assertEquals(List.of("water.mol"), names());
    }

    @Test
    public void searchStaysWhenTheScreenIsRebuiltFromItsSavedState() throws Exception {
        start(2);
        search("WAT");
        Bundle state = new Bundle();
        // The old activity is paused, its state is saved and it is stopped; then a new activity is
        // built from that Bundle, as when the system recreates the screen.
        controller.pause().saveInstanceState(state).stop();
        controller = Robolectric.buildActivity(MainActivity.class).setup(state);
        activity = controller.get();
        await(() -> names().equals(List.of("water.mol")));
    }

    @Test
    public void tappingOneOpensItInDrawActivity() throws Exception {
        start(1);
        card("ethanol.mol").performClick();
        started(DrawActivity.class);
        // Five figures are expected for ethanol's molfile of three atoms and two bonds.
        assertEquals(5, DataManager.get().getFigures().size());
    }

    @Test
    public void longPressSelectsAndCopyMakesADatedCopy() throws Exception {
        start(1);
        card("ethanol.mol").performLongClick();
        // While a card is selected, search is hidden from the toolbar.
        assertFalse(activity.toolbar.getMenu().findItem(R.id.action_search).isVisible());
        menu(R.id.copy);
        await(() -> names().size() == 2);
        // The copy's position in the list is not relied on: whichever name is not the original is
        // the copy.
        String copy = names().get(0).equals("ethanol.mol") ? names().get(1) : names().get(0);
        // The name must be the base name, an 8-digit group, a 6-digit group and the original
        // extension; on failure, the name itself is the assertion message.
        assertTrue(copy, copy.matches("ethanol_\\d{8}_\\d{6}\\.mol"));
        // The copy must match the original byte for byte.
        assertEquals(ETHANOL, new String(Files.readAllBytes(new File(dir, copy).toPath())));
    }

    @Test
    public void copyOfAFileGoneFromTheFolderSaysSoAndListsNoCopy() throws Exception {
        start(1);
        card("ethanol.mol").performLongClick();
        // The file is removed after the card is selected but before Copy is tapped, so the copy
        // has nothing to read.
        assertTrue(ethanol.delete());
        menu(R.id.copy);
        assertEquals(app.getString(R.string.error), ShadowToast.getTextOfLatestToast());
        // Still one item: no copy card is added, and the card of the removed file stays.
        assertEquals(1, list().getAdapter().getItemCount());
    }

    @Test
    public void deleteAsksThenRemovesTheFile() throws Exception {
        start(2);
        delete("ethanol.mol");
        assertFalse(ethanol.exists());
        assertEquals(List.of("water.mol"), names());
    }

    @Test
    public void deleteWhileSearchingRemovesTheFoundFile() throws Exception {
        start(2);
        // "eth" leaves only ethanol.mol listed, so the delete acts on the filtered list.
        search("eth");
        delete("ethanol.mol");
        assertFalse(ethanol.exists());
        // Zero items shows that the filter stays on after the delete and water.mol does not
        // reappear.
        assertEquals(0, list().getAdapter().getItemCount());
    }

    @Test
    public void saveAsSavesUnderANewNameAndFormat() throws Exception {
        start(1);
        SaveDialog dialog = saveAs("ethanol.mol");
        Spinner format = dialog.getView().findViewById(R.id.fileType);
        // Position 5 is taken to be cml, and the next line checks that, so a reordered spinner
        // fails there and not later.
        format.setSelection(5);
        assertEquals("cml", format.getSelectedItem());
        typeAndSave(dialog, "ethanol2");
        await(() -> names().contains("ethanol2.cml"));
        String cml = new String(Files.readAllBytes(new File(dir, "ethanol2.cml").toPath()));
        // Finding the oxygen's element in the CML shows that the structure itself was written, not
        // just a file.
        assertTrue(cml, cml.contains("elementType=\"O\""));
    }

    @Test
    public void saveAsRefusesAnEmptyName() throws Exception {
        start(1);
        SaveDialog dialog = saveAs("ethanol.mol");
        typeAndSave(dialog, "");
        assertEquals("Enter a file name",
                ((TextInputLayout) dialog.getView().findViewById(R.id.fileNameTextInput)).getError().toString());
        // Only the original file remains, so nothing was written under an empty name.
        assertEquals(List.of("ethanol.mol"), List.of(dir.list()));
    }

    @Test
    public void saveAsAsksBeforeOverwriting() throws Exception {
        start(2);
        SaveDialog dialog = saveAs("ethanol.mol");
        typeAndSave(dialog, "water");
        AllowSavingDialog ask = (AllowSavingDialog) activity.getFragmentManager().findFragmentByTag("TAG_ALLOW_SAVING_DIALOG");
        assertNotNull(ask);
        // Before the overwrite is confirmed, water.mol still holds its own molfile.
        assertEquals(WATER, new String(Files.readAllBytes(water.toPath())));
        yes(ask.getDialog());
        await(() -> !dialog.isAdded());
        // Ethanol's atom lines contain " C " and water's molfile has none, so this shows the
        // overwrite happened.
        assertTrue(new String(Files.readAllBytes(water.toPath())).contains(" C "));
        // Still two items: overwriting keeps the existing name rather than adding a card.
        assertEquals(2, list().getAdapter().getItemCount());
    }

    @Test
    public void floatingButtonOpensAnEmptyDrawing() throws Exception {
        // Figures are placed in DataManager before launch so the test can see that the button
        // clears them.
        DataManager.get().addFigure(Background.parse(new MolContainer(ETHANOL), 0, 0).toBlocking().single().getiFigures());
        start(0);
        activity.fabMain.performClick();
        Intent intent = started(DrawActivity.class);
        // With no data URI, the drawing is not opened from a file.
        assertNull(intent.getData());
        assertTrue(DataManager.get().getFigures().isEmpty());
    }

    @Test
    public void drawerOpensAFileChosenInOpenDialog() throws Exception {
        start(1);
        drawer(R.id.nav_open);
        OpenDialog dialog = (OpenDialog) activity.getFragmentManager().findFragmentByTag("TAG_OPEN_DIALOG");
        ListView files = dialog.getView().findViewById(R.id.fileListView);
        int position = 0;
        while (!((File) files.getAdapter().getItem(position)).getName().equals("ethanol.mol")) position++;
        // The click passes the row view the adapter builds for that position, so the list's
        // selection logic runs as for a real tap.
        files.performItemClick(files.getAdapter().getView(position, null, files), position, position);
        dialog.getView().findViewById(R.id.okButton).performClick();
        Intent intent = started(DrawActivity.class);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(ethanol.getPath(), intent.getData().getPath());
    }

    @Test
    public void drawerSettingsSwitchTurnsPreviewsOff() throws Exception {
        start(1);
        await(() -> hasPreview("ethanol.mol"));
        drawer(R.id.nav_settings);
        RecyclerView prefs = ((SettingsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container)).getListView();
        for (int i = 0; i < prefs.getChildCount(); i++) {
            // Preference rows are matched by their title text, and clicking the row flips the
            // switch from its default, true, to false.
            if (text(prefs.getChildAt(i), android.R.id.title).equals("File previews")) prefs.getChildAt(i).performClick();
        }
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("PREF_ALLOW_FILE_PREVIEW", true));
        // Back returns from settings to the list, which should then show the card without a
        // preview.
        activity.onBackPressed();
        await(() -> card("ethanol.mol") != null && text(card("ethanol.mol"), R.id.previewWarn).equals("Preview is empty"));
        assertFalse(hasPreview("ethanol.mol"));
    }

    @Test
    public void drawerStartsThePngConverterAndHelp() throws Exception {
        start(0);
        // PngConverterActivity is checked before the Help item is tapped, because started()
        // consumes one queued intent per call.
        drawer(R.id.nav_png_converter);
        started(PngConverterActivity.class);
        drawer(R.id.nav_help);
        started(HelpActivity.class);
    }

    @Test
    public void withoutPermissionItAsksAndListsOnceGranted() throws Exception {
        write("ethanol.mol", ETHANOL, 2);
        launch();
        // Only the first requested permission is checked, and it must be WRITE_EXTERNAL_STORAGE.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Nothing is listed without access, even though ethanol.mol is on disk.
        assertEquals(0, list().getAdapter().getItemCount());
        shadowOf(app).grantPermissions(STORAGE);
        // The grant is picked up through the resume that follows the pause.
        controller.pause().resume();
        await(() -> names().equals(List.of("ethanol.mol")));
    }
}
