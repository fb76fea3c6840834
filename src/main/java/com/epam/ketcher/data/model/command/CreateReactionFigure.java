/*
 * Undoable creation of a reaction figure. Redo registers the held figure in DataManager, and undo
 * removes it again by the figure's id.
 */
package com.epam.ketcher.data.model.command;

import com.epam.ketcher.data.repository.DataManager;
import com.epam.ketcher.ui.figure.reaction.ReactionFigure;

class CreateReactionFigure implements SketchEvent{

    private ReactionFigure reactionFigure;

    CreateReactionFigure(ReactionFigure reactionFigure) {
        this.reactionFigure = reactionFigure;
    }

    @Override
    public void redo() {
        // The same instance is re-added on each redo.
        DataManager.get().addFigure(reactionFigure);
    }

    @Override
    public void undo() {
        DataManager.get().removeFigure(reactionFigure.getId());
    }

    @Override
    public int getSortKey() {
        return EventPriority.CREATE_REACTION_FIGURE_PRIORITY;
    }

    @Override
    public String toString() {
        return "CreateReactionFigure{" +
                "reactionFigure=" + reactionFigure +
                '}';
    }
}
