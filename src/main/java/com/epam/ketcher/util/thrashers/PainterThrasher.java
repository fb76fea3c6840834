/*
 * Deletes an element figure together with its bonds. delete finds the bonds attached to the
 * element, passes each to the data manager with the thrasher returned by getBondThrasher, then
 * records a remove event for the element and removes it. Bond deletions are requested before the
 * element itself is removed.
 */
package com.epam.ketcher.util.thrashers;

import com.epam.ketcher.data.model.command.Command;
import com.epam.ketcher.data.model.command.EventFactory;
import com.epam.ketcher.data.repository.DataManager;
import com.epam.ketcher.ui.figure.ElementFigure;
import com.epam.ketcher.ui.figure.IFigure;
import com.epam.ketcher.util.BondFinder;

import java.util.ArrayList;
import java.util.Collection;

/**
 * remove element
 */
public class PainterThrasher implements Thrasher {
    private Command command;

    private ElementFigure element;

    public PainterThrasher(Command command, ElementFigure element) {
        this.command = command;
        this.element = element;
    }

    @Override
    public void delete(DataManager dm) {

        ArrayList<IFigure> removeFigureArray = new ArrayList<>();
        if (element != null) {
            // The bond search goes through the DataManager singleton, not the dm argument.
            Collection<IFigure> bondsForDelete = DataManager.get().find(new BondFinder(element));
            for (IFigure bond : bondsForDelete) {
                dm.delete(getBondThrasher(command, bond));
            }
        }
        this.command.addEvent(EventFactory.getRemoveEvent(element));
        removeFigureArray.add(element);

        for (IFigure f : removeFigureArray) {
            dm.removeFigure(f);
        }
    }

    /**
     * Subclasses override this to choose how each attached bond gets deleted.
     */
    protected Thrasher getBondThrasher(Command cmd, IFigure bond) {
        return new BondThrasher(cmd, bond);
    }

}
