/*
 * Checked exception that carries only a message string and no wrapped cause.
 */
package com.epam.ketcher.data.model.format.exception;

public class KetcherParsingException extends Exception {
    public KetcherParsingException(String message) {
        super(message);
    }
}
