/*
 * Holds a graph's edge list; the list passed in is stored and returned as is.
 */
package com.epam.ketcher.data.model.graph.dijkstra.model;

import java.util.List;

public class DGraph {
  private final List<DEdge> edges;

  public DGraph(List<DEdge> edges) {
    this.edges = edges;
  }

  public List<DEdge> getEdges() {
    return edges;
  }
}
