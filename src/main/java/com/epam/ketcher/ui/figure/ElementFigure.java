/*
 * Base class for figures that carry an element holder, either a real atom or an R-group.
 * createPainter chooses between them by looking the label up in ChemTable. It also keeps the bond
 * total, the mapping number and the measured label size for its subclasses and callers.
 */
package com.epam.ketcher.ui.figure;

import com.epam.ketcher.data.model.domain.ChemElementHolder;
import com.epam.ketcher.data.model.domain.ChemGroupHolder;
import com.epam.ketcher.data.model.domain.ChemTable;
import com.epam.ketcher.data.model.domain.Holder;

public abstract class ElementFigure extends AbsElementFigure {
    protected Holder element;
    /**
     * Package-private so that AtomFigure's overrides can change it directly.
     */
    int countOfBonds;
    protected int mapping = 0;
    private int labelWidth;
    private int labelHeight;

    public static ElementFigure createPainter(float x, float y, String label) {
        ElementFigure figure;

        // Any label ChemTable does not know, including an unknown element symbol, becomes an
        // R-group figure.
        if (ChemTable.getElementByLabel(label) == null) {
            figure = new RGroupFigure(x, y, ChemGroupHolder.build(label));
        } else {
            figure = new AtomFigure(x, y, ChemElementHolder.build(label));
        }

        return figure;
    }

    @Override
    public boolean isSelectedTrack() {
        return selectedTrack;
    }

    @Override
    public void setSelectedTrack(boolean selectedTrack) {
        this.selectedTrack = selectedTrack;
    }

    //region Element getter
    public Holder getElement() {
        return element;
    }
    //endregion

    public void addBond(int count) {
    }

    /**
     * The base addBond and removeBond ignore the count, so only subclasses that override them,
     * such as AtomFigure, track bonds.
     */
    public void removeBond(int count) {
    }

    public int getCountOfBonds() {
        return countOfBonds;
    }

    public int getMapping() {
        return mapping;
    }

    public void setMapping(int mapping) {
        this.mapping = mapping;
    }

    /**
     * The base figure reports no implicit hydrogens; AtomFigure overrides this with its stored
     * count.
     */
    public int getHydCont() {
        return 0;
    }

    public int getLabelWidth() {
        return labelWidth;
    }

    public int getLabelHeight() {
        return labelHeight;
    }

    public void setLabelWidth(int labelWidth) {
        this.labelWidth = labelWidth;
    }

    public void setLabelHeight(int labelHeight) {
        this.labelHeight = labelHeight;
    }
}
