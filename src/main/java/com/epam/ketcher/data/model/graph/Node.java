/*
 * A vertex of the ring search that keeps its neighbour ids in a set, so repeated bonds between the
 * same pair count only once toward its degree.
 */
package com.epam.ketcher.data.model.graph;

import android.support.annotation.NonNull;

import java.util.Comparator;
import java.util.HashSet;

class Node implements Comparable<Node> {
    HashSet<Integer> adjacencyList = new HashSet<>();
    static final Comparator<Node> COMPARATOR = (first, second) -> first.compareTo(second);

    private Integer id;

    Node(Integer id) {
        this.id = id;
    }

    void addAdj(Integer other) {
        adjacencyList.add(other);
    }

    void removeAdj(Integer other) {
        adjacencyList.remove(other);
    }

    int getDegree() {
        return adjacencyList.size();
    }

    public Integer getId() {
        return id;
    }


    @Override
    public int compareTo(@NonNull Node another) {
        // Ascending degree puts the nodes with the fewest neighbours first, which the pruning loop
        // in CycleFinder depends on.
        return getDegree() - another.getDegree();
    }

}
