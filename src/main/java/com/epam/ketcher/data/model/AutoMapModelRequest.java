/*
 * Builds a request object that carries a structure string, a mode string and a nested Options
 * block. Gson annotations map the Options flags to hyphenated JSON keys.
 */
package com.epam.ketcher.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AutoMapModelRequest {
    private String struct;
    private String mode;
    private Options options;

    public AutoMapModelRequest(String struct, String mode) {
        this.struct = struct;
        this.mode = mode;
        // Options is created anew for each request, and its constructor sets both flags to true.
        options = new Options();
    }

    class Options {
        @SerializedName("smart-layout")
        @Expose
        boolean smartLayout;

        @SerializedName("ignore-stereochemistry-errors")
        @Expose
        boolean ignoreStereochemistryErrors;

        Options(){
            smartLayout = true;
            ignoreStereochemistryErrors = true;
        }
    }
}
