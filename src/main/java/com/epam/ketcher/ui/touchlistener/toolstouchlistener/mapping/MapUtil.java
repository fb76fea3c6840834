/*
 * Links two atoms across the reaction arrow with a shared mapping number and records the change as
 * one undoable Command. make first checks, through isMappingAvailable, that both figures exist,
 * have different ids and lie on opposite sides of the arrow's x. It then chooses which figure's
 * number wins or draws a fresh one, updates the figures, and pushes the Command onto
 * HistoryManager's undo stack.
 */
package com.epam.ketcher.ui.touchlistener.toolstouchlistener.mapping;

import com.epam.ketcher.data.model.command.AddMapping;
import com.epam.ketcher.data.model.command.Command;
import com.epam.ketcher.data.model.command.UpdateMapping;
import com.epam.ketcher.data.repository.DataManager;
import com.epam.ketcher.data.repository.HistoryManager;
import com.epam.ketcher.data.repository.MappingManager;
import com.epam.ketcher.ui.figure.ElementFigure;

class MapUtil {
    static boolean make(ElementFigure fromElementFigure, ElementFigure toElementFigure) {
        boolean result;
        if (isMappingAvailable(fromElementFigure, toElementFigure)) {
            Command command = new Command();
            // When both figures already carry numbers, the source's number overwrites the
            // target's; e.g. from 3 and to 5 ends with both at 3. Each UpdateMapping gets the
            // figure, its current number and the number it is about to receive.
            if (fromElementFigure.getMapping() != 0 && toElementFigure.getMapping() != 0) {
                command.addEvent(new UpdateMapping(toElementFigure, toElementFigure.getMapping(), fromElementFigure.getMapping()));
                toElementFigure.setMapping(fromElementFigure.getMapping());
            } else if (fromElementFigure.getMapping() > 0) {
                command.addEvent(new UpdateMapping(toElementFigure, toElementFigure.getMapping(), fromElementFigure.getMapping()));
                toElementFigure.setMapping(fromElementFigure.getMapping());
            } else if (toElementFigure.getMapping() > 0) {
                command.addEvent(new UpdateMapping(fromElementFigure, fromElementFigure.getMapping(), toElementFigure.getMapping()));
                fromElementFigure.setMapping(toElementFigure.getMapping());
            } else {
                // Neither figure is mapped, so both take one new number from MappingManager's
                // counter, and each gets its own AddMapping event.
                int mapping = MappingManager.get().increaseMappingCount();
                fromElementFigure.setMapping(mapping);
                toElementFigure.setMapping(mapping);
                command.addEvent(new AddMapping(fromElementFigure, fromElementFigure.getMapping()));
                command.addEvent(new AddMapping(toElementFigure, toElementFigure.getMapping()));
            }
            HistoryManager.get().addToUndoStack(command);
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    private static boolean isMappingAvailable(ElementFigure fromElementFigure, ElementFigure toElementFigure) {
        boolean result = false;
        if (fromElementFigure != null && toElementFigure != null && DataManager.get().getArrow() != null && (!fromElementFigure.getId().equals(toElementFigure.getId()))) {
            float arrowX = DataManager.get().getArrow().getX();
            // The comparisons are strict: with the arrow at x 100, atoms at 40 and 160 qualify in
            // either order, but an atom exactly at 100 never does.
            if (fromElementFigure.getX() < arrowX && toElementFigure.getX() > arrowX) {
                result = true;
            } else if (fromElementFigure.getX() > arrowX && toElementFigure.getX() < arrowX) {
                result = true;
            }
        }
        return result;
    }
}
