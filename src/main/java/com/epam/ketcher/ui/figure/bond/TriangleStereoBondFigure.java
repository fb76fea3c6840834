/*
 * StereoBondFigure whose painter tag is always its STEREO_TYPE 1, not the type passed in;
 * bondFactory uses this constant to recognise triangle stereo bonds.
 */
package com.epam.ketcher.ui.figure.bond;

import com.epam.ketcher.data.model.domain.ChemBondBuilder;
import com.epam.ketcher.ui.figure.ElementFigure;

public class TriangleStereoBondFigure extends StereoBondFigure {
    public static final int STEREO_TYPE = 1;


    public TriangleStereoBondFigure(ElementFigure from, ElementFigure to, ChemBondBuilder builder, int type) {
        super(from, to, builder, type);
    }

    @Override
    public Integer getPainterTag() {
        return STEREO_TYPE;
    }
}
