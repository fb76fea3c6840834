/*
 * Undoable element creation. Redo adds the held figure to the shared DataManager, and undo removes
 * it by its id rather than by the object.
 */
package com.epam.ketcher.data.model.command;

import com.epam.ketcher.data.repository.DataManager;
import com.epam.ketcher.ui.figure.ElementFigure;

/**
 * Command for add element to drawing
 */
class CreateElement implements SketchEvent {

    private ElementFigure element;

    CreateElement(ElementFigure e) {
        this.element = e;
    }

    @Override
    public void redo() {
        // The same instance kept since construction is re-added, so a redo after an undo restores
        // that exact figure.
        DataManager.get().addFigure(this.element);
    }

    @Override
    public void undo() {
        DataManager.get().removeFigure(element.getId());
    }


    @Override
    public int getSortKey() {
        return EventPriority.CREATE_ELEMENT_PRIORITY;
    }

    @Override
    public String toString() {
        return "CreateElement{" +
                "e=" + element +
                '}';
    }
}
