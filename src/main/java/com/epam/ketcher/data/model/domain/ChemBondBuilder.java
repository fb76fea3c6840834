/*
 * Keeps a pipe count and a stereo type, and buildBond makes a new ChemBond from them on each call.
 */
package com.epam.ketcher.data.model.domain;

public class ChemBondBuilder {

    private int pipeCount;
    private int stereoType;

    /**
     * stereoType keeps its default of 0 when this constructor is used.
     */
    public ChemBondBuilder(int pipeCount) {
        this.pipeCount = pipeCount;
    }

    public ChemBondBuilder(int pipeCount, int stereoType) {
        this.pipeCount = pipeCount;
        this.stereoType = stereoType;
    }

    public ChemBond buildBond() {
        return new ChemBond(pipeCount, stereoType);
    }

    public int getPipeCount() {
        return pipeCount;
    }

    public int getStereoType() {
        return stereoType;
    }
}
