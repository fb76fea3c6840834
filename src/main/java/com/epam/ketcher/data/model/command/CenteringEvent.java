package com.epam.ketcher.data.model.command;

/**
 * Marker event telling that the sketch should be centered
 */
class CenteringEvent implements SketchEvent {

    /**
     * Redo and undo do nothing; needCentering only checks that this event is present.
     */
    @Override
    public void redo() {

    }

    @Override
    public void undo() {

    }

    @Override
    public int getSortKey() {
        return EventPriority.CENTERING_EVENT_PRIORITY;
    }
}
