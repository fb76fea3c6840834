/*
 * Computes shortest weighted distances from one source and rebuilds paths from them. execute must
 * run before getPath, which only reads the distances and predecessors that execute fills; each
 * execute clears both first. Each round settles the nearest unsettled vertex and relaxes its
 * outgoing edges by scanning every edge of the graph.
 */
package com.epam.ketcher.data.model.graph.dijkstra;

import com.epam.ketcher.data.model.graph.dijkstra.exception.PathNotFoundException;
import com.epam.ketcher.data.model.graph.dijkstra.model.DEdge;
import com.epam.ketcher.data.model.graph.dijkstra.model.DGraph;
import com.epam.ketcher.data.model.graph.dijkstra.model.DVertex;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

/**
 * Shortest paths from one source over the graph's edges, each followed from its source to its
 * destination only.
 */
public class DijkstraAlgorithm {
    private final DGraph graph;
    private final Map<DVertex, Integer> distances = new HashMap<>();
    private final Map<DVertex, DVertex> predecessors = new HashMap<>();
    private DVertex source;

    public DijkstraAlgorithm(DGraph graph) {
        this.graph = graph;
    }

    public void execute(DVertex source) {
        this.source = source;
        distances.clear();
        predecessors.clear();
        distances.put(source, 0);
        Set<DVertex> settled = new HashSet<>();
        DVertex current = source;
        while (current != null) {
            settled.add(current);
            int base = distances.get(current);
            for (DEdge edge : graph.getEdges()) {
                DVertex next = edge.getDestination();
                if (edge.getSource().equals(current) && !settled.contains(next)) {
                    Integer known = distances.get(next);
                    // A vertex reached for the first time, or reached more cheaply, takes the new
                    // distance and current as its predecessor; e.g. base 3, weight 2 and known 7
                    // give 5.
                    if (known == null || base + edge.getWeight() < known) {
                        distances.put(next, base + edge.getWeight());
                        predecessors.put(next, current);
                    }
                }
            }
            current = null;
            // Picks the unsettled vertex with the smallest known distance; when none is left,
            // current stays null and the loop ends, so unreachable vertices never enter distances.
            for (Map.Entry<DVertex, Integer> entry : distances.entrySet()) {
                if (!settled.contains(entry.getKey())
                        && (current == null || entry.getValue() < distances.get(current))) {
                    current = entry.getKey();
                }
            }
        }
    }

    /**
     * The path from the source to the target, both included.
     */
    public LinkedList<DVertex> getPath(DVertex target) throws PathNotFoundException {
        if (!distances.containsKey(target)) {
            throw new PathNotFoundException("No path from " + source + " to " + target);
        }
        LinkedList<DVertex> path = new LinkedList<>();
        // Walks predecessors back from the target, prepending each; the source never gets a
        // predecessor, so the walk stops there, and a target equal to the source gives a
        // one-vertex path.
        for (DVertex step = target; step != null; step = predecessors.get(step)) {
            path.addFirst(step);
        }
        return path;
    }
}
