/*
 * A connected group of element figures and the bonds among them, as GraphSpliter builds it, with a
 * flag that records when a bond closed a ring. When a set is passed to the constructor, that set
 * itself is kept, so later additions through addPainters or merge also show up in the caller's
 * set.
 */
package com.epam.ketcher.data.model.graph;

import com.epam.ketcher.ui.figure.ElementFigure;
import com.epam.ketcher.ui.figure.bond.BondFigure;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;

public class Graph {
    private HashSet<ElementFigure> elementFigures = new HashSet<>();
    private ArrayList<BondFigure> bondFigures = new ArrayList<>();

    private boolean hasCycle = false;

    Graph(ElementFigure elementFigure) {
        elementFigures.add(elementFigure);
    }

    public Graph(HashSet<ElementFigure> elementFigures) {
        this.elementFigures = elementFigures;
    }
    public void addPainters(HashSet<ElementFigure> elementFigures){
        this.elementFigures.addAll(elementFigures);
    }

    public void addBond(BondFigure bondFigure) {
        bondFigures.add(bondFigure);
    }

    public void addBonds(Collection<BondFigure> bondFigures) {
        this.bondFigures.addAll(bondFigures);
    }

    /**
     * Copies the other graph's elements and bonds into this one and leaves the other graph
     * unchanged.
     */
    void merge(Graph graph) {
        elementFigures.addAll(graph.getElementFigures());
        bondFigures.addAll(graph.getBondFigures());
    }

    public HashSet<ElementFigure> getElementFigures() {
        return elementFigures;
    }

    public void setElementFigures(HashSet<ElementFigure> elementFigures) {
        this.elementFigures = elementFigures;
    }

    public ArrayList<BondFigure> getBondFigures() {
        return bondFigures;
    }

    public void setBondFigures(ArrayList<BondFigure> bondFigures) {
        this.bondFigures = bondFigures;
    }

    public boolean contains(ElementFigure elementFigure) {
        return elementFigures.contains(elementFigure);
    }

    public boolean containsAll(Collection<ElementFigure> elementFigures) {
        return this.elementFigures.containsAll(elementFigures);
    }

    /**
     * This overload does not override equals; it compares only the element set and ignores bonds.
     */
    public boolean equals(Collection<ElementFigure> elementFigures) {
        return this.elementFigures.equals(elementFigures);
    }

    public boolean hasCycle() {
        return hasCycle;
    }

    void setHasCycle(boolean hasCycle) {
        this.hasCycle = hasCycle;
    }

    @Override
    public boolean equals(Object o) {
        boolean result = false;
        if (o instanceof Graph) {
            Graph oGraph = (Graph) o;

            // Bonds are compared as lists, so the same bonds in a different order make two graphs
            // unequal.
            if (oGraph.getElementFigures().equals(elementFigures) && oGraph.getBondFigures().equals(bondFigures)) {
                result = true;
            }

        }

        return result;
    }
}
