/*
 * Contract for building a record from text already split into tokens and a scale factor; MolAtom
 * narrows the return type to itself.
 */
package com.epam.ketcher.data.model.format.mol;

public interface ParsableMol {
    ParsableMol parseFromString(String[] strings, float scale);
}
