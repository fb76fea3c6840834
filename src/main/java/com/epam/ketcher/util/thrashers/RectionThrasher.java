/*
 * Deletes a single reaction figure by recording a remove event for it on the command given at
 * construction, then removing it from the data manager passed in; no other figures are touched.
 */
package com.epam.ketcher.util.thrashers;

import com.epam.ketcher.data.model.command.Command;
import com.epam.ketcher.data.model.command.EventFactory;
import com.epam.ketcher.data.repository.DataManager;
import com.epam.ketcher.ui.figure.IFigure;

/**
 * remove reaction
 */
public class RectionThrasher implements Thrasher {
    private Command command;

    private IFigure reactionFigure;

    public RectionThrasher(Command command, IFigure reactionFigure) {
        this.command = command;
        this.reactionFigure = reactionFigure;
    }

    @Override
    public void delete(DataManager dm) {
        this.command.addEvent(EventFactory.getRemoveEvent(reactionFigure));
        dm.removeFigure(reactionFigure);
    }
}
