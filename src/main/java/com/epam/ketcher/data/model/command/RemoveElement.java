/*
 * Undoable element removal. Redo takes the figure out of DataManager, and undo puts it back. Both
 * then refresh the element's hydro label and rebuild mappings through MappingManager, because the
 * set of present elements changed. Unlike RemoveBond, construction changes nothing.
 */
package com.epam.ketcher.data.model.command;

import com.epam.ketcher.data.repository.DataManager;
import com.epam.ketcher.data.repository.MappingManager;
import com.epam.ketcher.ui.figure.ElementFigure;
import com.epam.ketcher.util.HeteroatomUtil;

/**
 * Command for drawing model for remove element
 */
class RemoveElement implements SketchEvent {

    private ElementFigure element;

    RemoveElement(ElementFigure element) {
        this.element = element;
    }

    @Override
    public void redo() {
        DataManager.get().removeFigure(this.element);
        HeteroatomUtil.updateHydroLabel(element);
        // Mappings are rebuilt after removal so that shared mapping state reflects the remaining
        // elements.
        MappingManager.get().setupMapping();
    }

    @Override
    public void undo() {
        DataManager.get().addFigure(this.element);
        HeteroatomUtil.updateHydroLabel(element);
        MappingManager.get().setupMapping();
    }


    @Override
    public int getSortKey() {
        return EventPriority.REMOVE_ELEMENT_PRIORITY;
    }

    @Override
    public String toString() {
        return "RemoveElement{" +
                "element=" + element +
                '}';
    }
}
