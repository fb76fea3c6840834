/*
 * Bond figure that bondFactory builds for every supported stereo type, adding a byte dest and an
 * int distance that it only stores and returns; its painter tag stays the Renderer value passed
 * in.
 */
package com.epam.ketcher.ui.figure.bond;

import com.epam.ketcher.data.model.domain.ChemBondBuilder;
import com.epam.ketcher.ui.figure.ElementFigure;

public class StereoBondFigure extends BondFigure {
    /**
     * A new figure's dest field is 0, so it starts equal to ORDER_NONE.
     */
    public static final byte ORDER_NONE = 0;

    private byte dest;
    private int distance;

    public StereoBondFigure(ElementFigure from, ElementFigure to,
                            ChemBondBuilder builder, int type) {
        super(from, to, builder, type);
    }

    public void setDistance(int newLength) {
        distance = newLength;
    }

    public void setDest(byte dest) {
        this.dest = dest;
    }

    public byte getDest() {
        return dest;
    }

    public int getDistance() {
        return this.distance;
    }
}
