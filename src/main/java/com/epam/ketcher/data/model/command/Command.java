/*
 * Groups the sketch events of one user action so they can be undone or redone together. Events are
 * appended in order through addEvent. Undo and redo each reverse the list in place before
 * iterating, so the calls must alternate, starting with undo. needCentering reports whether the
 * group contains the centering marker.
 */
package com.epam.ketcher.data.model.command;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Command {

    private List<SketchEvent> heap;
    private Comparator undoSorting;
    private Comparator redoSorting;

    public Command() {
        heap = new ArrayList<SketchEvent>();
        undoSorting = new UndoSorting();
        redoSorting = new RedoSorting();
    }

    public void undo() {
        // The list stays reversed after this call. For example, [a,b,c] is undone as c,b,a, and
        // the next redo flips it back and runs a,b,c.
        Collections.reverse(heap);
        for (SketchEvent sketchEvent : heap) {
            sketchEvent.undo();
        }
    }


    public void redo() {
        // This relies on a preceding undo. Calling redo first would run the events newest-first.
        Collections.reverse(heap);
        for (SketchEvent sketchEvent : heap) {
            sketchEvent.redo();
        }
    }

    public Command addEvent(SketchEvent event) {
        // Null is dropped, so callers can pass EventFactory results that are null, such as bond
        // move events.
        if (event != null) {
            heap.add(event);
        }
        return this;
    }

    /**
     * @return true if Command holds no events (doesn't change any drawing state)
     */
    public boolean isEmpty() {
        return heap.isEmpty();
    }

    public boolean needCentering(){
        // The marker's own undo and redo do nothing, so its only effect is to make this method
        // return true.
        for (SketchEvent sketchEvent : heap) {
            if (sketchEvent instanceof CenteringEvent) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        return "Command{" +
                "heap=" + heap +
                '}';
    }

    /**
     * Orders events by ascending sort key, for example key 0 before key 2.
     */
    private class UndoSorting implements Comparator<SketchEvent> {
        @Override
        public int compare(SketchEvent lhs, SketchEvent rhs) {
            return lhs.getSortKey() > rhs.getSortKey() ? 1 : (lhs.getSortKey() < rhs.getSortKey() ? -1 : 0);
        }
    }

    /**
     * Reverse of UndoSorting: key 2 comes before key 0.
     */
    class RedoSorting implements Comparator<SketchEvent> {
        @Override
        public int compare(SketchEvent lhs, SketchEvent rhs) {
            return lhs.getSortKey() < rhs.getSortKey() ? 1 : (lhs.getSortKey() > rhs.getSortKey() ? -1 : 0);
        }
    }

}
