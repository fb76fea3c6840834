/*
 * Undoable event that writes a mapping number onto one element figure on redo and writes 0 on
 * undo. After each write, MappingManager.setupMapping runs so the shared mapping state follows the
 * change.
 */
package com.epam.ketcher.data.model.command;

import com.epam.ketcher.data.repository.MappingManager;
import com.epam.ketcher.ui.figure.ElementFigure;

public class AddMapping implements SketchEvent {

    private ElementFigure elementFigure;
    private int mapping;

    public AddMapping(ElementFigure elementFigure, int mapping) {
        this.elementFigure = elementFigure;
        this.mapping = mapping;
    }

    @Override
    public void redo() {
        elementFigure.setMapping(mapping);
        MappingManager.get().setupMapping();
    }

    @Override
    public void undo() {
        // 0 is the same value RemoveMapping.redo writes to clear a mapping.
        elementFigure.setMapping(0);
        MappingManager.get().setupMapping();
    }

    @Override
    public int getSortKey() {
        return EventPriority.ADD_MAPPING_PRIORITY;
    }
}
