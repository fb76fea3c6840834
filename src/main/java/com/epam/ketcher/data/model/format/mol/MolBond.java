/*
 * Abstract bond record for the mol format. It holds the numbers of the two atoms it joins, the
 * bond type and the stereo type. Subclasses parse the bond from tokens, write it back out, and
 * turn it into a BondFigure. Setters and getBondType are protected, so only subclasses or this
 * package change the values.
 */
package com.epam.ketcher.data.model.format.mol;

import com.epam.ketcher.ui.figure.IFigure;
import com.epam.ketcher.ui.figure.bond.BondFigure;

public abstract class MolBond implements ParsableMol {
    protected int firstAtomNumber;
    protected int secondAtomNumber;
    protected int bondType;
    protected int stereoType;

    /**
     * Unlike MolAtom, the return type stays the interface type ParsableMol, so callers must cast
     * to reach bond accessors.
     */
    @Override
    public abstract ParsableMol parseFromString(String[] bondString, float scale);

    public abstract String toString();

    /**
     * Needs the figures already built for both end atoms, so atoms must be converted before the
     * bonds that refer to them.
     */
    public abstract BondFigure toIFigure(IFigure startFigure, IFigure endFigure);

    public int getFirstAtomNumber() {
        return firstAtomNumber;
    }

    protected void setFirstAtomNumber(int firstAtomNumber) {
        this.firstAtomNumber = firstAtomNumber;
    }

    public int getSecondAtomNumber() {
        return secondAtomNumber;
    }

    protected void setSecondAtomNumber(int secondAtomNumber) {
        this.secondAtomNumber = secondAtomNumber;
    }

    protected int getBondType() {
        return bondType;
    }

    protected void setBondType(int bondType) {
        this.bondType = bondType;
    }

    public int getStereoType() {
        return stereoType;
    }

    protected void setStereoType(int stereoType) {
        this.stereoType = stereoType;
    }

}
