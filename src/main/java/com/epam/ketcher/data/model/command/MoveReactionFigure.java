/*
 * Undoable move of a reaction figure. The constructor snapshots its coordinates before the move,
 * and undo and redo each swap the snapshot with the figure's current position.
 */
package com.epam.ketcher.data.model.command;

import com.epam.ketcher.ui.figure.reaction.ReactionFigure;

class MoveReactionFigure implements SketchEvent {
    private ReactionFigure reactionFigure;
    private float x;
    private float y;

    MoveReactionFigure(ReactionFigure reactionFigure) {
        this.reactionFigure = reactionFigure;
        x = this.reactionFigure.getX();
        y = this.reactionFigure.getY();
    }

    @Override
    public void redo() {
        undo();
    }

    @Override
    public void undo() {
        // Example: snapshot (0,0) with the figure dragged to (5,3). Undo sets (0,0) and stores
        // (5,3), and the redo that follows restores (5,3).
        float tmpX = reactionFigure.getX();
        float tmpY = reactionFigure.getY();

        reactionFigure.setX(x);
        reactionFigure.setY(y);

        x = tmpX;
        y = tmpY;
    }

    @Override
    public int getSortKey() {
        return EventPriority.MOVE_REACTION_FIGURE_PRIORITY;
    }

    @Override
    public String toString() {
        return "MoveReactionFigure{" +
                "x=" + x +
                ", y=" + y +
                ", reactionFigure=" + reactionFigure +
                '}';
    }
}
