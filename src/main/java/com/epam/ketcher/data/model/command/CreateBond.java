/*
 * Undoable bond creation. Redo calls addBond with the bond's pipe count on both end figures and
 * registers the bond in DataManager. Undo calls removeBond with the same count and removes the
 * figure.
 */
package com.epam.ketcher.data.model.command;

import com.epam.ketcher.data.repository.DataManager;
import com.epam.ketcher.ui.figure.bond.BondFigure;

class CreateBond implements SketchEvent {

    private BondFigure bond;

    CreateBond(BondFigure b) {
        bond = b;
    }

    @Override
    public void redo() {
        // Both ends receive the same pipe count, so undo's removeBond calls match these as long as
        // the bond's pipe count does not change in between.
        bond.getFrom().addBond(bond.getChemBond().getPipeCount());
        bond.getTo().addBond(bond.getChemBond().getPipeCount());
        DataManager.get().addFigure(bond);
    }

    @Override
    public void undo() {
        bond.getFrom().removeBond(bond.getChemBond().getPipeCount());
        bond.getTo().removeBond(bond.getChemBond().getPipeCount());
        DataManager.get().removeFigure(bond);
    }

    @Override
    public int getSortKey() {
        return EventPriority.CREATE_BOND_PRIORITY;
    }

    @Override
    public String toString() {
        return "CreateBond{" +
                "b=" + bond +
                '}';
    }

}
