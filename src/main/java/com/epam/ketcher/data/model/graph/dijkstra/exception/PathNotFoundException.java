package com.epam.ketcher.data.model.graph.dijkstra.exception;

/**
 * No path leads from the source vertex to the target vertex.
 */
public class PathNotFoundException extends Exception {
    public PathNotFoundException(String message) {
        super(message);
    }
}
