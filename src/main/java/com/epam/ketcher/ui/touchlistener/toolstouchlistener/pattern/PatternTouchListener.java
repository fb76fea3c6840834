/*
 * Routes the pattern tool's touch events to one of three pattern makers, chosen at touch-down by
 * what lies under the finger. A touched element, a touched bond or empty space each select their
 * own maker. That maker then gets every later move, up and cancel event until the next down. After
 * each event, selection is cleared from all bond figures and the view is redrawn.
 */
package com.epam.ketcher.ui.touchlistener.toolstouchlistener.pattern;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.epam.ketcher.data.repository.DataManager;
import com.epam.ketcher.ui.figure.ElementFigure;
import com.epam.ketcher.ui.figure.IFigure;
import com.epam.ketcher.ui.figure.bond.BondFigure;
import com.epam.ketcher.ui.figure.pattern.PatternCreator;
import com.epam.ketcher.ui.touchlistener.toolstouchlistener.BaseTouchListener;
import com.epam.ketcher.ui.view.Screen;

public class PatternTouchListener extends BaseTouchListener {
    private PatternMaker patternMaker;
    private MergePainterPatternMaker mergePainterPatternMaker;
    private MergeBondPatternMaker mergeBondPatternMaker;
    private EmptySpacePatternMaker emptySpacePatternMaker;

    public PatternTouchListener(Context context, PatternCreator patternCreator) {
        super(context);
        // A placeholder maker, so move and up events that arrive before any down still have a
        // target.
        patternMaker = new FakePatternMaker(null);
        mergePainterPatternMaker = new MergePainterPatternMaker(patternCreator);
        mergeBondPatternMaker = new MergeBondPatternMaker(patternCreator);
        emptySpacePatternMaker = new EmptySpacePatternMaker(patternCreator);
    }

    @Override
    public boolean onTouch(View view, Screen screen, MotionEvent motionEvent, float x, float y) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                initPatternMaker(view, screen, x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                patternMaker.move(x, y);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                patternMaker.up(x, y);
                break;
        }
        // Runs after every action, so no bond figure stays marked as selected between events.
        cancelSelection();
        view.invalidate();
        return super.onTouch(view, screen, motionEvent, x, y);
    }

    private void cancelSelection() {
        for (IFigure figure : DataManager.get().getFigures()) {
            if (figure instanceof BondFigure)
                figure.setSelected(false);
        }
    }

    /**
     * The view must be a Screen, since it is cast for the hit test. The maker is given its screen
     * and view before down. move is called at once with the down point so the pattern shows
     * immediately.
     */
    private void initPatternMaker(View view, Screen screen, float x, float y) {
        IFigure baseElement = checkTouch((Screen) view, x, y);
        choosePatternMaker(baseElement);
        patternMaker.setScreen(screen);
        patternMaker.setView(view);
        patternMaker.down(baseElement, x, y);
        patternMaker.move(x, y);
    }

    @Override
    public void resolveConflict() {
        // Passes the conflict to whichever maker the last touch-down chose.
        patternMaker.resolveConflict();
    }

    /**
     * A null hit, or a figure that is neither an element nor a bond, falls back to the empty-space
     * maker.
     */
    private void choosePatternMaker(IFigure baseElement) {
        if (baseElement != null && baseElement instanceof ElementFigure) {
            patternMaker = mergePainterPatternMaker;
        } else if (baseElement != null && baseElement instanceof BondFigure) {
            patternMaker = mergeBondPatternMaker;
        } else {
            patternMaker = emptySpacePatternMaker;
        }
    }

}
