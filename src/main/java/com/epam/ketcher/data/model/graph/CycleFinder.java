/*
 * Finds rings in a molecule graph. The constructor gives each element a Node holding the ids of
 * its bonded neighbours, then prunes nodes with fewer than two neighbours until only ring members
 * and the paths joining rings remain. findCycles then takes one unvisited directed edge at a time
 * and searches for the shortest path between its ends without that edge. The path plus that edge
 * becomes a Cycle whose bonds come from the graph. Path edges are marked visited so later rounds
 * start elsewhere, and the cycle set drops rings that were already found.
 */
package com.epam.ketcher.data.model.graph;

import android.util.Log;
import android.util.SparseArray;

import com.epam.ketcher.data.model.graph.dijkstra.DijkstraAlgorithm;
import com.epam.ketcher.data.model.graph.dijkstra.exception.PathNotFoundException;
import com.epam.ketcher.data.model.graph.dijkstra.model.DEdge;
import com.epam.ketcher.data.model.graph.dijkstra.model.DGraph;
import com.epam.ketcher.data.model.graph.dijkstra.model.DVertex;
import com.epam.ketcher.ui.figure.ElementFigure;
import com.epam.ketcher.ui.figure.bond.BondFigure;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;

public class CycleFinder {
    private Graph graph;
    private HashSet<Cycle> cycles = new HashSet<>();
    private ArrayList<Node> nodes = new ArrayList<>();

    public CycleFinder(Graph graph) {
        this.graph = graph;
        for (ElementFigure elementFigure : graph.getElementFigures()) {
            Node node = new Node(elementFigure.getId());
            nodes.add(node);
        }

        // Each bond is stored in both directions. Every bond end must be one of the graph's
        // elements, because find returns null for an unknown id.
        for (BondFigure bondFigure : graph.getBondFigures()) {
            find(bondFigure.getFrom().getId()).addAdj(bondFigure.getTo().getId());
            find(bondFigure.getTo().getId()).addAdj(bondFigure.getFrom().getId());
        }
        // The returned list is not used, because pruning changes the nodes field in place.
        findCandidates();
    }

    private Node find(Integer id) {
        Node result = null;
        for (Node node : nodes) {
            if (node.getId().equals(id)) {
                result = node;
                break;
            }
        }
        return result;
    }

    // Repeatedly strips vertices of degree below 2, which cannot be part of a cycle
    private ArrayList<Node> findCandidates() {
        Collections.sort(nodes, Node.COMPARATOR);
        // Stops when the list is empty or its first node has two or more neighbours. Sorted again
        // after each removal, since a neighbour may drop below two.
        while (nodes.size() > 0 && nodes.get(0).getDegree() < 2) {
            Node candidateToRemove = nodes.get(0);
            excludeNodeWithSingleBond(candidateToRemove);
            Collections.sort(nodes, Node.COMPARATOR);
        }
        return nodes;
    }

    private void excludeNodeWithSingleBond(Node candidateToRemove) {
        if (candidateToRemove.getDegree() < 2) {
            int idForRemove = candidateToRemove.getId();
            nodes.remove(candidateToRemove);
            for (Node node : nodes) {
                node.removeAdj(idForRemove);
            }
        }
    }

    public ArrayList<Cycle> findCycles() {
        SparseArray<DVertex<Integer>> vertexes = new SparseArray<>();
        LinkedList<DEdge> dEdges = new LinkedList<>();
        for (Node node : nodes) {
            vertexes.put(node.getId(), new DVertex<>(node.getId()));
        }

        // Each bond between kept nodes yields two directed edges of weight 1, one for each
        // direction.
        for (Node node : nodes) {
            for (int adjacentNodeId : node.adjacencyList) {
                dEdges.add(new DEdge(vertexes.get(node.getId()), vertexes.get(adjacentNodeId), 1));
            }
        }
        // The loop ends because each round marks at least the chosen edge visited, even when no
        // path is found.
        while (getUnvisitedEdges(dEdges) != null) {
            makeOneCycle(dEdges);
        }
        ArrayList<Cycle> cyclesList = new ArrayList<>();
        cyclesList.addAll(cycles);
        return cyclesList;
    }

    // Removes an unvisited edge and finds the shortest path between its ends, which closes a cycle
    private void makeOneCycle(LinkedList<DEdge> dEdges) {
        DEdge first = getUnvisitedEdges(dEdges);
        if (first == null) return;
        first.setVisited(true);
        // The edge is taken out so the search must find another route between its ends; the
        // reverse edge stays in the list.
        dEdges.remove(first);
        DijkstraAlgorithm algorithm = new DijkstraAlgorithm(new DGraph(dEdges));
        try {
            algorithm.execute(first.getSource());
            algorithm.getPath(first.getDestination());
            Log.d("graph", "cycle=" + first.getSource().toString() + algorithm.getPath(first.getDestination()));
            Cycle cycle = new Cycle(algorithm.getPath(first.getDestination()));
            cycle.addDEdge(first);
            // Marking the path edges visited stops them from being chosen as starting edges later,
            // while they stay usable by later searches.
            excludeCycleDEdges(dEdges, cycle);
            cycle.findBondsAndAdd(this.graph.getBondFigures());
            // A ring needs at least three bonds. Bonds are matched before the cycle enters the set
            // because its hash and equality depend on them.
            if (cycle.getdEdges().size() > 2)
                cycles.add(cycle);
        } catch (PathNotFoundException e) {
            e.printStackTrace();
        }
        // The edge goes back into the list, still marked visited, so later searches can use it but
        // it is never a start edge again.
        dEdges.add(first);
    }

    private DEdge getUnvisitedEdges(LinkedList<DEdge> dEdges) {
        DEdge result = null;
        for (DEdge dEdge : dEdges) {
            if (!dEdge.isVisited()) {
                result = dEdge;
                break;
            }
        }
        return result;
    }

    private LinkedList<DEdge> excludeCycleDEdges(LinkedList<DEdge> dEdges, Cycle cycle) {
        for (int i = 0; i < cycle.getVertexes().size() - 1; i++) {
            excludeEdge(dEdges, cycle, i, i + 1);
        }
        return dEdges;
    }

    private void excludeEdge(LinkedList<DEdge> dEdges, Cycle cycle, int start, int end) {
        DVertex startVertex = cycle.getVertexes().get(start);
        DVertex endVertex = cycle.getVertexes().get(end);
        // Removing the list's existing edge relies on DEdge equality with this fresh copy. The
        // copy, marked visited, takes its place at the end of the list.
        DEdge dEdge = new DEdge(startVertex, endVertex, 1);
        dEdges.remove(dEdge);
        dEdge.setVisited(true);
        dEdges.add(dEdge);
        cycle.addDEdge(dEdge);
    }
}
