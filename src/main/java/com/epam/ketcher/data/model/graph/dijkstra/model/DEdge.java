/*
 * An undirected weighted edge between two DVertex endpoints, with a mutable visited flag for
 * traversal. Two edges match when their endpoints agree in either order. equals also requires
 * equal weights, while equalsBond compares against a bond's end ids and ignores weight.
 */
package com.epam.ketcher.data.model.graph.dijkstra.model;

import com.epam.ketcher.ui.figure.bond.BondFigure;

public class DEdge {
  private boolean visited = false;
  private final DVertex source;
  private final DVertex destination;
  private final int weight;

  public DEdge(DVertex source, DVertex destination, int weight) {
    this.source = source;
    this.destination = destination;
    this.weight = weight;
  }

  public DVertex getDestination() {
    return destination;
  }

  public DVertex getSource() {
    return source;
  }

  public int getWeight() {
    return weight;
  }

  /**
   * Wraps each bond end's id in a new DVertex, so the match rests on DVertex.equals. An edge A–B
   * also matches a bond drawn from B to A.
   */
  public boolean equalsBond(BondFigure bondFigure) {
    DVertex from = new DVertex(bondFigure.getFrom().getId());
    DVertex to = new DVertex(bondFigure.getTo().getId());
    return (from.equals(source) && to.equals(destination))
        || (from.equals(destination) && to.equals(source));
  }

  @Override
  public boolean equals(Object o) {
    boolean result = false;
    if (o instanceof DEdge) {
      DEdge oe = (DEdge)o;
      // Weight is checked first. A–B with weight 1 equals B–A with weight 1, but not A–B with
      // weight 2.
      if(oe.getWeight() == weight) {
        if (oe.getSource().equals(source) && oe.getDestination().equals(destination)) {
          result = true;
        } else if (oe.getSource().equals(destination) && oe.getDestination().equals(source)) {
          result = true;
        }
      }
    }
    return result;
  }

  @Override
  public String toString() {
    return source + " -(" + weight + ")- " + destination;
  }

  public boolean isVisited() {
    return visited;
  }

  public void setVisited(boolean visited) {
    this.visited = visited;
  }
}
