/*
 * Structure formats, each with a short name and a file extension. MOL and RXN variants share
 * extensions, and ParserFactory.getType never returns TYPE_PNG.
 */
package com.epam.ketcher.data.model.format;

public enum StructureType {
    TYPE_PNG("png", ".png"),
    TYPE_MOL2000("mol", ".mol"),
    TYPE_MOL3000("mol3000", ".mol"),
    TYPE_RXN2000("rxn", ".rxn"),
    TYPE_RXN3000("rxn3000", ".rxn"),
    TYPE_CML("cml", ".cml"),
    TYPE_SMILE("smiles", ".smi"),
    TYPE_INCHI("inchi", ".inchi");

    String name;
    String expansion;

    StructureType(String name, String expansion) {
        this.name = name;
        this.expansion = expansion;
    }

    public String getExpansion() {
        return expansion;
    }

    public String getName() {
        return name;
    }

}
