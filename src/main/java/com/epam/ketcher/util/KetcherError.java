/*
 * Unchecked exception that carries only a message text.
 */
package com.epam.ketcher.util;

public class KetcherError extends RuntimeException {

    public KetcherError(String message) {
        super(message);
    }
}
