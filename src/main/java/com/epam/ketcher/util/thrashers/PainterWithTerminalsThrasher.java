/*
 * Deletes an element like its parent, but each attached bond is handed to a
 * BondWithTerminalElementsThrasher instead of a BondThrasher; the rest of delete is inherited
 * unchanged.
 */
package com.epam.ketcher.util.thrashers;

import com.epam.ketcher.data.model.command.Command;
import com.epam.ketcher.ui.figure.ElementFigure;
import com.epam.ketcher.ui.figure.IFigure;
import com.epam.ketcher.util.BondWithTerminalElementsThrasher;

public class PainterWithTerminalsThrasher extends PainterThrasher {

    public PainterWithTerminalsThrasher(Command command, ElementFigure figure) {
        super(command, figure);
    }

    @Override
    protected Thrasher getBondThrasher(Command command, IFigure figure) {
        return new BondWithTerminalElementsThrasher(command, figure);
    }
}
