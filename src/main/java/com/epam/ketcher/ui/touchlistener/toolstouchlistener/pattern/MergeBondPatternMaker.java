/*
 * Builds a pattern over an existing bond and, while the finger moves, flips it to whichever side
 * of the bond the finger is on. down selects the bond, decides from its angle which finger axis to
 * watch, and places a first copy. Each move removes the previous copy from DataManager and adds a
 * freshly rotated one. up records create events, swaps the base bond for the pattern's first bond,
 * merges overlapping atoms and pushes one Command to the undo stack.
 */
package com.epam.ketcher.ui.touchlistener.toolstouchlistener.pattern;

import com.epam.ketcher.data.model.command.Command;
import com.epam.ketcher.data.model.command.EventFactory;
import com.epam.ketcher.data.repository.DataManager;
import com.epam.ketcher.data.repository.HistoryManager;
import com.epam.ketcher.ui.figure.ElementFigure;
import com.epam.ketcher.ui.figure.IFigure;
import com.epam.ketcher.ui.figure.bond.BondFigure;
import com.epam.ketcher.ui.figure.pattern.PatternCreator;
import com.epam.ketcher.ui.touchlistener.toolstouchlistener.TouchListenerUtil;
import com.epam.ketcher.util.FigureUtil;

class MergeBondPatternMaker extends PatternMaker {
    private float firstX;
    private float firstY;
    private boolean turn = true;
    private boolean needTurnAroundOsX = true;
    protected BondFigure baseBondFigure;

    MergeBondPatternMaker(PatternCreator builder) {
        super(builder);
    }

    @Override
    public void down(IFigure baseElement, float x, float y) {
        super.down(baseElement, x, y);
        this.firstX = x;
        this.firstY = y;
        turn = true;

        this.baseBondFigure = (BondFigure) baseElement;
        command = new Command();

        int bondAngle = FigureUtil.getRotateAngle(baseBondFigure.getFrom().getX(), baseBondFigure.getFrom().getY(), baseBondFigure.getTo().getX(), baseBondFigure.getTo().getY());

        // Angles strictly between 45 and 135 or between 225 and 315 watch the finger's x, and all
        // others watch its y; e.g. 90 watches x, while 0 or exactly 45 watch y.
        needTurnAroundOsX = 225 < bondAngle && bondAngle < 315 || 45 < bondAngle && bondAngle < 135;
        baseElement.setSelected(true);
        addPattern();
    }

    @Override
    public void move(float x, float y) {
        if (needTurnAroundOsX) {
            // The side follows whether the finger is left of where it went down, reversed when the
            // bond's from end has the larger y, so the choice depends on the bond's direction and
            // not only on the screen.
            this.turn = firstX > x;

            if (baseBondFigure.getFrom().getY() > baseBondFigure.getTo().getY()) {
                this.turn = !this.turn;
            }

        } else {
            this.turn = firstY < y;

            if (baseBondFigure.getFrom().getX() > baseBondFigure.getTo().getX()) {
                this.turn = !this.turn;
            }
        }
        addPattern();
    }

    private void addPattern() {
        // On the first call, pattern is the empty list left by the constructor or by
        // resetVariable, so nothing is removed.
        DataManager.get().removeFigure(pattern);
        pattern = builder.rotateAndBuild(baseBondFigure, turn);
        DataManager.get().addFigure(pattern);
        selectIntersection();
    }

    private void selectIntersection() {
        this.intersectFigure = TouchListenerUtil.checkIntersection(pattern);

        int i = 0;

        for (IFigure f : pattern) {
            if (!(f instanceof ElementFigure)) {
                continue;
            }
            // Only the first two element figures in pattern order are selected and have their
            // intersect flag cleared; later ones keep their flags.
            i++;
            f.setSelected(true);
            f.setIntersect(false);
            if (i == 2) {
                break;
            }
        }
    }

    @Override
    public void up(float x, float y) {
        super.up(x, y);
        for (IFigure f : DataManager.get().getFigures()) {
            f.setSelected(false);
            f.setIntersect(false);
        }

        for (IFigure f : pattern) {
            command.addEvent(EventFactory.getCreateEvent(f));
        }

        for (IFigure f : pattern) {
            if (!(f instanceof BondFigure)) {
                continue;
            }

            BondFigure topBondFigure = (BondFigure) f;
            // Only the pattern's first BondFigure replaces the base bond, and the loop stops after
            // it even if cloning fails.
            try {
                FigureUtil.replace(command, baseBondFigure, topBondFigure);
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }

            break;
        }

        resolveConflict();
    }

    @Override
    public void resolveConflict() {
        // After up the flag is false, so overlaps are merged and the Command is stored; otherwise
        // the pattern figures are removed and a fresh Command is started. down is left true
        // afterwards, so a repeated call takes the discarding branch.
        if (!down) {
            super.resolveConflict();
            HistoryManager.get().addToUndoStack(command);
        } else {
            for (IFigure f : pattern) {
                DataManager.get().removeFigure(f);
            }
            command = new Command();
        }

        for (IFigure f : DataManager.get().getFigures()) {
            f.setSelected(false);
            f.setIntersect(false);
        }
        down = true;
    }
}
