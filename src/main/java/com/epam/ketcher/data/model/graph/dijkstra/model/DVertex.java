package com.epam.ketcher.data.model.graph.dijkstra.model;

/**
 * Vertex of the Dijkstra graph, equal to any other vertex with an equal id.
 */
public class DVertex<T> {
    private final T id;

    public DVertex(T id) {
        this.id = id;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DVertex && (id == null ? ((DVertex) o).id == null : id.equals(((DVertex) o).id));
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }

    @Override
    public String toString() {
        return String.valueOf(id);
    }
}
