/*
 * Makes new element, bond and reaction figures from a list and can then place the copy by
 * translating or rotating it. All methods work on a shared static list and a map from old to new
 * ids. Each public copy call replaces both of them. Elements are copied first so that bonds can be
 * rebuilt between the new elements, and reactions are cloned last. The placement variants move the
 * copy onto a point or onto a base bond.
 */
package com.epam.ketcher.util;

import android.util.SparseArray;

import com.epam.ketcher.data.model.domain.ChemBondBuilder;
import com.epam.ketcher.data.model.domain.ChemElementHolder;
import com.epam.ketcher.data.model.domain.ChemGroupHolder;
import com.epam.ketcher.ui.figure.AbsElementFigure;
import com.epam.ketcher.ui.figure.AtomFigure;
import com.epam.ketcher.ui.figure.ElementFigure;
import com.epam.ketcher.ui.figure.IFigure;
import com.epam.ketcher.ui.figure.RGroupFigure;
import com.epam.ketcher.ui.figure.bond.BondFigure;
import com.epam.ketcher.ui.figure.reaction.ReactionFigure;

import java.util.LinkedList;
import java.util.List;

public class FigureCloneUtil {

    /**
     * Results are built here, and copy assigns a new LinkedList on each call, so lists returned
     * earlier are not changed by later calls.
     */
    private static List<IFigure> list;
    private static SparseArray<Integer> map;

    public static List<IFigure> copy(List<IFigure> ll) {
        list = new LinkedList<>();
        map = new SparseArray<>();

        // The order matters: copyBond reads the old-to-new ids that copyPainter fills in, and the
        // list holds elements first, then bonds, then reactions.
        copyPainter(ll);
        copyBond(ll);
        copyReaction(ll);

        return list;
    }

    private static void copyReaction(List<IFigure> ll) {
        for (IFigure figure : ll) {
            if (figure instanceof ReactionFigure) {
                ReactionFigure f = (ReactionFigure) figure;
                try {
                    // A clone that fails is only logged, and that reaction is missing from the
                    // result.
                    ReactionFigure clone = f.clone();
                    list.add(clone);
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Clone Figures in ll to the BaseBond {@param baseBondFigure}
     *
     * @param ll
     * @param baseBondFigure
     * @return list of Cloned figures
     */
    public static List<IFigure> copy(List<IFigure> ll, BondFigure baseBondFigure) {
        //1. create a copy
        copy(ll);

        //2. find the first Bond
        BondFigure firstBondFigure = getFirstBond();
        // With no bond copied there is nothing to align, so an empty list is returned.
        return firstBondFigure == null
                ? new LinkedList<>()
                : moveFirstBondOnTopOfBaseBond(baseBondFigure, firstBondFigure);
    }

    private static List<IFigure> moveFirstBondOnTopOfBaseBond(BondFigure baseBondFigure, BondFigure firstBondFigure) {
        // Shifts the whole copy so the first bond's from end lands on the base bond's from end;
        // the arguments are read before anything moves.
        translation(firstBondFigure.getFrom().getX(),
                firstBondFigure.getFrom().getY(),
                baseBondFigure.getFrom().getX(),
                baseBondFigure.getFrom().getY());

        float baseToX = baseBondFigure.getTo().getX();
        float baseToY = baseBondFigure.getTo().getY();
        float baseFromX = baseBondFigure.getFrom().getX();
        float baseFromY = baseBondFigure.getFrom().getY();
        // A point one unit along +x from the base start, so both angles below are measured against
        // the x axis at that vertex.
        float x0 = baseFromX + 1;
        float y0 = baseFromY;

        double angleBetweenBaseBondAndOsOX
                = FigureUtil.getAngle(baseToX, baseToY,
                baseFromX, baseFromY,
                x0, y0);

        double angleBetweenFirstBondToAndBaseBondFromAndOsOX
                = FigureUtil.getAngle(firstBondFigure.getTo().getX(), firstBondFigure.getTo().getY(),
                baseFromX,baseFromY,
                x0, y0);
        // Turns the copy about the first bond's from end by the difference between the two angles
        // plus π, which turns it by a half turn more.
        FigureUtil.rotate(
                list
                ,
                firstBondFigure.getFrom().getX(),
                firstBondFigure.getFrom().getY(),
                -angleBetweenBaseBondAndOsOX + angleBetweenFirstBondToAndBaseBondFromAndOsOX + Math.PI);
        // Shifts the copy by the vector from the first bond's to end back to its from end, so that
        // its to end sits on the base bond's from point.
        translation(firstBondFigure.getTo().getX(),
                firstBondFigure.getTo().getY(),
                firstBondFigure.getFrom().getX(),
                firstBondFigure.getFrom().getY());
        return list;
    }

    /**
     * Gives the first bond in list order, which is the first bond copied, since elements come
     * before bonds.
     */
    private static BondFigure getFirstBond() {
        BondFigure firstBondFigure = null;
        for (IFigure figure : list) {
            if (figure instanceof BondFigure) {
                firstBondFigure = (BondFigure) figure;
                break;
            }
        }
        return firstBondFigure;
    }

    public static List<IFigure> copy(List<IFigure> ll, float initialX, float initialY) {
        copy(ll);

        // Moves the first copied figure to (initialX, initialY); the copy must hold at least one
        // figure, since get(0) is read.
        translation(list.get(0).getX(), list.get(0).getY(), initialX, initialY);
        rotateFigure();
        return list;
    }

    public static List<IFigure> copyAround(List<IFigure> ll, float initialX, float initialY) {
        copy(ll);

        // The copies start at the originals' coordinates, so the center of ll is also the center
        // of the copy.
        CollectionCenterFinder<IFigure> figureCenter = new CollectionCenterFinder<>(ll);
        translation(figureCenter.getX(), figureCenter.getY(), initialX, initialY);


        return list;
    }

    private static void copyPainter(List<IFigure> ll) {
        for (IFigure figure : ll) {
            if (figure instanceof ElementFigure ) {
                // The old id is kept so that copyBond can find the new figure that stands for it.
                int originalId = ((AbsElementFigure) figure).getId();
                ElementFigure elementFigure;
                if (figure instanceof RGroupFigure) {
                    // An R-group gets a new holder built from its group rendered as a string.
                    ChemGroupHolder holder = (ChemGroupHolder.build(((RGroupFigure) figure).getRGroup() + ""));
                    elementFigure = new RGroupFigure(figure.getX(),figure.getY(), holder);
                } else {
                    // An atom copy is built with the original's element holder.
                    ChemElementHolder holder = (ChemElementHolder) ((ElementFigure) figure).getElement();
                    elementFigure = new AtomFigure(figure.getX(), figure.getY(), holder);
                }
                elementFigure.setMapping(((ElementFigure) figure).getMapping());
                int newFigureId = elementFigure.getId();
                // Each new element is placed at the original's x and y.
                map.put(originalId, newFigureId);
                list.add(elementFigure);
            }
        }
    }

    private static void copyBond(List<IFigure> ll) {
        for (IFigure figure : ll) {
            if (figure instanceof  BondFigure) {
                ElementFigure from = null;
                ElementFigure to = null;
                int fromNewId = 0;
                int toNewId = 0;
                // Looks up the new ids of the bond's two ends through the map, by matching the old
                // ids of elements in ll.
                for (IFigure f : ll) {
                    if (f instanceof  AbsElementFigure) {
                        int oldId = ((AbsElementFigure) f).getId();
                        if (((BondFigure) figure).getFrom().getId() == oldId) {
                            fromNewId = map.get(oldId);
                        }
                        if (((BondFigure) figure).getTo().getId() == oldId) {
                            toNewId = map.get(oldId);
                        }
                    }
                }

                // Finds the new element objects that carry those ids.
                for (IFigure painter : list) {
                    if (painter instanceof  ElementFigure) {
                        if ((((ElementFigure) painter).getId()) == fromNewId) {
                            from = (ElementFigure) painter;
                        }
                        if ((((ElementFigure) painter).getId()) == toNewId) {
                            to = (ElementFigure) painter;
                        }
                    }
                }

                // A bond is copied only when both of its new end elements were found.
                if (from != null && to != null) {
                    BondFigure bondFigure = null;

                    bondFigure = BondFigure.bondFactory(from, to, new ChemBondBuilder(
                    ((BondFigure) figure).getChemBond().getPipeCount(),
                    ((BondFigure) figure).getChemBond().getStereoType()));

                    bondFigure.setSmartFlag(((BondFigure) figure).isSmartFlag());
                    // The left setting is copied only for smart-flagged bonds.
                    if (bondFigure.isSmartFlag()) {
                        bondFigure.setLeft(((BondFigure) figure).isLeft());
                    }
                    list.add(bondFigure);
                }
            }
        }
    }


    private static void rotateFigure() {
        float x0 = list.get(0).getX();
        float y0 = list.get(0).getY();

        CollectionCenterFinder<IFigure> figureCenter = new CollectionCenterFinder<>(list);
        float x = figureCenter.getX();
        float y = figureCenter.getY();


        // The angle is computed with the center as the middle argument, against a point one unit
        // along y from it.
        double angle = FigureUtil.getAngle(x0,y0,x,y,x,y+1);

        FigureUtil.rotate(list, x, y, angle);
        // Moves the first figure back to where it stood before the rotation, so the net effect is
        // a turn about that figure.
        translation(list.get(0).getX(),
                list.get(0).getY(),
                x0,y0);
    }

    private static void translation(float x1, float y1, float x0, float y0) {
        // Every figure moves by (x0 - x1, y0 - y1), so the point (x1, y1) lands on (x0, y0): with
        // x1 = 5 and x0 = 2 the offset is 3 and an x of 5 becomes 2.
        float xOffset = x1 - x0;
        float yOffset = y1 - y0;
        if (list != null && !list.isEmpty()) {
            for(IFigure i : list) {
                i.setX(i.getX() - xOffset);
                i.setY(i.getY() -yOffset);
            }
        }
    }
}
