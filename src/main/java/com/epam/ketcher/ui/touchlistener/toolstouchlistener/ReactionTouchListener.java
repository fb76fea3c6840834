/*
 * Reaction tool. A lift on empty canvas builds a reaction figure through the supplied builder and
 * adds it to DataManager as one undoable create command. A lift over an element figure does
 * nothing, and an arrow is refused when the canvas already holds one.
 */
package com.epam.ketcher.ui.touchlistener.toolstouchlistener;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.epam.ketcher.data.model.command.Command;
import com.epam.ketcher.data.model.command.EventFactory;
import com.epam.ketcher.data.model.domain.ReactionFigureBuilder;
import com.epam.ketcher.data.repository.DataManager;
import com.epam.ketcher.data.repository.HistoryManager;
import com.epam.ketcher.ui.figure.AbsElementFigure;
import com.epam.ketcher.ui.figure.reaction.ArrFigure;
import com.epam.ketcher.ui.figure.reaction.ReactionFigure;
import com.epam.ketcher.ui.view.Screen;

public class ReactionTouchListener extends BaseTouchListener {
    private ReactionFigureBuilder reactionFigureBuilder;

    public ReactionTouchListener(Context context, ReactionFigureBuilder reactionFigureBuilder) {
        super(context);
        this.reactionFigureBuilder = reactionFigureBuilder;
    }

    @Override
    public boolean onTouch(View v, Screen view, MotionEvent event, float x, float y) {
        Command command = new Command();

        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Only element figures block placement; other figures under the point are ignored.
            AbsElementFigure first = checkTouch((Screen) v, x, y, null, AbsElementFigure.class);
            if (first == null) {
                // Subtracts the screen's pan offset, so a lift at x 200 with dx 30 places the
                // figure at x 170.
                ReactionFigure f = reactionFigureBuilder.buildFigure(x-view.getDx(), y- view.getDy()
                );
                if (checkPossibility(f)) {
                    DataManager.get().addFigure(f);
                    command.addEvent(EventFactory.getCreateEvent(f));
                    HistoryManager.get().addToUndoStack(command);
                    // The redraw happens only when a figure was added.
                    v.invalidate();
                }
            }
        }
        return true;
    }

    @Override
    public void resolveConflict() {

    }

    /**
     * Non-arrow figures always pass. An ArrFigure passes only while DataManager reports no arrow.
     */
    private boolean checkPossibility(ReactionFigure f) {
        return !(f instanceof ArrFigure) || DataManager.get().getArrow() == null;
    }
}
