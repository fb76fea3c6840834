/*
 * Response body whose struct field Background.cleanUp parses into figures.
 */
package com.epam.ketcher.data.model.format;

public class StructModelResponse {
    public String struct;
    public String format;
}
