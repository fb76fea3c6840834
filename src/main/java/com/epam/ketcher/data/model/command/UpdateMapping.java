/*
 * Undoable change of one element's mapping between two numbers fixed at construction. Redo writes
 * afterMapping and undo writes beforeMapping, and each then calls MappingManager.setupMapping so
 * that shared mapping state follows. Nothing is applied when the event is built.
 */
package com.epam.ketcher.data.model.command;

import com.epam.ketcher.data.repository.MappingManager;
import com.epam.ketcher.ui.figure.ElementFigure;

public class UpdateMapping implements SketchEvent {

    private ElementFigure elementFigure;
    private int beforeMapping;
    private int afterMapping;

    public UpdateMapping(ElementFigure elementFigure, int beforeMapping, int afterMapping) {
        this.elementFigure = elementFigure;
        this.beforeMapping = beforeMapping;
        this.afterMapping = afterMapping;
    }

    @Override
    public void redo() {
        // Example: with before 3 and after 5, redo sets 5 and undo sets 3.
        elementFigure.setMapping(afterMapping);
        MappingManager.get().setupMapping();
    }

    @Override
    public void undo() {
        elementFigure.setMapping(beforeMapping);
        MappingManager.get().setupMapping();
    }

    @Override
    public int getSortKey() {
        return EventPriority.UPDATE_MAPPING_PRIORITY;
    }
}
