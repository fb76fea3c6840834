/*
 * Undoable replacement of one bond figure by another, such as a changed bond type. The constructor
 * swaps the two figures in DataManager at once but leaves the end-figure bond counts alone. Undo
 * and redo swap the figures back and forth and shift each end's count from one bond's pipe count
 * to the other's. Afterwards they refresh hydro labels across every figure in DataManager.
 */
package com.epam.ketcher.data.model.command;

import com.epam.ketcher.data.repository.DataManager;
import com.epam.ketcher.ui.figure.bond.BondFigure;
import com.epam.ketcher.util.HeteroatomUtil;

/**
 * Command for bond changing type
 */
class UpdateBond implements SketchEvent {

    private BondFigure before;
    BondFigure after;

    UpdateBond(BondFigure before, BondFigure after) {
        this.before = before;
        this.after = after;
        // The swap happens during construction, so EventFactory.getUpdateEvent already changes the
        // model.
        DataManager.get().removeFigure(this.before);
        DataManager.get().addFigure(this.after);
    }

    @Override
    public void redo() {
        DataManager.get().removeFigure(this.before);
        // The old bond's count comes off its ends before the new one is added. For example, with
        // pipe counts 1 and 2, each end gets removeBond(1) and then addBond(2); undo does the
        // reverse.
        this.before.getTo().removeBond(before.getChemBond().getPipeCount());
        this.before.getFrom().removeBond(before.getChemBond().getPipeCount());

        DataManager.get().addFigure(this.after);
        // The ends are taken from after itself, so this also holds if the two figures reference
        // different end objects.
        this.after.getTo().addBond(after.getChemBond().getPipeCount());
        this.after.getFrom().addBond(after.getChemBond().getPipeCount());
        // The whole figure list is refreshed because both end figures had their bond counts
        // changed.
        HeteroatomUtil.updateListHydroLabel(DataManager.get().getFigures());
    }

    @Override
    public void undo() {
        DataManager.get().removeFigure(this.after);
        this.after.getTo().removeBond(after.getChemBond().getPipeCount());
        this.after.getFrom().removeBond(after.getChemBond().getPipeCount());

        DataManager.get().addFigure(this.before);
        this.before.getTo().addBond(before.getChemBond().getPipeCount());
        this.before.getFrom().addBond(before.getChemBond().getPipeCount());
        HeteroatomUtil.updateListHydroLabel(DataManager.get().getFigures());
    }


    @Override
    public int getSortKey() {
        return EventPriority.UPDATE_BOND_PRIORITY;
    }

    @Override
    public String toString() {
        return "UpdateBond{" +
                "before=" + before +
                ", after=" + after +
                '}';
    }
}
