package com.epam.ketcher.data.model.command;

/**
 * Undoable change of the sketch
 */
public interface SketchEvent {

    void redo();

    void undo();

    /**
     * Ordering key; values come from EventPriority.
     */
    int getSortKey();

}
