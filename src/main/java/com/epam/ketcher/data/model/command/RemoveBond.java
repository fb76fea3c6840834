/*
 * Undoable bond removal. The constructor already calls removeBond on both end figures but leaves
 * the bond registered in DataManager. Undo calls addBond on both ends and re-adds the figure, and
 * redo removes the figure and calls removeBond again. As a result, end counts stay balanced while
 * undo and redo alternate.
 */
package com.epam.ketcher.data.model.command;

import com.epam.ketcher.data.repository.DataManager;
import com.epam.ketcher.ui.figure.bond.BondFigure;

/**
 * Command for removing a bond
 */
class RemoveBond implements SketchEvent {

    private BondFigure bond;

    RemoveBond(BondFigure bond) {
        this.bond = bond;
        // Because this runs at construction, the ends reflect the removal before the first undo,
        // whose addBond calls offset it.
        this.bond.getTo().removeBond(bond.getChemBond().getPipeCount());
        this.bond.getFrom().removeBond(bond.getChemBond().getPipeCount());
    }

    @Override
    public void redo() {
        // Redo removes the figure from DataManager, which the constructor did not do.
        DataManager.get().removeFigure(this.bond);
        this.bond.getTo().removeBond(bond.getChemBond().getPipeCount());
        this.bond.getFrom().removeBond(bond.getChemBond().getPipeCount());
    }

    @Override
    public void undo() {
        this.bond.getTo().addBond(bond.getChemBond().getPipeCount());
        this.bond.getFrom().addBond(bond.getChemBond().getPipeCount());
        DataManager.get().addFigure(this.bond);
    }


    @Override
    public int getSortKey() {
        return EventPriority.REMOVE_BOND_PRIORITY;
    }

    @Override
    public String toString() {
        return "RemoveBond{" +
                "bond=" + bond +
                '}';
    }
}
