/*
 * Deletes a bond from the DataManager and also deletes each end element that has no other bond,
 * recording a remove event for every figure in the Command. Bond counts are taken before anything
 * is removed.
 */
package com.epam.ketcher.util;

import com.epam.ketcher.data.model.command.Command;
import com.epam.ketcher.data.model.command.EventFactory;
import com.epam.ketcher.data.repository.DataManager;
import com.epam.ketcher.ui.figure.ElementFigure;
import com.epam.ketcher.ui.figure.IFigure;
import com.epam.ketcher.ui.figure.bond.BondFigure;
import com.epam.ketcher.util.thrashers.Thrasher;

import java.util.List;

public class BondWithTerminalElementsThrasher implements Thrasher {
    private Command command;
    private BondFigure bondFigure;

    public BondWithTerminalElementsThrasher(Command command, IFigure bondFigure) {
        this.command = command;
        this.bondFigure = (BondFigure) bondFigure;
    }

    @Override
    public void delete(DataManager dm) {
        ElementFigure from = this.bondFigure.getFrom();
        ElementFigure to = this.bondFigure.getTo();

        // Both lookups run before any removal, so each count still includes the bond that is being
        // deleted.
        List<IFigure> bondsFrom = dm.find(new BondFinder(from));
        List<IFigure> bondsTo = dm.find(new BondFinder(to));

        // A count of 1 means this bond is the element's only bond, so removing it would leave the
        // element isolated.
        if (bondsFrom.size() == 1) {
            dm.removeFigure(this.bondFigure.getFrom());
            command.addEvent(EventFactory.getRemoveEvent(this.bondFigure.getFrom()));
        }
        if (bondsTo.size() == 1) {
            dm.removeFigure(this.bondFigure.getTo());
            command.addEvent(EventFactory.getRemoveEvent(this.bondFigure.getTo()));
        }

        // The bond's remove event is recorded after the events for its end elements.
        command.addEvent(EventFactory.getRemoveEvent(this.bondFigure));
        dm.removeFigure(this.bondFigure);
    }
}
