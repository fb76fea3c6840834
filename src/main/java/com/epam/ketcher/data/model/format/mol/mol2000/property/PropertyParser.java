/*
 * Applies one kind of molfile property line, found in the whole text, to the parsed atoms.
 */
package com.epam.ketcher.data.model.format.mol.mol2000.property;

import com.epam.ketcher.data.model.format.mol.MolAtom;

import java.util.List;

/**
 * Interface for property parser.
 */
public interface PropertyParser {

    void parse(List<MolAtom> atomBlock, String data);
}
