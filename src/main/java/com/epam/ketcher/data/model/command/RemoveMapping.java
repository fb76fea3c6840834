/*
 * Undoable clearing of one element's mapping. Redo writes 0, and undo writes back the number given
 * at construction. Each step is followed by MappingManager.setupMapping.
 */
package com.epam.ketcher.data.model.command;

import com.epam.ketcher.data.repository.MappingManager;
import com.epam.ketcher.ui.figure.ElementFigure;

public class RemoveMapping implements SketchEvent {

    private ElementFigure elementFigure;
    private int beforeMapping;

    public RemoveMapping(ElementFigure elementFigure, int beforeMapping) {
        this.elementFigure = elementFigure;
        // This must be the figure's value before clearing, since undo writes it back verbatim.
        this.beforeMapping = beforeMapping;
    }

    @Override
    public void redo() {
        elementFigure.setMapping(0);
        MappingManager.get().setupMapping();
    }

    @Override
    public void undo() {
        elementFigure.setMapping(beforeMapping);
        MappingManager.get().setupMapping();
    }

    @Override
    public int getSortKey() {
        return EventPriority.REMOVE_MAPPING_PRIORITY;
    }
}
