/*
 * Hosts the drawing screen's bottom tool bar and the bottom-sheet submenu above it, turning each
 * bar click into a tool choice, a submenu fragment and an analytics event. onCreate wires the
 * sheet behavior and the bar, and adds a one-shot global layout listener that restores the saved
 * sheet state after the first layout and replays the saved menu click. The skipBottomStateChange
 * flag is shared by the expand and collapse helpers and the Tools calls, and it lets one pending
 * sheet change be swallowed after a restore. Property requests from the touch listeners open
 * either the element properties activity or an R-group dialog, and the figure id that the dialog
 * targets is kept in shared preferences.
 */
package com.epam.ketcher.ui.activity.drawactivity;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import butterknife.BindView;

import com.epam.ketcher.KetcherApplication;
import com.epam.ketcher.R;
import com.epam.ketcher.data.model.command.Command;
import com.epam.ketcher.data.repository.DataManager;
import com.epam.ketcher.data.repository.HistoryManager;
import com.epam.ketcher.data.repository.TemplateManager;
import com.epam.ketcher.ui.activity.ElementPropertiesActivity;
import com.epam.ketcher.ui.figure.ElementFigure;
import com.epam.ketcher.ui.figure.RGroupFigure;
import com.epam.ketcher.ui.fragment.PartHelpFragment;
import com.epam.ketcher.ui.fragment.dialog.RGroupListDialog;
import com.epam.ketcher.ui.fragment.dialog.SelectableDialogFragment;
import com.epam.ketcher.ui.touchlistener.ITouchItem;
import com.epam.ketcher.ui.touchlistener.OnToolSelectedListener;
import com.epam.ketcher.ui.touchlistener.toolstouchlistener.SelectTouchListener;
import com.epam.ketcher.ui.touchlistener.toolstouchlistener.element.ElementTouchListener;
import com.epam.ketcher.ui.view.ArrowView;
import com.epam.ketcher.ui.view.Screen;
import com.epam.ketcher.ui.view.bottombar.BottomBarView;
import com.epam.ketcher.ui.view.bottombar.BottomMenuItemView;
import com.epam.ketcher.util.FigureUtil;
import com.epam.ketcher.util.HelpViewManager;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BottomActivity extends ToolbarActivity implements BottomMenuItemView.OnBottomMenuClickListener,
        SelectTouchListener.ElementPreferenceCall, ElementTouchListener.ElementPreferenceCall,
        SelectableDialogFragment.DialogClickListener, OnToolSelectedListener {

    @BindView(R.id.bottom_bar)
    BottomBarView bottomBarView;

    @BindView(R.id.root_view)
    View rootView;

    @BindView(R.id.submenu)
    View submenu;
    /**
     * Listeners are held weakly, so registering a view or fragment here does not keep it alive.
     * Cleared references are skipped in onSlide but are never pruned from the list.
     */
    private List<WeakReference<BottomSheetListener>> bottomSheetListeners = new ArrayList<>();
    private BottomSheetBehavior<View> bottomSheetBehavior;
    private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener;
    /**
     * While true, the next expandSubmenu or collapseSubmenu call only clears the flag and leaves
     * the sheet alone. It is set after a restore so the replayed menu click does not undo the
     * restored sheet state.
     */
    private boolean skipBottomStateChange = false;
    /**
     * Id of the last clicked bottom-menu item, saved across recreation. The value -2 is set just
     * before a restored click is replayed, so onClick sees a different id and runs.
     */
    private int selectedMenuId;
    /**
     * Figure whose element a choice in the R-group dialog replaces. It may be null after
     * recreation and is then recovered from preferences.
     */
    ElementFigure prevElementFigure;
    RGroupListDialog rGroupListDialog;
    Tools tools;

    private Tracker tracker;
    private String analyticsAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showHelpIfNeeded();

        // A dialog shown before recreation is found again by its tag, and this activity is set as
        // its click listener so choices reach the current instance.
        Fragment preFragment = getFragmentManager().findFragmentByTag("TAG_R_GROUP_DIALOG");
        if (preFragment != null) {
            rGroupListDialog = (RGroupListDialog) preFragment;
            rGroupListDialog.setClickListener(this);
        }
        KetcherApplication application = (KetcherApplication) getApplication();
        tracker = application.getDefaultTracker();
        tracker.zzkq().reportActivityStart(this);
        tracker.setScreenName("Main~-");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        // BottomSheetBehavior.from throws unless submenu is a CoordinatorLayout child that carries
        // a BottomSheetBehavior.
        bottomSheetBehavior = BottomSheetBehavior.from(submenu);
        bottomSheetBehavior.setBottomSheetCallback(getBottomSheetCallback());

        // Only a fresh start hides the sheet; on recreation the state comes back later through
        // initMenuView.
        if (savedInstanceState == null) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        }

        // The listener captures savedInstanceState so the restore runs only after the first layout
        // pass.
        onGlobalLayoutListener = getOnGlobalLayoutListener(savedInstanceState);

        bottomBarView.setBehavior(bottomSheetBehavior);
        bottomBarView.setOnEditMenuOpenListener(new BottomBarView.OnEditMenuOpenListener() {

            @Override
            public void onEditMenuOpened() {
                removeSubmenu();
            }
        });

        bottomBarView.initMenu(BottomActivity.this, BottomActivity.this,
                getScreen());

        rootView.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);

        tools = new Tools();

    }

    @NonNull
    private BottomSheetBehavior.BottomSheetCallback getBottomSheetCallback() {
        return new BottomSheetBehavior.BottomSheetCallback() {

            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                // Forwards the offset only to listeners whose referent still exists.
                for (WeakReference<BottomSheetListener> listenerRef : bottomSheetListeners) {
                    BottomSheetListener bottomSheetListener = listenerRef.get();
                    if (bottomSheetListener != null) {
                        bottomSheetListener.onOffset(slideOffset);
                    }
                }
            }
        };
    }

    @NonNull
    private ViewTreeObserver.OnGlobalLayoutListener getOnGlobalLayoutListener(final Bundle savedInstanceState) {
        return new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // The bar handles the first layout, then the listener unregisters itself so this
                // body runs once. The removal method was renamed in API 16, hence the version
                // check.
                bottomBarView.onGlobalLayout();

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    rootView.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
                } else {
                    rootView.getViewTreeObserver().removeGlobalOnLayoutListener(onGlobalLayoutListener);
                }

                // Called from this layout callback on the UI thread, runOnUiThread runs the
                // restore immediately rather than queuing it.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        initMenuView(savedInstanceState);
                    }
                });
            }
        };
    }

    public void addBottomSheetListener(BottomSheetListener listener) {
        bottomSheetListeners.add(new WeakReference<>(listener));
    }

    /**
     * Removes only the first live entry equal to the listener; entries whose referent is gone stay
     * in the list.
     */
    public void removeBottomSheetListener(BottomSheetListener listener) {
        for (Iterator<WeakReference<BottomSheetListener>> iterator = bottomSheetListeners.iterator(); iterator
                .hasNext(); ) {
            WeakReference<BottomSheetListener> next = iterator.next();
            if (next.get() != null && next.get().equals(listener)) {
                iterator.remove();
                break;
            }
        }
    }

    @Override
    public void startElementPreference(ElementFigure painter) {
        if (painter instanceof RGroupFigure) {
            openRGroupProperties(painter);
        } else {
            openElementProperties(painter);
        }
    }

    @Override
    public void onClickOnElement(String element) {
        // After recreation this field is null, so the id stored by openRGroupProperties is used to
        // look the figure up again.
        if (prevElementFigure == null) {
            prevElementFigure = getPrevElementFigureIfSaved();
        }
        // Picking the label the figure already has records no replacement and no undo step.
        if (prevElementFigure != null && !prevElementFigure.getElement().getLabel().equals(element)) {
            updateCurrentElement(element);
        }
        rGroupListDialog.dismiss();

        ketcherView.invalidate();
    }

    private ElementFigure getPrevElementFigureIfSaved() {
        // The default -1 means no id was saved. Only positive ids are looked up, so an id of 0 is
        // also treated as absent and the field stays as it was.
        int prevSelectedRElementId = getSharedPreferences("PREF_DRAW_ACTIVITY",
                Context.MODE_PRIVATE).getInt("PREV_PAINTER_ID", -1);
        if (prevSelectedRElementId > 0) {
            prevElementFigure = DataManager.get().getFigureByID(prevSelectedRElementId);
        }
        return prevElementFigure;
    }

    private void updateCurrentElement(String element) {
        // The replacement keeps the old figure's position and mapping. The swap is recorded in one
        // Command, the new figure is added to the data, and the command goes onto the undo stack
        // as a single step.
        ElementFigure figureWithNewElement =
                ElementFigure.createPainter(prevElementFigure.getX(), prevElementFigure.getY(), element);
        figureWithNewElement.setMapping(prevElementFigure.getMapping());
        Command command = new Command();
        try {
            FigureUtil.replace(command, prevElementFigure, figureWithNewElement);
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        DataManager.get().addFigure(figureWithNewElement);
        HistoryManager.get().addToUndoStack(command);
    }

    private void openElementProperties(ElementFigure painter) {
        Intent intent = new Intent(this, ElementPropertiesActivity.class);
        // Only the figure id is passed; the result returns under ELEMENT_REQUEST_CODE.
        intent.putExtra("IE_PAINTER_ID", painter.getId());
        startActivityForResult(intent, ElementPropertiesActivity.ELEMENT_REQUEST_CODE);
    }

    private void openRGroupProperties(ElementFigure painter) {
        rGroupListDialog = new RGroupListDialog();
        rGroupListDialog.setClickListener(this);
        // This tag is what onCreate searches for to reattach the listener after recreation.
        rGroupListDialog.show(getFragmentManager(), "TAG_R_GROUP_DIALOG");

        // The id is persisted so onClickOnElement can still find the figure if the activity is
        // recreated while the dialog is open.
        prevElementFigure = painter;
        getSharedPreferences("PREF_DRAW_ACTIVITY", Context.MODE_PRIVATE)
                .edit().putInt("PREV_PAINTER_ID", prevElementFigure.getId()).apply();
    }

    private void initMenuView(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // The saved sheet state is restored first. skipBottomStateChange is then set so one
            // expand or collapse triggered by the replayed click below is swallowed.
            int bottomState = savedInstanceState.getInt("IE_BOTTOM_STATE");
            bottomSheetBehavior.setState(bottomState);
            skipBottomStateChange = true;

            if (savedInstanceState.getBoolean("IE_MENU_EXPANDED", false)) {
                bottomBarView.openEditMenu(false);
            }

            selectedMenuId = savedInstanceState.getInt("IE_SELECTED_MENU");
            // The getInt default of 0 means no item was saved. For a saved id X, the field becomes
            // -2 and performClick reaches onClick, where -2 != X, so the tool runs and stores X
            // again.
            if (selectedMenuId > 0) {
                int tmpSelectedMenuId = selectedMenuId;
                selectedMenuId = -2;
                findViewById(tmpSelectedMenuId).performClick();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // These three keys are the ones initMenuView reads back after recreation.
        outState.putInt("IE_BOTTOM_STATE", bottomSheetBehavior.getState());
        outState.putBoolean("IE_MENU_EXPANDED", bottomBarView.isOpen());
        outState.putInt("IE_SELECTED_MENU", selectedMenuId);

        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onSelected(View view, ITouchItem touchItem, int position, boolean selected) {
        // Items without a touch listener leave the canvas tool unchanged.
        if (touchItem.getOnTouchListener() != null) {
            ketcherView.setTouchListener(touchItem.getOnTouchListener(), selected);
        }
        // An arrow item toggles the sheet. expandSubmenu returns false when the sheet is already
        // expanded or when it only consumed the skip flag, and the sheet then collapses. For
        // example, an expanded sheet with no skip pending collapses.
        if (touchItem instanceof ArrowView) {
            // In case we can't expand submenu, so close it
            if (!expandSubmenu()) {
                collapseSubmenu();
            }
        }
        return false;
    }

    /**
     * Returns true only when this call moved the sheet to hidden. Unlike the expand and collapse
     * helpers, it ignores skipBottomStateChange.
     */
    public boolean hideSubmenu() {
        boolean changed = false;
        if (bottomSheetBehavior.getState() != BottomSheetBehavior.STATE_HIDDEN) {
            if (bottomSheetBehavior.getState() != BottomSheetBehavior.STATE_HIDDEN) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                changed = true;
            }
        }
        return changed;
    }

    /**
     * With the flag set, this call clears it, leaves the sheet as it is and returns false.
     */
    public boolean collapseSubmenu() {
        boolean changed = false;
        if (bottomSheetBehavior.getState() != BottomSheetBehavior.STATE_COLLAPSED) {
            if (skipBottomStateChange) {
                skipBottomStateChange = false;
            } else {
                if (bottomSheetBehavior.getState() != BottomSheetBehavior.STATE_COLLAPSED) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    changed = true;
                }
            }
        }
        return changed;
    }

    /**
     * Mirrors collapseSubmenu for the expanded state; it returns true only when it actually
     * changed the sheet.
     */
    public boolean expandSubmenu() {
        boolean changed = false;
        if (bottomSheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
            if (skipBottomStateChange) {
                skipBottomStateChange = false;
            } else {
                if (bottomSheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    changed = true;
                }
            }
        }
        return changed;
    }

    public Screen getScreen() {
        return ketcherView;
    }

    /**
     * Back does not finish the activity. It removes the submenu fragment, sends the whole task to
     * the background and returns true to consume the key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            removeSubmenu();
            moveTaskToBack(true);
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        showHelpIfNeeded();
    }

    @Override
    protected void onResume() {
        super.onResume();
        showHelpIfNeeded();
    }

    /**
     * Each call while help is due puts a new PartHelpFragment into the container, so the onCreate,
     * onRestart and onResume calls each replace it.
     */
    protected void showHelpIfNeeded() {
        if (HelpViewManager.isVisible(this)) {
            findViewById(R.id.partHelpFragment).setVisibility(View.VISIBLE);
            getFragmentManager().beginTransaction()
                    .replace(R.id.partHelpFragment, PartHelpFragment.newInstance()).commit();
        } else {
            findViewById(R.id.partHelpFragment).setVisibility(View.GONE);
        }
    }

    protected void removeSubmenu() {
        // Nothing happens when the submenu container holds no fragment; otherwise the sheet is
        // hidden before its fragment is removed.
        Fragment fragment = getFragmentManager().findFragmentById(R.id.submenu);
        if (fragment != null) {
            hideSubmenu();
            getFragmentManager().beginTransaction()
                    .remove(fragment)
                    .commit();
        }
    }

    @Override
    public void onClick(BottomMenuItemView v) {
        // A click runs when a different item is chosen or when the sheet is hidden. Clicking the
        // current item again while the sheet is showing is ignored.
        if (selectedMenuId != v.getId() || bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_HIDDEN) {
            // Default label, overwritten by chooseTool for each id it handles.
            analyticsAction = "tool";
            selectedMenuId = v.getId();
            if (v.getId() == R.id.select1_selector || v.getId() == R.id.select2_selector) {
                TemplateManager.get().deleteTemplateData();
            }
            chooseTool(v);
            sendAnalytics(analyticsAction);
            // Trigger items skip this step; other items install their touch listener on the canvas
            // with selected set to false.
            if (!v.isTrigger()) {
                ketcherView.setTouchListener(v.getOnTouchListener(), false);
            }

            // A skip still pending after the tool ran is dropped, so a restore affects at most
            // this one click.
            skipBottomStateChange = false;
        }
    }

    private void chooseTool(BottomMenuItemView view) {
        switch (view.getId()) {
            case R.id.bonds_menu:
                // The submenu tools take the current skip flag and return its new value, which is
                // stored back into the field.
                skipBottomStateChange = tools.bondsTool(getFragmentManager(), bottomSheetBehavior, skipBottomStateChange);
                analyticsAction = "bonds_menu";
                break;

            case R.id.clear:
                tools.clearTool(ketcherView);
                analyticsAction = "clear";
                break;

            case R.id.copy:
                tools.copyTool(getApplicationContext(), bottomBarView, getFragmentManager());
                analyticsAction = "copy";
                break;

            case R.id.cut:
                tools.cutTool(getApplicationContext(), bottomBarView, getFragmentManager());
                analyticsAction = "cut";
                break;

            case R.id.elements_menu:
                skipBottomStateChange = tools.elementsTool(getFragmentManager(), bottomSheetBehavior, skipBottomStateChange);
                analyticsAction = "elements_menu";
                break;

            case R.id.eraser:
                TemplateManager.get().deleteTemplateData();
                analyticsAction = "eraser";
                break;

            case R.id.move:
                DataManager.get().unSelectAllFigures();
                analyticsAction = "move";
                break;

            // makeDraft runs before the figures are cleared. The history stack size is then saved
            // and the empty canvas is redrawn.
            case R.id.new_file:
                TemplateManager.get().deleteTemplateData();
                removeSubmenu();
                makeDraft();
                DataManager.get().clear();
                HistoryManager.get().saveStackSize();
                ketcherView.invalidate();
                analyticsAction = "new_file";
                break;

            case R.id.patterns_menu:
                skipBottomStateChange = tools.pattersTool(getFragmentManager(), bottomSheetBehavior, skipBottomStateChange);
                analyticsAction = "patterns_menu";
                break;

            case R.id.r_group:
                skipBottomStateChange = tools.rGroupTool(getFragmentManager(), bottomSheetBehavior, skipBottomStateChange);
                analyticsAction = "r_group";
                break;

            case R.id.reaction:
                skipBottomStateChange = tools.reactionTool(getFragmentManager(), bottomSheetBehavior, skipBottomStateChange);
                analyticsAction = "reaction";
                break;

            case R.id.rotate:
                TemplateManager.get().deleteTemplateData();
                analyticsAction = "rotate";
                break;

            default:
                break;
        }
    }

    /**
     * Every event shares one category, and only the action string varies between tools.
     */
    protected void sendAnalytics(String action) {
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory("ANALYTICS_CATEGORY_ACTION")
                .setAction(action)
                .build());
    }

    /**
     * Receives the sheet's slide offset on each onSlide callback; register through
     * addBottomSheetListener.
     */
    public interface BottomSheetListener {
        void onOffset(float offset);
    }

}
