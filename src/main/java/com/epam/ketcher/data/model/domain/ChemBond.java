/*
 * Holds a bond's pipe count and stereo type as two mutable ints; ChemBondBuilder creates it
 * through the package-private constructor, and clone returns a separate copy.
 */
package com.epam.ketcher.data.model.domain;

public class ChemBond implements Cloneable {
    private  int pipe;
    private  int type;

    ChemBond(int pipeCount, int stereoType) {
        this.pipe = pipeCount;
        this.type = stereoType;
    }

    public int getPipeCount() {
        return pipe;
    }

    public void setPipeCount(int pipeCount) {
        this.pipe = pipeCount;
    }

    /**
     * The object from super.clone() is not used; the copy returned is a new ChemBond built from
     * the same two ints.
     */
    public ChemBond clone() throws CloneNotSupportedException {
        super.clone();
        return new ChemBond(pipe, type);
    }

    public void setStereoType(int stereoType) {
        this.type = stereoType;
    }

    public int getStereoType() {
        return type;
    }
}
