/*
 * Undoable element move. The constructor snapshots the figure's coordinates, so it must be built
 * before the figure is dragged. Undo and redo share one swap routine, which is followed by a
 * hydro-label refresh through HeteroatomUtil.
 */
package com.epam.ketcher.data.model.command;

import com.epam.ketcher.ui.figure.ElementFigure;
import com.epam.ketcher.util.HeteroatomUtil;

/**
 * Command for moving an element; undo and redo swap the stored position with the current one
 */
class MoveElement implements SketchEvent {

    private ElementFigure element;
    private float x;
    private float y;

    MoveElement(ElementFigure element) {
        this.element = element;
        x = this.element.getX();
        y = this.element.getY();
    }

    @Override
    public void redo() {
        // Because redo is the same swap, undo and redo must alternate. Two undos in a row would
        // put the figure back at the moved position.
        undo();
    }

    @Override
    public void undo() {
        float tmpX = element.getX();
        float tmpY = element.getY();

        element.setX(x);
        element.setY(y);
        // The label refresh runs after the new coordinates are set, so it sees the final position.
        HeteroatomUtil.updateHydroLabel(element);
        x = tmpX;
        y = tmpY;
    }

    @Override
    public int getSortKey() {
        return EventPriority.MOVE_ELEMENT_PRIORITY;
    }

    @Override
    public String toString() {
        return "MoveElement{" +
                "x=" + x +
                ", y=" + y +
                ", element=" + element +
                '}';
    }
}
