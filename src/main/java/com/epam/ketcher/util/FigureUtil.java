/*
 * Edits the molecule graph in DataManager and supplies plane geometry helpers for angles,
 * distances and rotation. Each editing method changes DataManager directly and also records
 * matching create, update or remove events on a Command, so the caller can push that command for
 * undo; replaceAllSelectableAtomsTo builds and pushes its own. merger is the shared core: the bond
 * replace and resolveIntersectionConflicts both end in it.
 */
package com.epam.ketcher.util;

import com.epam.ketcher.data.model.command.Command;
import com.epam.ketcher.data.model.command.EventFactory;
import com.epam.ketcher.data.repository.DataManager;
import com.epam.ketcher.data.repository.HistoryManager;
import com.epam.ketcher.ui.figure.ElementFigure;
import com.epam.ketcher.ui.figure.IFigure;
import com.epam.ketcher.ui.figure.bond.BondFigure;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FigureUtil {

    /**
     * Folds element out into in: out's bonds are either dropped as duplicates or moved onto in,
     * then out itself is removed. Throws if BondFigure.clone does.
     */
    public static void merger(Command command, ElementFigure in, ElementFigure out) throws CloneNotSupportedException {
        // First pass. An out bond is removed if it joins out and in, or if it shares its other
        // endpoint with a bond of in that does not join out. The break only leaves the inner loop.
        for (IFigure figure : DataManager.get().find(new BondFinder(out))) {
            BondFigure outBondFigure = (BondFigure) figure;
            for (IFigure figure1 : DataManager.get().find(new BondFinder(in))) {
                BondFigure inBondFigure = (BondFigure) figure1;
                if (outBondFigure.getFrom().getId().equals(in.getId()) || outBondFigure.getTo().getId().equals(in.getId())) {
                    DataManager.get().removeFigure(outBondFigure);
                    command.addEvent(EventFactory.getRemoveEvent(outBondFigure));
                    break;
                } else if (!inBondFigure.getFrom().getId().equals(out.getId()) && !inBondFigure.getTo().getId().equals(out.getId())
                        && (outBondFigure.getFrom().getId().equals(inBondFigure.getFrom().getId())
                        || outBondFigure.getTo().getId().equals(inBondFigure.getTo().getId())
                        || outBondFigure.getFrom().getId().equals(inBondFigure.getTo().getId())
                        || outBondFigure.getTo().getId().equals(inBondFigure.getFrom().getId()))) {

                    DataManager.get().removeFigure(outBondFigure);
                    command.addEvent(EventFactory.getRemoveEvent(outBondFigure));
                    break;
                }
            }
        }

        // The search runs again after the removals above and sorts out's remaining bonds by which
        // end is out; a bond with both ends on out lands only in from because of the else-if.
        List<BondFigure> from = new ArrayList<>();
        List<BondFigure> to = new ArrayList<>();
        for (IFigure f : DataManager.get().find(new BondFinder(out))) {
            BondFigure b = (BondFigure) f;
            if (b.getFrom().getId().equals(out.getId())) {
                from.add(b);
            } else if (b.getTo().getId().equals(out.getId())) {
                to.add(b);
            }
        }

        // Moving a bond is recorded as an update event pairing the original with a clone whose
        // endpoint is in; no DataManager call touches these bonds here.
        for (BondFigure f : from) {
            BondFigure clone = f.clone();
            clone.setFrom(in);
            command.addEvent(EventFactory.getUpdateEvent(f, clone));
        }
        for (BondFigure f : to) {
            BondFigure clone = f.clone();
            clone.setTo(in);
            command.addEvent(EventFactory.getUpdateEvent(f, clone));
        }

        DataManager.get().removeFigure(out.getId());
        command.addEvent(EventFactory.getRemoveEvent(out));
    }

    /**
     * Direction from the second point to the first, in whole degrees from 0 to 359: atan2 gives
     * -180..180, negatives get 360 added, and the cast truncates. Example: (0,-1) against (0,0)
     * gives -90, shifted to 270.
     */
    public static int getRotateAngle(float x0, float y0, float x1, float y1) {
        float angle = (float) Math.toDegrees(Math.atan2(y0 - y1, x0 - x1));
        if (angle < 0) {
            angle += 360;
        }
        return (int) angle;
    }

    /**
     * Euclidean distance truncated to int, e.g. (0,0)-(3,4) gives 5 and (0,0)-(1,1) gives 1 from
     * 1.414.
     */
    public static int getDistance(float x0, float y0, float x1, float y1) {
        return (int) Math.sqrt(Math.pow(x0 - x1, 2) + Math.pow(y0 - y1, 2));
    }

    /**
     * Moves every bond of oldElement onto newElement, as the second half of merger does, but drops
     * no bonds and ends with an update from oldElement to newElement rather than a removal.
     * newElement is not added to DataManager here; replaceAllSelectableAtomsTo adds it first.
     */
    public static ElementFigure replace(Command command, ElementFigure oldElement, ElementFigure newElement) throws CloneNotSupportedException {
        List<BondFigure> from = new ArrayList<>();
        List<BondFigure> to = new ArrayList<>();
        for (IFigure f : DataManager.get().find(new BondFinder(oldElement))) {
            BondFigure b = (BondFigure) f;
            if (b.getFrom().getId().equals(oldElement.getId())) {
                from.add(b);
            } else if (b.getTo().getId().equals(oldElement.getId())) {
                to.add(b);
            }
        }
        for (BondFigure f : from) {
            BondFigure clone = f.clone();
            clone.setFrom(newElement);
            command.addEvent(EventFactory.getUpdateEvent(f, clone));
        }
        for (BondFigure f : to) {
            BondFigure clone = f.clone();
            clone.setTo(newElement);
            command.addEvent(EventFactory.getUpdateEvent(f, clone));
        }
        DataManager.get().removeFigure(oldElement.getId());
        command.addEvent(EventFactory.getUpdateEvent(oldElement, newElement));
        return newElement;
    }

    /**
     * Drops baseBondFigure and both its atoms, then merges those atoms into topBondFigure's atoms;
     * nothing happens if either bond is null.
     */
    public static void replace(Command command, BondFigure baseBondFigure, BondFigure topBondFigure)
            throws CloneNotSupportedException {

        if (topBondFigure != null && baseBondFigure != null) {
            DataManager.get().removeFigure(baseBondFigure);
            DataManager.get().removeFigure(baseBondFigure.getFrom());
            DataManager.get().removeFigure(baseBondFigure.getTo());
            command.addEvent(EventFactory.getRemoveEvent(baseBondFigure));
            command.addEvent(EventFactory.getRemoveEvent(baseBondFigure.getFrom()));
            command.addEvent(EventFactory.getRemoveEvent(baseBondFigure.getTo()));

            // Atoms are paired by exact float match of the from positions. Example: base from
            // (10,20) and top from (10,20) pair from with from; a top from at (40,20) means the
            // ends are crossed.
            if (baseBondFigure.getFrom().getX() == topBondFigure.getFrom().getX()
                    && baseBondFigure.getFrom().getY() == topBondFigure.getFrom().getY()) {
                merger(command, topBondFigure.getFrom(), baseBondFigure.getFrom());
                merger(command, topBondFigure.getTo(), baseBondFigure.getTo());
            } else {
                merger(command, topBondFigure.getTo(), baseBondFigure.getFrom());
                merger(command, topBondFigure.getFrom(), baseBondFigure.getTo());
            }
        }
    }

    /**
     * Each selected element gets a new element with the given label at the same spot, and replace
     * moves its bonds over. All events go into one Command on the undo stack, so the batch undoes
     * as one step. With no selectable figures nothing is pushed. A clone failure is printed and
     * the loop moves on to the next figure.
     */
    public static void replaceAllSelectableAtomsTo(String label) {
        List<IFigure> figures = DataManager.get().getSelectableFigures();
        if (figures.size() > 0) {
            Command c = new Command();
            for (IFigure figure : figures) {
                if (figure instanceof ElementFigure) {
                    figure.setSelected(false);
                    ElementFigure top = ElementFigure.createPainter(figure.getX(), figure.getY(), label);
                    DataManager.get().addFigure(top);
                    c.addEvent(EventFactory.getCreateEvent(top));
                    try {
                        replace(c, (ElementFigure) figure, top);
                    } catch (CloneNotSupportedException e) {
                        e.printStackTrace();
                    }
                }
            }
            DataManager.get().unSelectAllFigures();
            HistoryManager.get().addToUndoStack(c);
        }
    }

    /**
     * Each entry merges its key into its value, so the key element is removed and its bonds move
     * to the value. A null map does nothing. A null command throws IOException on the first entry
     * after that entry's flags are already cleared.
     */
    public static void resolveIntersectionConflicts(Map<IFigure, IFigure> intersectFigure, Command c) throws IOException {
        if (intersectFigure != null) {
            try {
                for (Map.Entry<IFigure, IFigure> f : intersectFigure.entrySet()) {
                    f.getKey().setIntersect(false);
                    f.getValue().setIntersect(false);
                    if (c != null) {
                        merger(c, (ElementFigure) f.getValue(), (ElementFigure) f.getKey());
                    } else {
                        throw new IOException();
                    }
                }
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Signed angle in radians from the vector centre->p0 to centre->p1, in -pi..pi. Example:
     * p0=(1,0), p1=(0,1), centre (0,0) gives cross 1, dot 0, so pi/2; swapping p0 and p1 gives
     * -pi/2.
     */
    static double getAngle(float x0, float y0, float xc, float yc, float x1, float y1) {
        float dx1 = x0 - xc;
        float dy1 = y0 - yc;

        float dx2 = x1 - xc;
        float dy2 = y1 - yc;


        float cross = dx1*dy2 - dy1*dx2;
        float dot = dx1*dx2 + dy1*dy2;

        return Math.atan2(cross, dot);
    }

    /**
     * Rotates each figure in place about (x, y) by angle radians. xr and yr are read first because
     * the new Y still needs the old X. Example: (1,0) about the origin by pi/2 becomes about
     * (0,1).
     */
    public static void rotate(List<IFigure> list, float x, float y, double angle){
        for(IFigure figure: list){
            float xr = figure.getX();
            float yr = figure.getY();
            figure.setX((float) ((xr - x) * Math.cos(angle) - (yr - y) * Math.sin(angle) + x));
            figure.setY((float) ((xr - x) * Math.sin(angle) + (yr - y) * Math.cos(angle) + y));
        }
    }
}
