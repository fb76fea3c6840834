/*
 * Recomputes hydrogen labels of atoms near changed figures, putting the hydrogens before or after
 * the element symbol according to where bonded neighbours lie on the x axis. The entry points
 * gather atoms touched by bonds, then checkLabel counts each atom's neighbours on either side and
 * writes the label through AtomFigure. Only atoms with one of the ten labels in checkElement are
 * relabelled.
 */
package com.epam.ketcher.util;

import com.epam.ketcher.data.repository.DataManager;
import com.epam.ketcher.ui.figure.AtomFigure;
import com.epam.ketcher.ui.figure.ElementFigure;
import com.epam.ketcher.ui.figure.IFigure;
import com.epam.ketcher.ui.figure.bond.BondFigure;

import java.util.ArrayList;
import java.util.List;

public class HeteroatomUtil {

    private static boolean checkElement(ElementFigure e) {
        return e.getElement().getLabel().equals("C") ||
                e.getElement().getLabel().equals("N") ||
                e.getElement().getLabel().equals("P") ||
                e.getElement().getLabel().equals("O") ||
                e.getElement().getLabel().equals("S") ||
                e.getElement().getLabel().equals("Se") ||
                e.getElement().getLabel().equals("F") ||
                e.getElement().getLabel().equals("Cl") ||
                e.getElement().getLabel().equals("Br") ||
                e.getElement().getLabel().equals("I");
    }

    /**
     * For each bond in figuresForComparing that touches an AtomFigure from figuresForUpdate, that
     * atom and both bond ends are rechecked; neighbours are counted over figuresForComparing, and
     * one atom may be relabelled several times.
     */
    public static void updateListHydroLabel(List<IFigure> figuresForUpdate, List<IFigure> figuresForComparing) {
        for (IFigure figure : figuresForComparing) {
            if (figure instanceof BondFigure) {
                for (IFigure f : figuresForUpdate) {
                    if (f instanceof AtomFigure) {
                        if (((BondFigure) figure).getFrom().equals(f) || ((BondFigure) figure).getTo().equals(f)) {

                            if (checkElement((ElementFigure) f)) {
                                checkLabel(figuresForComparing, f);
                            }
                            if (checkElement(((BondFigure) figure).getFrom())) {
                                checkLabel(figuresForComparing, ((BondFigure) figure).getFrom());
                            }
                            if (checkElement(((BondFigure) figure).getTo())) {
                                checkLabel(figuresForComparing, ((BondFigure) figure).getTo());
                            }
                        }
                    }
                }
            }
        }
    }

    public static void updateListHydroLabel(List<IFigure> figuresForUpdate) {
        updateListHydroLabel(figuresForUpdate, DataManager.get().getFigures());
    }

    /**
     * Neighbours of f are the other ends of its bonds in list: i counts those left of f, j those
     * level with or right of it. Any left neighbour puts the symbol first; if all lie level or to
     * the right, the hydrogens come first; with no bonds the label is left as is. Example: f at x
     * 20 with neighbours at 10 and 30 gives i=1, j=1, so the symbol comes first.
     */
    private static void checkLabel(List<IFigure> list, IFigure f) {
        List<ElementFigure> elements = new ArrayList<>();
        for (IFigure figure : list) {
            if (figure instanceof BondFigure) {
                if (((BondFigure) figure).getFrom().equals(f)) {
                    elements.add(((BondFigure) figure).getTo());
                }
                if (((BondFigure) figure).getTo().equals(f)) {
                    elements.add(((BondFigure) figure).getFrom());
                }
            }
        }
        if (elements.size() != 0) {
            int i = 0, j = 0;
            for (ElementFigure p : elements) {
                if (p.getX() < f.getX()) {
                    i++;
                } else {
                    j++;
                }
            }
            if (i > 0) {
                elementBeforeHydro((ElementFigure) f);
            }
            if (j == elements.size()) {
                elementAfterHydro((ElementFigure) f);
            }
        }
    }

    /**
     * Collects both ends of every bond touching element, so element appears once per bond, and
     * checks them against all figures.
     */
    public static void updateHydroLabel(ElementFigure element) {
        List<IFigure> list = DataManager.get().getFigures();
        List<IFigure> changeList = new ArrayList<>();
        for (IFigure figure : list) {
            if (figure instanceof BondFigure) {
                if (((BondFigure) figure).getFrom().equals(element) || ((BondFigure) figure).getTo().equals(element)) {
                    changeList.add(((BondFigure) figure).getFrom());
                    changeList.add(((BondFigure) figure).getTo());
                }
            }
        }
        updateListHydroLabel(changeList);
    }

    private static void elementBeforeHydro(ElementFigure e1) {
        StringBuilder s = new StringBuilder(e1.getElement().getLabel());
        ((AtomFigure)e1).setHydroLabel(((AtomFigure) e1).addHydro(s));
        ((AtomFigure) e1).updateHydroLabel(false, true);
    }

    private static void elementAfterHydro(ElementFigure e1) {
        // addHydro gets an empty builder and the symbol is appended after it, so the hydrogen part
        // leads; elementBeforeHydro instead gives addHydro a builder that already holds the
        // symbol.
        StringBuilder s = new StringBuilder();
        s = ((AtomFigure)e1).addHydro(s);
        s.append(e1.getElement().getLabel());
        ((AtomFigure)e1).setHydroLabel(s);
        ((AtomFigure) e1).updateHydroLabel(true, false);
    }

}
