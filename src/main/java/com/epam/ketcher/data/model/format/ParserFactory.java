/*
 * Chooses a Parser by sniffing substrings of the container's text with getType, then builds the
 * matching parser; text that matches no tag falls back to SMILES. The scaled overload passes the
 * scale only to the MOL and RXN parsers, and builds the CML, InChI and SMILES parsers without it.
 * Both overloads read getMolText, so a container without text fails inside getType.
 */
package com.epam.ketcher.data.model.format;

import com.epam.ketcher.data.model.format.cml.CmlParser;
import com.epam.ketcher.data.model.format.inchi.InchiParser;
import com.epam.ketcher.data.model.format.mol.mol2000.Mol2000Parser;
import com.epam.ketcher.data.model.format.mol.mol3000.Mol3000Parser;
import com.epam.ketcher.data.model.format.mol.rxn2000.Rxn2000Parser;
import com.epam.ketcher.data.model.format.mol.rxn3000.Rxn3000Parser;
import com.epam.ketcher.data.model.format.smiles.SmilesParser;

public class ParserFactory {

    private static final String RXN_3000_TAG = "V3000";
    private static final String CML_OPEN_TAG = "<cml ";
    private static final String CML_TAG = "<cml>";
    private static final String MOL_TAG = "END";
    private static final String RXN_TAG = "RXN";
    private static final String INCHI_TAG = "inchi";


    public static Parser getParser(final MolContainer molContainer) {
        Parser parser;
        final StructureType structureType = getType(
                molContainer.getMolText());
        if (structureType == StructureType.TYPE_CML){
            parser = new CmlParser();
        } else if (structureType == StructureType.TYPE_RXN3000){
            parser = new Rxn3000Parser();
        } else if (structureType == StructureType.TYPE_RXN2000){
            parser = new Rxn2000Parser();
        } else if (structureType == StructureType.TYPE_INCHI){
            parser = new InchiParser();
        } else if (structureType == StructureType.TYPE_MOL3000){
            parser = new Mol3000Parser();
        } else if (structureType == StructureType.TYPE_MOL2000){
            parser = new Mol2000Parser();
        } else {
            parser = new SmilesParser();
        }
        return parser;
    }

    public static Parser getParser(final MolContainer molContainer, final float scale) {
        Parser parser;
        final StructureType structureType = getType(
                molContainer.getMolText());
        if (structureType == StructureType.TYPE_CML){
            parser = new CmlParser();
        } else if (structureType == StructureType.TYPE_RXN3000){
            parser = new Rxn3000Parser(scale);
        } else if (structureType == StructureType.TYPE_RXN2000){
            parser = new Rxn2000Parser(scale);
        } else if (structureType == StructureType.TYPE_INCHI){
            parser = new InchiParser();
        } else if (structureType == StructureType.TYPE_MOL3000){
            parser = new Mol3000Parser(scale);
        } else if (structureType == StructureType.TYPE_MOL2000){
            parser = new Mol2000Parser(scale);
        } else {
            parser = new SmilesParser();
        }
        return parser;
    }

    /**
     * Order matters because the tags overlap. CML is tested first and case-insensitively, then
     * "RXN", which picks RXN3000 when "V3000" also appears. "inchi" is matched in any case before
     * the bare "V3000" and "END" checks. For example, "$RXN V3000" gives TYPE_RXN3000,
     * "InChI=1S/CH4/h1H4" gives TYPE_INCHI, text holding only "M  END" gives TYPE_MOL2000, and
     * "CCO" gives TYPE_SMILE. A null molText throws NullPointerException.
     */
    public static StructureType getType(String molText) {
        if (molText.toLowerCase().contains(CML_TAG)
                || molText.toLowerCase().contains(CML_OPEN_TAG)) {
            return StructureType.TYPE_CML;
        } else if (molText.contains(RXN_TAG)) {
            if (molText.contains(RXN_3000_TAG)) {
                return StructureType.TYPE_RXN3000;
            } else {
                return StructureType.TYPE_RXN2000;
            }
        } else if (molText.toLowerCase().contains(INCHI_TAG)) {
            return StructureType.TYPE_INCHI;
        } else if (molText.contains(RXN_3000_TAG)) {
            return StructureType.TYPE_MOL3000;
        } else if (molText.contains(MOL_TAG)) {
            return StructureType.TYPE_MOL2000;
        }
        return StructureType.TYPE_SMILE;
    }

}
