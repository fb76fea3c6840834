/*
 * Request body serialized with Gson, pairing structure text with the wanted output format; the
 * format is sent under the JSON key output_format.
 */
package com.epam.ketcher.data.model.format;

import com.google.gson.annotations.SerializedName;

public class StructModelRequest {

    String struct;
    @SerializedName("output_format")
    String outputFormat;

    /**
     * MIME-type values for outputFormat; Background.cleanUp uses OUTPUT_MOL.
     */
    public static final String OUTPUT_SMILE = "chemical/x-daylight-smiles";
    public static final String OUTPUT_INCHI = "chemical/x-inchi";
    public static final String OUTPUT_MOL = "chemical/x-mdl-molfile";
    public static final String OUTPUT_RXN = "chemical/x-mdl-rxnfile";

    public StructModelRequest(final String struct, final String outputFormat) {
        this.struct = struct;
        this.outputFormat = outputFormat;
    }
}
