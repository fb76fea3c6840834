/*
 * Implements the bottom-bar tool actions on the shared DataManager, TemplateManager and
 * HistoryManager singletons. Clearing records a remove event for every figure in one Command on
 * the undo stack before emptying the data. The submenu tools discard any pending template, and
 * some also deselect; each swaps the bottom-sheet submenu fragment when a different tool is picked
 * and collapses the sheet. Copy and cut clone the selection with its bonds into the template, and
 * cut also deletes the selection as one command. Both then arm a pattern touch listener on their
 * button and open a template properties dialog.
 */
package com.epam.ketcher.ui.activity.drawactivity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.support.design.widget.BottomSheetBehavior;
import android.view.View;
import android.widget.Toast;

import com.epam.ketcher.R;
import com.epam.ketcher.data.model.command.Command;
import com.epam.ketcher.data.model.command.EventFactory;
import com.epam.ketcher.data.repository.DataManager;
import com.epam.ketcher.data.repository.HistoryManager;
import com.epam.ketcher.data.repository.TemplateManager;
import com.epam.ketcher.ui.figure.IFigure;
import com.epam.ketcher.ui.figure.pattern.UserTemplateCreator;
import com.epam.ketcher.ui.fragment.ElementListFragment;
import com.epam.ketcher.ui.fragment.RGroupFragment;
import com.epam.ketcher.ui.fragment.dialog.TemplatePropertiesDialog;
import com.epam.ketcher.ui.fragment.submenu.BondFragment;
import com.epam.ketcher.ui.fragment.submenu.PatternFragment;
import com.epam.ketcher.ui.fragment.submenu.ReactionFragment;
import com.epam.ketcher.ui.touchlistener.toolstouchlistener.pattern.PatternTouchListener;
import com.epam.ketcher.ui.view.KetcherView;
import com.epam.ketcher.ui.view.bottombar.BottomBarView;
import com.epam.ketcher.util.ChooseForMeThrasher;
import com.epam.ketcher.util.FigureCloneUtil;

class Tools {

    void clearTool(KetcherView ketcherView) {
        TemplateManager.get().deleteTemplateData();
        Command command = new Command();
        DataManager.get().unSelectAllFigures();
        // Remove events are collected before clear, so the command pushed to the undo stack holds
        // every removed figure; with no figures it holds no events but is still pushed.
        for (IFigure e : DataManager.get().getFigures()) {
            command.addEvent(EventFactory.getRemoveEvent(e));
        }
        DataManager.get().clear(false);
        HistoryManager.get().addToUndoStack(command);
        // Detaches the active tool's touch listener, so no tool stays armed on the emptied canvas.
        ketcherView.setTouchListener(null, false);
        ketcherView.invalidate();
    }

    /**
     * Each submenu tool returns true only when this call collapsed the bottom sheet; see
     * collapseSubmenu.
     */
    boolean elementsTool(FragmentManager fragmentManager, BottomSheetBehavior<View> bottomSheetBehavior, boolean isFloatingActionButtonClick) {
        TemplateManager.get().deleteTemplateData();
        return showSubmenu(ElementListFragment.newInstance(), fragmentManager, bottomSheetBehavior, isFloatingActionButtonClick);
    }

    /**
     * Unlike the element and R-group tools, the bonds, patterns and reaction tools also clear the
     * current selection.
     */
    boolean bondsTool(FragmentManager fragmentManager, BottomSheetBehavior<View> bottomSheetBehavior, boolean isFloatingActionButtonClick) {
        TemplateManager.get().deleteTemplateData();
        DataManager.get().unSelectAllFigures();
        return showSubmenu(BondFragment.newInstance(), fragmentManager, bottomSheetBehavior, isFloatingActionButtonClick);
    }

    boolean pattersTool(FragmentManager fragmentManager, BottomSheetBehavior<View> bottomSheetBehavior, boolean isFloatingActionButtonClick) {
        TemplateManager.get().deleteTemplateData();
        DataManager.get().unSelectAllFigures();
        return showSubmenu(PatternFragment.newInstance(), fragmentManager, bottomSheetBehavior, isFloatingActionButtonClick);
    }

    boolean rGroupTool(FragmentManager fragmentManager, BottomSheetBehavior<View> bottomSheetBehavior, boolean isFloatingActionButtonClick) {
        TemplateManager.get().deleteTemplateData();
        return showSubmenu(RGroupFragment.newInstance(), fragmentManager, bottomSheetBehavior, isFloatingActionButtonClick);
    }

    boolean reactionTool(FragmentManager fragmentManager, BottomSheetBehavior<View> bottomSheetBehavior, boolean isFloatingActionButtonClick) {
        TemplateManager.get().deleteTemplateData();
        DataManager.get().unSelectAllFigures();
        return showSubmenu(ReactionFragment.newInstance(), fragmentManager, bottomSheetBehavior, isFloatingActionButtonClick);
    }

    void copyTool(Context context, BottomBarView bottomBarView, FragmentManager fragmentManager) {
        // The dialog is looked up by its tag to tell whether it is already shown.
        TemplatePropertiesDialog dialog = (TemplatePropertiesDialog) fragmentManager.findFragmentByTag("TEMPLATE_PROPERTIES_DIALOG");
        // With no dialog open but a template left from an earlier copy, the copy button's pattern
        // listener is re-armed and the selection is not copied again.
        if (dialog == null && TemplateManager.get().getTemplateData().size() > 0) {
            bottomBarView.getChild(R.id.copy).
                    setSketcherTouchListener(new PatternTouchListener(context, new UserTemplateCreator()));
            return;
        }
        // Only an empty template is refilled, from clones of the selected figures with their
        // bonds; the originals are then deselected.
        if (TemplateManager.get().getTemplateData().size() < 1) {
            TemplateManager.get().setTemplateData(FigureCloneUtil.copy(DataManager.get().getSelectableFigureWithBonds()));
            DataManager.get().unSelectAllFigures();
        }

        // If the dialog is already open, nothing more happens; if the template is still empty
        // after copying, a hint is shown and the listener is removed.
        if (TemplateManager.get().getTemplateData().size() > 0) {
            if (dialog == null) {
                bottomBarView.getChild(R.id.copy).
                        setSketcherTouchListener(new PatternTouchListener(context, new UserTemplateCreator()));
                new TemplatePropertiesDialog().show(fragmentManager, "TEMPLATE_PROPERTIES_DIALOG");
            }
        } else {
            Toast.makeText(context, R.string.copy_advice, Toast.LENGTH_SHORT).show();
            bottomBarView.getChild(R.id.copy).setSketcherTouchListener(null);
        }
    }

    void cutTool(Context context, BottomBarView bottomBarView, FragmentManager fragmentManager) {
        TemplatePropertiesDialog dialog = (TemplatePropertiesDialog) fragmentManager.findFragmentByTag("TEMPLATE_PROPERTIES_DIALOG");
        // Same flow as copyTool, but when a template already exists the early return means the
        // selection is not deleted again.
        if (dialog == null && TemplateManager.get().getTemplateData().size() > 0) {
            bottomBarView.getChild(R.id.cut).
                    setSketcherTouchListener(new PatternTouchListener(context, new UserTemplateCreator()));
            return;
        }
        if (TemplateManager.get().getTemplateData().size() < 1) {
            // Unlike copy, the selection is not cleared here, because the selected figures are
            // deleted below.
            TemplateManager.get().setTemplateData(FigureCloneUtil.copy(DataManager.get().getSelectableFigureWithBonds()));
        }

        if (TemplateManager.get().getTemplateData().size() > 0) {
            if (dialog == null) {
                Command cutCommand = new Command();
                // Each selected figure is deleted through ChooseForMeThrasher.choose, which is
                // given cutCommand, and the filled command is then pushed once as a single undo
                // entry.
                for (IFigure selectableFigure : DataManager.get().getSelectableFigures()) {
                    DataManager.get().delete(ChooseForMeThrasher.choose(cutCommand, selectableFigure, false));
                }
                HistoryManager.get().addToUndoStack(cutCommand);

                bottomBarView.getChild(R.id.cut).
                        setSketcherTouchListener(new PatternTouchListener(context, new UserTemplateCreator()));
                new TemplatePropertiesDialog().show(fragmentManager, "TEMPLATE_PROPERTIES_DIALOG");
            }
        } else {
            Toast.makeText(context, R.string.copy_advice, Toast.LENGTH_SHORT).show();
            bottomBarView.getChild(R.id.cut).setSketcherTouchListener(null);
        }
    }

    /**
     * supporting method for show or update Submenu
     *
     * @param fragment
     */
    private boolean showSubmenu(Fragment fragment, FragmentManager fragmentManager, BottomSheetBehavior<View> bottomSheetBehavior, boolean isFloatingActionButtonClick) {
        // Fragments are compared by canonical class name, so picking the tool whose submenu is
        // already shown keeps the existing fragment and drops the new instance; only a missing or
        // different submenu is replaced.
        Fragment submenu = fragmentManager.findFragmentByTag("SUBMENU");

        if ((submenu == null) ||
                (!submenu.getClass().getCanonicalName().equals(fragment.getClass().getCanonicalName()))) {

            fragmentManager.beginTransaction()
                    .replace(R.id.submenu, fragment, "SUBMENU")
                    .commit();

        }
        return collapseSubmenu(bottomSheetBehavior, isFloatingActionButtonClick);
    }

    /**
     * Collapses the sheet and returns true only when it is not already collapsed and the tap did
     * not come from the floating action button; a button tap leaves the sheet state alone and
     * returns false.
     */
    private boolean collapseSubmenu(BottomSheetBehavior<View> bottomSheetBehavior, boolean isFloatingActionButtonClick) {
        if (bottomSheetBehavior.getState() != BottomSheetBehavior.STATE_COLLAPSED) {
            if (!isFloatingActionButtonClick) {
                if (bottomSheetBehavior.getState() != BottomSheetBehavior.STATE_COLLAPSED) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    return true;
                }
            }
        }
        return false;
    }
}
