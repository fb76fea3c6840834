/*
 * Finds ring cycles among the given figures and marks every bond in each ring with the smart flag
 * and the ring's center. The figures are split into connected graphs and each graph is searched on
 * its own.
 */
package com.epam.ketcher.util;

import com.epam.ketcher.data.model.graph.Cycle;
import com.epam.ketcher.data.model.graph.CycleFinder;
import com.epam.ketcher.data.model.graph.Graph;
import com.epam.ketcher.data.model.graph.GraphSpliter;
import com.epam.ketcher.data.repository.DataManager;
import com.epam.ketcher.ui.figure.ElementFigure;
import com.epam.ketcher.ui.figure.IFigure;
import com.epam.ketcher.ui.figure.bond.BondFigure;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

public class CycleManager {

    public static void execute(List<IFigure> figures) {

        int maxElementForUpdate = 500;

        // The limit is checked against every figure held by DataManager, not the passed list, so a
        // large drawing skips the whole update.
        if (DataManager.get().getFigures().size() <= maxElementForUpdate) {
            TreeSet<Cycle> cycles = new TreeSet<>();
            ArrayList<Graph> graphs = new ArrayList<>(GraphSpliter.getConnectivityFigures(figures));
            for (Graph graph : graphs) {
                CycleFinder cycleFinder = new CycleFinder(graph);
                // A TreeSet drops cycles that compare equal, so a ring found more than once is
                // handled once.
                cycles.addAll(cycleFinder.findCycles());
            }

            for (Cycle c : cycles) {
                ArrayList<ElementFigure> cycleElementFigures = new ArrayList<>();
                // Shared atoms are added twice, which does not change the bounding box or its
                // center.
                for (BondFigure b : c.getBondFigures()) {
                    cycleElementFigures.add(b.getFrom());
                    cycleElementFigures.add(b.getTo());
                }

                CollectionCenterFinder<ElementFigure> centerFinder = new CollectionCenterFinder<>(cycleElementFigures);
                for (BondFigure b : c.getBondFigures()) {
                    // Every bond of the ring gets the same center object, so one bond shared by
                    // two rings ends up with the center of the ring handled last.
                    b.setSmartFlag(true);
                    b.setLeft(centerFinder);
                }
            }
        }

    }
}
