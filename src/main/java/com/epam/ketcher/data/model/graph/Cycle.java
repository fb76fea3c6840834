/*
 * A ring found in the bond graph, made of the vertex path from a shortest-path search, the
 * directed edges that close it, and the bonds matched to those edges. Equality and hashing rest
 * only on the bond set, so a ring reached from a different starting edge still counts as the same
 * Cycle in a HashSet. Ordering puts larger rings first and breaks ties by sorted bond keys.
 */
package com.epam.ketcher.data.model.graph;

import com.epam.ketcher.data.model.graph.dijkstra.model.DEdge;
import com.epam.ketcher.data.model.graph.dijkstra.model.DVertex;
import com.epam.ketcher.ui.figure.bond.BondFigure;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Cycle implements Comparable {
    private List<DVertex> vertexes = new ArrayList<>();
    private List<DEdge> dEdges = new ArrayList<>();
    private ArrayList<BondFigure> bondFigures = new ArrayList<>();

    Cycle(List<DVertex> vertexes) {
        this.vertexes = vertexes;
    }

    List<DVertex> getVertexes() {
        return vertexes;
    }

    void addDEdge(DEdge edge) {
        dEdges.add(edge);
    }

    public ArrayList<BondFigure> getBondFigures() {
        return bondFigures;
    }

    public void addBond(BondFigure bondFigure) {
        bondFigures.add(bondFigure);
    }

    public void setBondFigures(ArrayList<BondFigure> bondFigures) {
        this.bondFigures = bondFigures;
    }

    // For each edge of the cycle, adds the first matching bond from the given list
    void findBondsAndAdd(ArrayList<BondFigure> bondFigures) {
        // Edges with no bond that equalsBond accepts add nothing, so the bond list can be shorter
        // than the edge list.
        for (DEdge dEdge : dEdges) {
            for (BondFigure bondFigure : bondFigures) {
                if (dEdge.equalsBond(bondFigure)) {
                    this.bondFigures.add(bondFigure);
                    break;
                }
            }
        }
    }

    List<DEdge> getdEdges() {
        return dEdges;
    }

    @Override
    public String toString() {
        return "Cycle{" +
                "vertexes=" + vertexes +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        boolean result = false;
        // Checking containment both ways ignores bond order, so the same ring traversed from
        // another edge compares equal.
        if (o instanceof Cycle) {
            Cycle oCycle = (Cycle) o;
            if (oCycle.getBondFigures().containsAll(getBondFigures()) && (getBondFigures().containsAll(oCycle.getBondFigures()))) {
                result = true;
            }
        }
        return result;
    }

    @Override
    public int hashCode() {
        // Summing both end ids of every bond gives the same value in any order, which keeps it
        // consistent with the order-free equality; for bonds 1-2 and 2-3 it is -1 + 1 + 2 + 2 + 3
        // = 7.
        int sum = -1;
        for (BondFigure bondFigure : bondFigures) {
            sum += bondFigure.getFrom().getId();
            sum += bondFigure.getTo().getId();
        }
        return sum;
    }

    @Override
    public int compareTo(Object other) {
        int result;
        // A 6-vertex cycle compared with a 5-vertex one gives 5 - 6 = -1, so the larger ring sorts
        // first; any non-Cycle argument gives 1.
        if (other instanceof Cycle) result = ((Cycle) other).vertexes.size() - vertexes.size();
        else return 1;

        if (result == 0) {
            if (equals(other)) {
                result = 0;
            } else {
                // Same size with different bonds: the first differing bond key decides, so the
                // two sides give opposite signs.
                List<Long> keys = bondKeys(), otherKeys = ((Cycle) other).bondKeys();
                for (int i = 0; result == 0 && i < Math.min(keys.size(), otherKeys.size()); i++) {
                    result = keys.get(i).compareTo(otherKeys.get(i));
                }
                // When one key list is a prefix of the other, the longer list sorts after.
                if (result == 0) result = keys.size() - otherKeys.size();
            }
        }
        return result;
    }

    // Each bond as its two end ids, the smaller in the high half, in ascending order
    private List<Long> bondKeys() {
        List<Long> keys = new ArrayList<>();
        for (BondFigure bondFigure : bondFigures) {
            long from = bondFigure.getFrom().getId(), to = bondFigure.getTo().getId();
            // For a bond from 5 to 3 the key is 3 << 32 | 5 = 12884901893, the same whichever end
            // is the source, so bond direction does not affect ordering.
            keys.add(Math.min(from, to) << 32 | Math.max(from, to));
        }
        Collections.sort(keys);
        return keys;
    }
}
