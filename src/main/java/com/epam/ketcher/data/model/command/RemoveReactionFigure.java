/*
 * Undoable removal of a reaction figure. Redo removes the figure from DataManager and undo re-adds
 * the same instance. Construction leaves the model untouched.
 */
package com.epam.ketcher.data.model.command;

import com.epam.ketcher.data.repository.DataManager;
import com.epam.ketcher.ui.figure.reaction.ReactionFigure;

class RemoveReactionFigure implements SketchEvent {

    private ReactionFigure reactionFigure;

    RemoveReactionFigure(ReactionFigure reactionFigure) {
        this.reactionFigure = reactionFigure;
    }

    @Override
    public void redo() {
        // Removal here passes the figure object, while CreateReactionFigure removes by id.
        DataManager.get().removeFigure(reactionFigure);
    }

    @Override
    public void undo() {
        DataManager.get().addFigure(reactionFigure);
    }

    @Override
    public int getSortKey() {
        return EventPriority.REMOVE_REACTION_FIGURE_PRIORITY;
    }

    @Override
    public String toString() {
        return "RemoveReactionFigure{" +
                "reactionFigure=" + reactionFigure +
                '}';
    }
}
