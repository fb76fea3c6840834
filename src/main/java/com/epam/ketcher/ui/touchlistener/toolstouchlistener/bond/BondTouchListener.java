/*
 * Handles touches for the bond tool: on each press it picks a BondMaker by what lies under the
 * finger and forwards the rest of the gesture to it. Empty space, or a figure that is neither an
 * element nor a bond, gets EmptySpaceBondMaker; an element gets MergePainterBondMaker; a bond gets
 * MergeBondMaker. A cancelled gesture ends in the maker's resolveConflict, which finishes or rolls
 * back according to its own state.
 */
package com.epam.ketcher.ui.touchlistener.toolstouchlistener.bond;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.epam.ketcher.data.model.domain.ChemBondBuilder;
import com.epam.ketcher.ui.figure.ElementFigure;
import com.epam.ketcher.ui.figure.IFigure;
import com.epam.ketcher.ui.figure.bond.BondFigure;
import com.epam.ketcher.ui.touchlistener.toolstouchlistener.BaseTouchListener;
import com.epam.ketcher.ui.view.Screen;

import java.io.IOException;

public class BondTouchListener extends BaseTouchListener {

    private ChemBondBuilder builder;
    /**
     * Until the first ACTION_DOWN, events go to a maker that only logs.
     */
    private BondMaker bondMaker = new FakeBondMaker();

    public BondTouchListener(Context context, ChemBondBuilder builder) {
        super(context);
        this.builder = builder;
    }

    /**
     * Always consumes the event and invalidates the view, so each step of the gesture is redrawn.
     */
    @Override
    public boolean onTouch(View view, Screen screen, MotionEvent motionEvent, float x, float y) {
        chooseAndPerformAction(view, screen, motionEvent, x, y);
        view.invalidate();
        return true;
    }

    private void chooseAndPerformAction(View view, Screen screen, MotionEvent motionEvent, float x, float y) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The view is cast to Screen to look up the figure at the touch point; null means
                // empty space.
                IFigure selectedFigure = checkTouch((Screen) view, x, y);
                chooseBondMaker(selectedFigure);
                bondMaker.down(screen, x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                bondMaker.move(screen, x, y);
                break;
            case MotionEvent.ACTION_UP:
                bondMaker.up(screen, x, y);
                break;
            // Routed to resolveConflict rather than cancel, so each maker decides from its own
            // state whether to complete the edit or undo it.
            case MotionEvent.ACTION_CANCEL:
                try {
                    bondMaker.resolveConflict();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    private void chooseBondMaker(IFigure selectedFigure) {
        if (selectedFigure == null) {
            bondMaker = new EmptySpaceBondMaker(builder);
        } else if (selectedFigure instanceof ElementFigure) {
            bondMaker = new MergePainterBondMaker(builder, selectedFigure);
        } else if (selectedFigure instanceof BondFigure) {
            bondMaker = new MergeBondMaker(builder, (BondFigure) selectedFigure);
        } else {
            bondMaker = new EmptySpaceBondMaker(builder);
        }
    }

    /**
     * Same path as ACTION_CANCEL, for callers outside the touch stream; an IOException is printed,
     * not thrown.
     */
    @Override
    public void resolveConflict() {
        try {
            bondMaker.resolveConflict();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
