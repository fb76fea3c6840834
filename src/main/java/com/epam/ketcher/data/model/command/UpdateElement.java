/*
 * Undoable replacement of one element figure by another. Redo swaps before out for after in
 * DataManager, and undo swaps them back. Each step then refreshes the hydro label of the figure
 * now present and rebuilds mappings through MappingManager. Unlike UpdateBond, construction leaves
 * DataManager untouched.
 */
package com.epam.ketcher.data.model.command;

import com.epam.ketcher.data.repository.DataManager;
import com.epam.ketcher.data.repository.MappingManager;
import com.epam.ketcher.ui.figure.ElementFigure;
import com.epam.ketcher.util.HeteroatomUtil;

/**
 * Command for element changing type
 */
class UpdateElement implements SketchEvent {

    private ElementFigure before;
    ElementFigure after;

    UpdateElement(ElementFigure before, ElementFigure after) {
        this.before = before;
        this.after = after;
    }

    @Override
    public void redo() {
        DataManager.get().removeFigure(this.before);
        DataManager.get().addFigure(this.after);
        // The label is refreshed on the incoming figure only after it is registered.
        HeteroatomUtil.updateHydroLabel(after);
        MappingManager.get().setupMapping();
    }

    @Override
    public void undo() {
        DataManager.get().removeFigure(this.after);
        DataManager.get().addFigure(this.before);
        // Undo refreshes before, the figure that is present again.
        HeteroatomUtil.updateHydroLabel(before);
        MappingManager.get().setupMapping();
    }


    @Override
    public String toString() {
        return "UpdateElement{" +
                "before=" + before +
                ", after=" + after +
                '}';
    }

    @Override
    public int getSortKey() {
        return EventPriority.UPDATE_ELEMENT_PRIORITY;
    }
}
