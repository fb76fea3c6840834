/*
 * Collects every selected element that shares a bond with an unselected one. Exactly one such
 * element means the selection joins the rest of the structure at a single atom, and getCenter
 * returns that atom.
 */
package com.epam.ketcher.data.model.graph;

import com.epam.ketcher.ui.figure.ElementFigure;
import com.epam.ketcher.ui.figure.bond.BondFigure;

import java.util.HashSet;

public class GraphSelectCenterFinder{
    private HashSet<ElementFigure> canditates = new HashSet<>();

    // Collects selected elements bonded to an unselected one
    public GraphSelectCenterFinder(Graph graph) {
        for (BondFigure bondFigure : graph.getBondFigures()) {
            if (bondFigure.getFrom().isSelected() && !bondFigure.getTo().isSelected()) {
                canditates.add(bondFigure.getFrom());
            } else if (bondFigure.getTo().isSelected() && !bondFigure.getFrom().isSelected()) {
                canditates.add(bondFigure.getTo());
            }
        }
    }

    public boolean hasCenter(){
        return  canditates.size()==1;
    }
    /**
     * Call this only after hasCenter returns true; with no candidates the iterator throws
     * NoSuchElementException.
     */
    public ElementFigure getCenter(){
        return canditates.iterator().next();
    }


}
