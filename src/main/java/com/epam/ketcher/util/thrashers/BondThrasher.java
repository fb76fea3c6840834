/*
 * Deletes one bond figure: delete records a remove event for the bond on the command given at
 * construction, then removes the bond from the data manager passed in.
 */
package com.epam.ketcher.util.thrashers;

import com.epam.ketcher.data.model.command.Command;
import com.epam.ketcher.data.model.command.EventFactory;
import com.epam.ketcher.data.repository.DataManager;
import com.epam.ketcher.ui.figure.IFigure;
import com.epam.ketcher.ui.figure.bond.BondFigure;

/**
 * remove bond
 */
public class BondThrasher implements Thrasher {
    private Command command;

    private BondFigure bondFigure;

    public BondThrasher(Command command, IFigure figure) {
        this.command = command;
        // The cast throws ClassCastException unless the figure is a BondFigure.
        this.bondFigure = (BondFigure) figure;
    }

    @Override
    public void delete(DataManager dm) {
        this.command.addEvent(EventFactory.getRemoveEvent(bondFigure));
        dm.removeFigure(bondFigure);
    }
}
