/*
 * Splits a figure list into connected components. Every element first becomes its own Graph. Each
 * bond then either merges the graphs of its two ends or, when both ends already share a graph, is
 * added to that graph and marks it as holding a ring. For bonds A-B, B-C and C-A, the first two
 * merge A, B and C into one graph and the third sets its cycle flag.
 */
package com.epam.ketcher.data.model.graph;

import com.epam.ketcher.ui.figure.ElementFigure;
import com.epam.ketcher.ui.figure.IFigure;
import com.epam.ketcher.ui.figure.bond.BondFigure;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GraphSpliter {
    /**
     * This static set is shared by all calls, and each public call replaces it before loading.
     */
    private static Set<Graph> aloneSet = new HashSet<>();

    private static void loadAllElements(List<IFigure> figures) {
        for (IFigure figure : figures) {
            if (figure instanceof ElementFigure)
                aloneSet.add(new Graph((ElementFigure) figure));
        }
    }

    private static void processSet(List<IFigure> figures) {
        for (IFigure figure : figures) {
            if (figure instanceof BondFigure) {
                BondFigure bondFigure = (BondFigure) figure;
                Graph fromSet = findGraph(bondFigure.getFrom());
                Graph toSet = findGraph(bondFigure.getTo());
                // Bonds with an end that is not among the list's elements are skipped.
                if (fromSet != null && toSet != null) {
                    if (fromSet.equals(toSet)) {
                        fromSet.addBond(bondFigure);
                        fromSet.setHasCycle(true);
                    } else
                        mergeGraph(fromSet, toSet, bondFigure);
                }
            }
        }
    }

    private static void mergeGraph(Graph first, Graph second, BondFigure bondFigure) {
        first.merge(second);
        first.addBond(bondFigure);
        aloneSet.remove(second);
    }

    private static Graph findGraph(ElementFigure elementFigure) {
        Graph result = null;
        for (Graph graph : aloneSet) {
            if (graph.contains(elementFigure)) {
                result = graph;
                break;
            }
        }
        return result;
    }

    public static Set<Graph> getConnectivityFigures(List<IFigure> figures) {
         aloneSet = new HashSet<>();
        loadAllElements(figures);
        processSet(figures);
        return aloneSet;
    }
}
