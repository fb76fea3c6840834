/*
 * Picks the Thrasher that deletes a figure, based on the figure's type and on whether lone
 * terminal elements should go with it.
 */
package com.epam.ketcher.util;

import com.epam.ketcher.data.model.command.Command;
import com.epam.ketcher.ui.figure.ElementFigure;
import com.epam.ketcher.ui.figure.IFigure;
import com.epam.ketcher.ui.figure.bond.BondFigure;
import com.epam.ketcher.ui.figure.reaction.ReactionFigure;
import com.epam.ketcher.util.thrashers.BondThrasher;
import com.epam.ketcher.util.thrashers.PainterThrasher;
import com.epam.ketcher.util.thrashers.PainterWithTerminalsThrasher;
import com.epam.ketcher.util.thrashers.RectionThrasher;
import com.epam.ketcher.util.thrashers.Thrasher;

public class ChooseForMeThrasher {

    /**
     * withTerminals picks the WithTerminal variants for bonds and elements; reactions ignore it. Any
     * other figure type returns null, so callers must check.
     */
    public static Thrasher choose(Command command, IFigure f, boolean withTerminals) {
        if (f instanceof BondFigure) {
            // With withTerminals, a bond deletion also removes any end element that is left with
            // no bond.
            if (withTerminals) {
                return new BondWithTerminalElementsThrasher(command, f);
            } else {
                return new BondThrasher(command, f);
            }
        } else if (f instanceof ElementFigure) {
            if (withTerminals) {
                return new PainterWithTerminalsThrasher(command, (ElementFigure) f);
            } else {
                return new PainterThrasher(command, (ElementFigure) f);
            }

        } else if (f instanceof ReactionFigure) {
            // Reactions get this thrasher whatever withTerminals is.
            return new RectionThrasher(command, f);
        }
        // Reached for any figure that is neither a bond, an element nor a reaction.
        return null;
    }
}
