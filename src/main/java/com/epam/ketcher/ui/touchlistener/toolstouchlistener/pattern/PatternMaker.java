/*
 * Holds the shared state of a pattern-placing gesture and the cleanup that the makers reuse.
 * Subclasses receive down, move and up in that order, and cancel can end the gesture early. down
 * sets the down flag, up clears it, and cancel removes the pattern from DataManager only while the
 * flag is set. resolveConflict merges pattern atoms that overlap existing ones into the current
 * Command, and the resetVariable methods prepare the state for the next gesture.
 */
package com.epam.ketcher.ui.touchlistener.toolstouchlistener.pattern;

import android.view.View;

import com.epam.ketcher.data.model.command.Command;
import com.epam.ketcher.data.repository.DataManager;
import com.epam.ketcher.ui.figure.ElementFigure;
import com.epam.ketcher.ui.figure.IFigure;
import com.epam.ketcher.ui.figure.pattern.PatternCreator;
import com.epam.ketcher.ui.touchlistener.toolstouchlistener.TouchListenerUtil;
import com.epam.ketcher.ui.view.Screen;
import com.epam.ketcher.util.FigureUtil;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

abstract class PatternMaker {
    protected PatternCreator builder;
    protected boolean down;
    protected List<IFigure> pattern;
    protected Screen screen;
    protected Command command;
    /**
     * Pairs returned by TouchListenerUtil.checkIntersection; cancel and resolveConflict clear the
     * intersect flag on both sides of every pair.
     */
    Map<IFigure, IFigure> intersectFigure;
    protected View view;
    ElementFigure topElement;
    float lastAngle;

    PatternMaker(PatternCreator builder) {
        this.builder = builder;
        intersectFigure = new HashMap<>();
        pattern = new LinkedList<>();
    }

    public void down(IFigure baseElement, float x, float y) {
        this.down = true;
    }

    public void up(float x, float y) {
        this.down = false;
    }

    public boolean cancel() {
        boolean cancelled;
        if (!down) {
            cancelled = false;
        } else {

            this.down = false;
            for (IFigure f : pattern) {
                DataManager.get().removeFigure(f);
            }
            pattern.clear();

            for (Map.Entry<IFigure, IFigure> f : this.intersectFigure.entrySet()) {
                f.getKey().setIntersect(false);
                f.getValue().setIntersect(false);
            }

            intersectFigure.clear();
            cancelled = true;
        }
        return cancelled;
    }

    public void resolveConflict() {
        // While a gesture is in progress, this call removes and empties the pattern first, so the
        // check below sees an empty list. After up it does nothing.
        this.cancel();

        intersectFigure = TouchListenerUtil.checkIntersection(pattern);

        // Only the list is emptied; its figures remain in DataManager, and the merge below works
        // on the pairs already found.
        this.pattern.clear();

        try {
            for (Map.Entry<IFigure, IFigure> f : this.intersectFigure.entrySet()) {
                f.getKey().setIntersect(false);
                f.getValue().setIntersect(false);

                FigureUtil.merger(this.command, (ElementFigure) f.getValue(), (ElementFigure) f.getKey());
            }
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
    }

    void resetVariable(IFigure baseElement) {
        if (baseElement != null) {
            baseElement.setSelected(false);
            baseElement.setIntersect(false);
            if (topElement != null) {
                topElement.setSelected(false);
                topElement.setIntersect(false);
            }
        }

        // Fresh collections are assigned rather than cleared, so a list already handed to another
        // object keeps its contents.
        intersectFigure = new HashMap<>();
        topElement = null;
        pattern = new LinkedList<>();
        lastAngle = 0;
    }

    public abstract void move(float x, float y);

    public void setScreen(Screen screen) {
        this.screen = screen;
    }

    public void setView(View view) {
        this.view = view;
    }

    void resetVariable() {
        intersectFigure = new HashMap<>();
        topElement = null;
        pattern = new LinkedList<>();
        lastAngle = 0;
    }
}
