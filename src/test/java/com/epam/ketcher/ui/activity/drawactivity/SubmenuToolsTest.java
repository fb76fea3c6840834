/*
 * Drives the drawing screen through Robolectric by sending raw touch events, clicking submenu and
 * dialog items and advancing the main looper clock, then checks the figures held by DataManager.
 * The helpers form one path: send builds multi-finger events, hold and pass move the clock past
 * the long-press delay, and withText finds clickable items by their visible text inside the
 * submenu fragment, dialog windows or plain layouts. Figure lookups go through all and atomAt,
 * which read DataManager's figure list in its stored order, so tests that index with get(i) rely
 * on figures staying in creation order. The properties helpers build ElementPropertiesActivity
 * from the intent the drawing started and read its result.
 */
package com.epam.ketcher.ui.activity.drawactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.epam.ketcher.R;
import com.epam.ketcher.data.model.domain.ChemBond;
import com.epam.ketcher.data.model.domain.Holder;
import com.epam.ketcher.data.model.domain.Radical;
import com.epam.ketcher.data.repository.DataManager;
import com.epam.ketcher.data.repository.HistoryManager;
import com.epam.ketcher.ui.activity.ChemTableActivity;
import com.epam.ketcher.ui.activity.ElementPropertiesActivity;
import com.epam.ketcher.ui.activity.HelpActivity;
import com.epam.ketcher.ui.figure.AtomFigure;
import com.epam.ketcher.ui.figure.ElementFigure;
import com.epam.ketcher.ui.figure.IFigure;
import com.epam.ketcher.ui.figure.RGroupFigure;
import com.epam.ketcher.ui.figure.bond.BondFigure;
import com.epam.ketcher.ui.figure.reaction.ArrFigure;
import com.epam.ketcher.ui.figure.reaction.PlusFigure;
import com.epam.ketcher.ui.fragment.PartHelpFragment;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The submenu tools of the drawing screen (bonds and chain, rings, elements, R-groups, reaction
 * arrow, plus and mapping), the element properties and periodic table they open, and help.
 */
public class SubmenuToolsTest extends DrawingScreenBase {
    /**
     * Both the help screen and the help panel are expected to load this asset page first.
     */
    static final String WELCOME = "file:///android_asset/help/welcome.html";

    /**
     * Clears the frame pause set by the hold-animation test so paused frames do not carry into
     * later tests.
     */
    @After
    public void runFrames() {
        ShadowChoreographer.setPaused(false);
    }

    /**
     * Keeps the figure list's own order and returns an empty list when no figure matches, so
     * get(0) then throws.
     */
    static <T> List<T> all(Class<T> type) {
        List<T> all = new ArrayList<>();
        for (IFigure figure : DataManager.get().getFigures()) {
            if (type.isInstance(figure)) all.add(type.cast(figure));
        }
        return all;
    }

    /**
     * Positions are model coordinates, so callers convert screen points by subtracting the view's
     * dx and dy. A figure within one unit matches, the first in list order wins, and null means no
     * atom is there.
     */
    static ElementFigure atomAt(float x, float y) {
        for (ElementFigure atom : all(ElementFigure.class)) {
            if (Math.hypot(atom.getX() - x, atom.getY() - y) < 1) return atom;
        }
        return null;
    }

    static String label(ElementFigure atom) {
        return atom.getElement().getLabel();
    }

    /** The clickable view showing this text in the tree under root. */
    static View withText(View root, String text) {
        // Only an exact match of the whole text counts, so "C" does not match "Cl". The walk up
        // the parents returns the nearest ancestor with a click listener, so the text must sit
        // inside a clickable item.
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            View view = root;
            while (!view.hasOnClickListeners()) view = (View) view.getParent();
            return view;
        }
        // A plain view has no children and ends the search; among children the first match in
        // child order wins.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    View submenuItem(String text) {
        // Needs a tool with a submenu to be open, otherwise the fragment lookup finds nothing.
        return withText(activity.getFragmentManager().findFragmentByTag("SUBMENU").getView(), text);
    }

    static View dialogItem(Activity host, String tag, String text) {
        // Idling first lets the dialog fragment shown by the preceding click attach. Its items
        // live in the dialog's own window, not the activity's view tree.
        idle();
        return withText(((DialogFragment) host.getFragmentManager().findFragmentByTag(tag))
                .getDialog().getWindow().getDecorView(), text);
    }

    /** One touch event with a finger at each given point. */
    void send(int action, long at, float... points) {
        // Each event gets a fresh down time and an event time "at" milliseconds later. Points are
        // x, y pairs: for send(ACTION_MOVE, 20, 60, 150, 160, 250) count is 2, finger 0 is at (60,
        // 150) and finger 1 at (160, 250).
        long time = SystemClock.uptimeMillis();
        int count = points.length / 2;
        MotionEvent.PointerProperties[] fingers = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] where = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            (fingers[i] = new MotionEvent.PointerProperties()).id = i;
            (where[i] = new MotionEvent.PointerCoords()).x = points[2 * i];
            where[i].y = points[2 * i + 1];
        }
        // Goes straight to the drawing view with no meta state and a precision of 1, so
        // coordinates arrive unscaled.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + at, action, count, fingers, where, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    static void pass(int millis) {
        // Runs every main looper task due within this span, such as long-press timeouts and
        // animation frames.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** A press held for over a second at this point. */
    void hold(float x, float y) {
        // 1100 ms passes the one-second press, and the up event carries the same offset so the
        // gesture spans it.
        send(MotionEvent.ACTION_DOWN, 0, x, y);
        pass(1100);
        send(MotionEvent.ACTION_UP, 1100, x, y);
        idle();
    }

    /** The element properties screen that the drawing started for this atom. */
    ElementPropertiesActivity propertiesStartedFor(ElementFigure atom) {
        // Takes the next started-for-result intent off the queue, so each call checks a later
        // start.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ElementPropertiesActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(123, started.requestCode);
        // A missing extra reads as 0, which fails unless the atom's id is 0.
        assertEquals((int) atom.getId(), started.intent.getIntExtra("IE_PAINTER_ID", 0));
        return properties(started.intent);
    }

    ElementPropertiesActivity properties(Intent intent) {
        // setup runs create, start and resume; the idle then runs work they posted.
        ElementPropertiesActivity screen = Robolectric.buildActivity(ElementPropertiesActivity.class, intent).setup().get();
        idle();
        // on a device a field always has the focus that Cancel and Apply read
        shadowOf(screen).setCurrentFocus(screen.findViewById(R.id.chargeEditText));
        return screen;
    }

    static EditText field(Activity screen, int id, String text) {
        // Passing null leaves the field's text alone, which lets a test read the field's error.
        EditText field = screen.findViewById(id);
        if (text != null) field.setText(text);
        return field;
    }

    @Test
    public void everyBondToolDrawsItsBond() {
        // Pairs of pipe count and stereo type for submenu items 0 to 6. Each tap lands 60 px below
        // the last, so every bond starts on empty space and the bond count rises by one per item.
        int[][] types = {{1, 0}, {2, 0}, {3, 0}, {1, 1}, {1, 6}, {1, 3}, {1, 4}};
        tool(R.id.bonds_menu);
        for (int i = 0; i < types.length; i++) {
            pick(i);
            touch(150, 60 + 60 * i, 150, 60 + 60 * i);
            assertEquals(i + 1, all(BondFigure.class).size());
            ChemBond bond = all(BondFigure.class).get(i).getChemBond();
            assertEquals("pipes of item " + i, types[i][0], bond.getPipeCount());
            assertEquals("stereo of item " + i, types[i][1], bond.getStereoType());
        }
    }

    @Test
    public void singleToolCyclesABondAndTheSameStereoToolTurnsItsBondRound() {
        // The three-pipe bond wins the comparison after the undo because the undo reverts only the
        // last tap, from three pipes back to one.
        drawPropane();
        tool(R.id.bonds_menu);
        pick(0);
        for (int pipes : new int[]{2, 3, 1}) {
            // A tap on the middle of the left bond cycles its pipes from 1 through 2, 3 and back
            // to 1.
            touch(110, 150, 110, 150);
            assertEquals(pipes, all(BondFigure.class).get(1).getChemBond().getPipeCount());
            // The atom's bond count follows the pipe count, so it counts bond order rather than
            // bonds.
            assertEquals(pipes, left.getCountOfBonds());
        }
        menu(R.id.undo);
        assertEquals(3, all(BondFigure.class).get(1).getChemBond().getPipeCount());
        // Item 3 is the stereo-1 tool in the table above. A second tap with it keeps the stereo
        // type and swaps the ends, so the old start becomes the end.
        pick(3);
        touch(210, 150, 210, 150);
        assertEquals(1, all(BondFigure.class).get(1).getChemBond().getStereoType());
        ElementFigure from = all(BondFigure.class).get(1).getFrom();
        touch(210, 150, 210, 150);
        assertEquals(1, all(BondFigure.class).get(1).getChemBond().getStereoType());
        assertEquals(from, all(BondFigure.class).get(1).getTo());
    }

    @Test
    public void chainToolDrawsAZigzagOfCarbons() {
        tool(R.id.bonds_menu);
        // Item 7 comes after the seven bond types. An open chain has one bond fewer than its
        // atoms, so three or more carbons need at least two bonds.
        pick(7);
        touch(60, 300, 120, 300, 180, 300, 240, 300, 300, 300, 360, 300, 360, 300);
        List<ElementFigure> atoms = all(ElementFigure.class);
        assertTrue(atoms.size() >= 3);
        assertEquals(atoms.size() - 1, all(BondFigure.class).size());
        for (ElementFigure atom : atoms) assertEquals("C", label(atom));
    }

    @Test
    public void bondsDrawnAfterPanningGetTheirNewAtomOneBondLengthAlongTheDrag() {
        tool(R.id.move);
        // Dragging 60 px with the move tool pans the view, so every later screen point is shifted
        // by dx and dy.
        touch(100, 200, 100, 170, 100, 140, 100, 140);
        drawPropane();
        tool(R.id.bonds_menu);
        pick(0);
        // from empty space the atoms sit at screen (100, y) and (200, y); the second turns to the
        // finger only once the finger is a bond length away from the first
        touch(150, 300, 130, 330, 100, 370, 100, 370);
        assertNotNull(atomAt(200 - view.getDx(), 300 - view.getDy()));
        touch(150, 500, 120, 550, 100, 580, 100, 610, 100, 610);
        assertNotNull(atomAt(100 - view.getDx(), 600 - view.getDy()));
        // from an atom the new one appears a bond length towards the finger, once it is that far
        touch(260, 150, 260, 200, 260, 200);
        // Propane's 5 plus two drags from empty space, each adding 2 atoms and 1 bond, gives 11.
        // The 50 px drag from the right atom stays short of a bond length and adds nothing.
        assertEquals(11, count());
        // A 110 px drag passes the bond length, so the new atom sits 100 units below and the right
        // atom gains a second bond.
        touch(260, 150, 260, 200, 260, 260, 260, 260);
        assertNotNull(atomAt(right.getX(), right.getY() + 100));
        assertEquals(2, right.getCountOfBonds());
    }

    @Test
    public void chainDrawnOutAndBackLowersTheBondCountAgain() {
        drawPropane();
        tool(R.id.bonds_menu);
        pick(7);
        send(MotionEvent.ACTION_DOWN, 0, 260, 150);
        send(MotionEvent.ACTION_MOVE, 10, 330, 150);
        send(MotionEvent.ACTION_MOVE, 20, 450, 150);
        // At x 450 the chain has added one atom and one bond to propane's 5, giving 7.
        assertEquals(7, count());
        send(MotionEvent.ACTION_MOVE, 30, 270, 150);
        send(MotionEvent.ACTION_UP, 40, 270, 150);
        idle();
        // Drawing back to the start removes the added link, and the right atom gets back its 3
        // hydrogens.
        assertEquals(5, count());
        assertEquals(1, right.getCountOfBonds());
        assertEquals(3, right.getHydCont());
    }

    @Test
    public void chainFromEmptySpaceLiftedOnItsStartPointKeepsItsLinksInOneUndoableStepOrNothingWhenDrawnBack() {
        tool(R.id.bonds_menu);
        pick(7);
        send(MotionEvent.ACTION_DOWN, 0, 160, 300);
        send(MotionEvent.ACTION_MOVE, 10, 230, 300);
        send(MotionEvent.ACTION_MOVE, 20, 350, 300);
        send(MotionEvent.ACTION_MOVE, 30, 470, 300);
        send(MotionEvent.ACTION_UP, 40, 160, 300);
        idle();
        // Three atoms and two bonds remain after the lift, and a single undo clears them all, so
        // they form one step.
        assertEquals(5, count());
        assertEquals(3, all(AtomFigure.class).size());
        menu(R.id.undo);
        assertEquals(0, count());
        // drawn out and back before the lift, it leaves nothing
        send(MotionEvent.ACTION_DOWN, 50, 160, 300);
        send(MotionEvent.ACTION_MOVE, 60, 350, 300);
        send(MotionEvent.ACTION_MOVE, 70, 160, 300);
        send(MotionEvent.ACTION_UP, 80, 160, 300);
        idle();
        assertEquals(0, count());
    }

    @Test
    public void everyRingToolDrawsItsRingOnEmptySpace() {
        // Sizes for items 1 to 6. An isolated ring has as many bonds as atoms, so each ring counts
        // twice its size, and the undo empties the canvas before the next item.
        int[] sizes = {6, 6, 5, 5, 4, 3};
        tool(R.id.patterns_menu);
        for (int i = 0; i < sizes.length; i++) {
            pick(i + 1);
            touch(160, 300, 160, 300);
            assertEquals("item " + (i + 1), 2 * sizes[i], count());
            menu(R.id.undo);
            assertEquals(0, count());
        }
    }

    @Test
    public void ringGrowsFromAnAtomAndFusesOntoABond() {
        ElementFigure base = atom(160);
        tool(R.id.patterns_menu);
        pick(1);
        touch(160, 150, 160, 200, 160, 200);
        // The base atom plus 5 new atoms and 6 bonds close a six-ring through the base, which then
        // has two bonds.
        assertEquals(1 + 5 + 6, count());
        assertEquals(2, atomAt(base.getX(), base.getY()).getCountOfBonds());
        DataManager.get().clear();
        drawPropane();
        touch(110, 150, 110, 150);
        // A tap on the left bond fuses the six-ring onto it: the two shared atoms stay, so 4 atoms
        // and 5 bonds join propane's 5 and the middle atom reaches three bonds.
        assertEquals(5 + 4 + 5, count());
        assertEquals(3, atomAt(middle.getX(), middle.getY()).getCountOfBonds());
    }

    @Test
    public void elementButtonPlacesAnAtomAndReplacesATouchedOne() {
        drawPropane();
        tool(R.id.elements_menu);
        submenuItem("N").performClick();
        idle();
        touch(160, 300, 160, 300);
        // On empty space the element tool adds one new N atom.
        assertEquals("N", label(atomAt(160 - view.getDx(), 300 - view.getDy())));
        touch(60, 150, 60, 150);
        assertEquals("N", label(atomAt(left.getX(), left.getY())));
        // Replacing a label keeps the atom's bond, and the count of 6 is propane plus the single
        // placed N.
        assertEquals(1, atomAt(left.getX(), left.getY()).getCountOfBonds());
        assertEquals(6, count());
    }

    @Test
    public void longPressOnAnElementButtonRelabelsTheSelection() {
        drawPropane();
        selectAll();
        tool(R.id.elements_menu);
        // A long click relabels every selected atom without adding figures, and one undo restores
        // all three carbons.
        submenuItem("O").performLongClick();
        idle();
        for (ElementFigure atom : all(ElementFigure.class)) assertEquals("O", label(atom));
        assertEquals(5, count());
        menu(R.id.undo);
        for (ElementFigure atom : all(ElementFigure.class)) assertEquals("C", label(atom));
    }

    @Test
    public void tableButtonOpensTheElementListWhosePickIsPlaced() {
        tool(R.id.elements_menu);
        submenuItem(activity.getString(R.string.submenu_periodic_table)).performClick();
        // The table button opens the element list dialog under this tag, and the picked element
        // becomes the one that taps place.
        dialogItem(activity, "TAG_ELEMENT_LIST_DIALOG", "Fe").performClick();
        idle();
        touch(160, 300, 160, 300);
        assertEquals("Fe", label(all(ElementFigure.class).get(0)));
    }

    @Test
    public void dragFromAnAtomBackOntoItWithItsOwnElementRecordsNothing() {
        drawPropane();
        tool(R.id.elements_menu);
        submenuItem("C").performClick();
        idle();
        send(MotionEvent.ACTION_DOWN, 0, 260, 150);
        send(MotionEvent.ACTION_MOVE, 10, 260, 260);
        // Dragging 110 px out of the right atom shows a provisional atom and bond, giving 7
        // figures.
        assertEquals(7, count());
        // The lift lands within a pixel of the start, which counts as back on the same atom.
        send(MotionEvent.ACTION_MOVE, 20, 261, 151);
        send(MotionEvent.ACTION_UP, 30, 261, 151);
        idle();
        assertEquals(5, count());
        menu(R.id.undo);
        assertEquals(1, right.getCountOfBonds());
        menu(R.id.redo);
        assertEquals(5, count());
    }

    @Test
    public void elementToolHoldAnimatesTheRingAndOpensTheProperties() {
        drawPropane();
        tool(R.id.elements_menu);
        submenuItem("C").performClick();
        idle();
        ShadowChoreographer.setPaused(true);
        // Each of the five 100 ms steps draws a frame, so the selector ring must have grown beyond
        // zero by 500 ms.
        send(MotionEvent.ACTION_DOWN, 0, 160, 150);
        // with the frames paused, each step of the clock draws one frame
        for (int step = 0; step < 5; step++) pass(100);
        assertTrue(String.valueOf(middle.getSelectorRadius()), middle.getSelectorRadius() > 0);
        // Another 600 ms brings the hold to 1100 ms, past the one-second press that opens the
        // properties.
        pass(600);
        send(MotionEvent.ACTION_UP, 1100, 160, 150);
        idle();
        propertiesStartedFor(middle);
    }

    @Test
    public void rGroupIsPlacedPickedFromTheListChangedThroughItAndMovedKeepingItsHash() {
        tool(R.id.r_group);
        pick(0);
        touch(160, 300, 160, 300);
        RGroupFigure placed = all(RGroupFigure.class).get(0);
        assertEquals("R1", label(placed));
        submenuItem(activity.getString(R.string.submenu_more_r_groups)).performClick();
        // Picking a group from the longer list also selects it in the submenu, so the next tap
        // places R12.
        dialogItem(activity, "TAG_R_GROUP_SUBMENU_DIALOG", "R12").performClick();
        idle();
        assertTrue(submenuItem("R12").isSelected());
        touch(160, 400, 160, 400);
        assertEquals("R12", label(all(RGroupFigure.class).get(1)));
        tool(R.id.select1_selector);
        hold(160, 300);
        // Holding a placed group with the select tool opens this dialog, and the pick replaces the
        // group in place.
        dialogItem(activity, "TAG_R_GROUP_DIALOG", "R7").performClick();
        idle();
        // The two R-groups are the only figures here, so replacing one keeps the count at 2.
        assertEquals(2, count());
        assertEquals("R7", label(atomAt(placed.getX(), placed.getY())));
        menu(R.id.undo);
        assertEquals("R1", label(atomAt(placed.getX(), placed.getY())));
        // The set records each group's hash before the drag; contains finds the moved group only
        // if moving leaves its hash unchanged.
        Set<IFigure> held = new HashSet<>(all(RGroupFigure.class));
        touch(160, 300, 200, 330, 240, 360, 240, 360);
        assertTrue(held.contains(placed));
    }

    @Test
    public void arrowAndPlusArePlacedAndAtomsAcrossTheArrowAreMappedAndUnmapped() {
        drawPropane();
        tool(R.id.reaction);
        pick(2);
        touch(160, 300, 160, 300);
        touch(160, 400, 160, 400);
        assertEquals(1, all(ArrFigure.class).size());
        pick(3);
        touch(60, 300, 60, 300);
        assertEquals(1, all(PlusFigure.class).size());
        pick(4);
        // A mapping drag from left to middle leaves both unmapped.
        touch(60, 150, 100, 150, 160, 150, 160, 150);
        assertEquals(0, left.getMapping());
        // A drag on to the right atom gives left and right the same positive map number while the
        // middle stays at 0.
        touch(60, 150, 100, 150, 160, 150, 220, 150, 260, 150, 260, 150);
        assertTrue(left.getMapping() > 0);
        assertEquals(left.getMapping(), right.getMapping());
        assertEquals(0, middle.getMapping());
        // a quick drag whose first move is already on the target marks it
        send(MotionEvent.ACTION_DOWN, 0, 60, 150);
        send(MotionEvent.ACTION_MOVE, 10, 260, 150);
        assertTrue(right.isSelectedTrack());
        send(MotionEvent.ACTION_UP, 20, 260, 150);
        // A tap with item 5 on one mapped atom clears the number on both ends of the pair.
        pick(5);
        touch(260, 150, 260, 150);
        assertEquals(0, left.getMapping());
        assertEquals(0, right.getMapping());
    }

    @Test
    public void secondTwoFingerRotationStartsWithoutAJump() {
        drawPropane();
        selectAll();
        // Sets the pointer index bits so the pointer down and up events refer to finger 1.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        send(MotionEvent.ACTION_DOWN, 0, 60, 150);
        send(MotionEvent.ACTION_POINTER_DOWN | second, 10, 60, 150, 160, 250);
        send(MotionEvent.ACTION_MOVE, 20, 60, 150, 160, 250);
        // Finger 1 moves from (100, 100) to (0, 100) relative to finger 0, a 45 degree turn. The
        // right atom, 200 px out from the pivot, moves about 141 px off its row.
        send(MotionEvent.ACTION_MOVE, 30, 60, 150, 60, 250);
        send(MotionEvent.ACTION_POINTER_UP | second, 40, 60, 150, 60, 250);
        float x = right.getX(), y = right.getY();
        assertTrue(Math.abs(y + view.getDy() - 150) > 50);
        // The new second finger lands at a fresh angle, and an unmoved finger must leave the atoms
        // where they were.
        send(MotionEvent.ACTION_POINTER_DOWN | second, 50, 60, 150, 160, 150);
        send(MotionEvent.ACTION_MOVE, 60, 60, 150, 160, 150);
        assertEquals(x, right.getX(), 1);
        assertEquals(y, right.getY(), 1);
        send(MotionEvent.ACTION_UP, 70, 60, 150);
        idle();
    }

    @Test
    public void propertiesChangeChargeValenceIsotopeRadicalAndElementInOneUndoableStep() {
        drawPropane();
        tool(R.id.select1_selector);
        hold(160, 150);
        ElementPropertiesActivity screen = propertiesStartedFor(middle);
        field(screen, R.id.chargeEditText, "-2");
        field(screen, R.id.valenceEditText, "4");
        field(screen, R.id.isotopeEditText, "15");
        ((RadioGroup) screen.findViewById(R.id.radical)).check(R.id.monoradical);
        screen.findViewById(R.id.elementView).performClick();
        dialogItem(screen, "TAG_ELEMENT_LIST_DIALOG", "N").performClick();
        idle();
        // Apply finishes with RESULT_OK and returns the id of the changed figure in the same
        // extra.
        screen.findViewById(R.id.yes).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        ElementFigure changed = DataManager.get().getFigureByID(shadowOf(screen).getResultIntent().getIntExtra("IE_PAINTER_ID", 0));
        Holder element = changed.getElement();
        assertEquals("N", element.getLabel());
        assertEquals(-2, element.getCharge());
        assertEquals(4, element.getExplicitValence());
        assertEquals(15, element.getIntIsotope());
        assertEquals(Radical.MonoRadical, element.getRadical());
        // A new figure replaces the middle atom and takes over both of its bonds, and one undo
        // brings back the old atom and drops the new one.
        assertEquals(2, changed.getCountOfBonds());
        assertFalse(DataManager.get().getFigures().contains(middle));
        menu(R.id.undo);
        assertTrue(DataManager.get().getFigures().contains(middle));
        assertFalse(DataManager.get().getFigures().contains(changed));
        assertEquals(5, count());
    }

    @Test
    public void onWideScreensTheElementComesFromThePeriodicTable() {
        drawPropane();
        // With the wide-screen qualifier the element view starts the periodic table for result 456
        // instead of opening the list dialog.
        RuntimeEnvironment.setQualifiers("+sw800dp");
        ElementPropertiesActivity screen = properties(new Intent().putExtra("IE_PAINTER_ID", (int) middle.getId()));
        screen.findViewById(R.id.elementView).performClick();
        ShadowActivity.IntentForResult table = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(456, table.requestCode);
        ChemTableActivity chemTable = Robolectric.buildActivity(ChemTableActivity.class, table.intent).setup().get();
        idle();
        ViewGroup cells = chemTable.findViewById(R.id.table);
        Set<String> places = new HashSet<>();
        for (int i = 0; i < cells.getChildCount(); i++) {
            places.add(cells.getChildAt(i).getLeft() + "," + cells.getChildAt(i).getTop());
        }
        // Distinct left and top positions show that no two cells overlap.
        assertEquals("a cell for each element", cells.getChildCount(), places.size());
        for (String gas : new String[]{"Ne", "Ar", "Kr", "Xe", "Rn"}) {
            assertEquals(gas + " in the last column", withText(cells, "He").getLeft(), withText(cells, gas).getLeft());
        }
        withText(cells, "Fe").performClick();
        assertTrue(chemTable.isFinishing());
        // The table's result is handed back to the properties screen by hand before Apply reads
        // it.
        shadowOf(screen).receiveResult(table.intent, shadowOf(chemTable).getResultCode(), shadowOf(chemTable).getResultIntent());
        screen.findViewById(R.id.yes).performClick();
        assertEquals("Fe", label(atomAt(middle.getX(), middle.getY())));
    }

    @Test
    public void propertiesRefuseAnOverlongChargeAndAValenceAboveEightAndCancelWhenNothingChanged() {
        drawPropane();
        ElementPropertiesActivity screen = properties(new Intent().putExtra("IE_PAINTER_ID", (int) middle.getId()));
        // The charge field keeps at most two characters, so "123" becomes "12".
        assertEquals("12", field(screen, R.id.chargeEditText, "123").getText().toString());
        field(screen, R.id.chargeEditText, "-99999999999");
        screen.findViewById(R.id.yes).performClick();
        assertEquals(screen.getString(R.string.bad_charge), field(screen, R.id.chargeEditText, null).getError().toString());
        field(screen, R.id.chargeEditText, "");
        field(screen, R.id.valenceEditText, "9");
        screen.findViewById(R.id.yes).performClick();
        // The screen stays open after each rejection, and an unchanged form makes Apply cancel
        // with an empty undo stack.
        assertEquals(screen.getString(R.string.error_max_value, 8), field(screen, R.id.valenceEditText, null).getError().toString());
        assertFalse(screen.isFinishing());
        field(screen, R.id.valenceEditText, "");
        screen.findViewById(R.id.yes).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        assertEquals(0, HistoryManager.get().getUndoStackSize());
        assertTrue(DataManager.get().getFigures().contains(middle));
    }

    @Test
    public void helpOpensOnItsWelcomePageAndItsPanelShowsOverTheCanvasWhenHelpIsOn() throws Exception {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        assertEquals(WELCOME, shadowOf((WebView) help.findViewById(R.id.webView)).getLastLoadedUrl());
        // Opening the asset throws if the welcome page is absent from the assets.
        help.getAssets().open("help/welcome.html").close();
        assertEquals(View.GONE, activity.findViewById(R.id.partHelpFragment).getVisibility());
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("PREF_VISIBLE", true).commit();
        // The restarted drawing screen reads the stored flag and shows the panel.
        start(new Intent(RuntimeEnvironment.getApplication(), DrawActivity.class));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.partHelpFragment).getVisibility());
        Fragment panel = activity.getFragmentManager().findFragmentById(R.id.partHelpFragment);
        assertTrue(panel instanceof PartHelpFragment);
        assertEquals(WELCOME, shadowOf((WebView) panel.getView().findViewById(R.id.webView)).getLastLoadedUrl());
        panel.getView().findViewById(R.id.close_btn).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.partHelpFragment).getVisibility());
        // The default here is true, so false means closing the panel stored false.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("PREF_VISIBLE", true));
    }
}
