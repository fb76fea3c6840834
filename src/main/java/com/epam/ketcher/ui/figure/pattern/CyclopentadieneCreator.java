package com.epam.ketcher.ui.figure.pattern;

import com.epam.ketcher.data.model.domain.ChemBondBuilder;
import com.epam.ketcher.data.model.domain.ChemElementHolder;
import com.epam.ketcher.ui.figure.AtomFigure;
import com.epam.ketcher.ui.figure.ElementFigure;
import com.epam.ketcher.ui.figure.IFigure;
import com.epam.ketcher.ui.figure.bond.BondFigure;

import java.util.ArrayList;
import java.util.List;

/**
 * Creates the figures of the Cyclopentadiene pattern.
 */
public class CyclopentadieneCreator extends PatternCreator {
    /**
     * The correct sequence of double and single bond in pattern of Cyclopentadiene element.
     */
    private int[] bondsType = new int[]{1, 1, 2, 1, 2};
    /**
     * The count of painters used for creation of the pattern.
     */
    private int painterCount = 5;

    /**
     * Constructs pattern starting from the click point and returns
     * structure of Cyclopentadiene element.
     * The point is the first atom of structure.
     *
     * @param initialX x of first element of pattern
     * @param initialY y of first element of pattern
     * @return collection of figures which match with possible Cyclopentadiene pattern
     */
    @Override
    public List<IFigure> constructPatternFromPoint(float initialX, float initialY) {
        List<IFigure> cyclopentadiene = new ArrayList<>();

        AtomFigure e1 = new AtomFigure(initialX, initialY, ChemElementHolder.build("C"));
        // Headings step by 72 (360/5) and end at 360, which closes the pentagon back at e1.
        AtomFigure e2 = createElement(e1.getX(), e1.getY(), 144);
        AtomFigure e3 = createElement(e2.getX(), e2.getY(), 216);
        AtomFigure e4 = createElement(e3.getX(), e3.getY(), 288);
        AtomFigure e5 = createElement(e4.getX(), e4.getY(), 360);
        cyclopentadiene.add(e1);
        cyclopentadiene.add(e2);
        cyclopentadiene.add(e3);
        cyclopentadiene.add(e4);
        cyclopentadiene.add(e5);

        // The order 1, 2, 1, 2, 1 is bondsType 1, 1, 2, 1, 2 rotated by one place. All three
        // methods keep this same cycle: two doubles split by one single, and two singles side by
        // side.
        cyclopentadiene.add(BondFigure.bondFactory(e1, e2, new ChemBondBuilder(1)));
        cyclopentadiene.add(BondFigure.bondFactory(e2, e3, new ChemBondBuilder(2)));
        cyclopentadiene.add(BondFigure.bondFactory(e3, e4, new ChemBondBuilder(1)));
        cyclopentadiene.add(BondFigure.bondFactory(e4, e5, new ChemBondBuilder(2)));
        cyclopentadiene.add(BondFigure.bondFactory(e5, e1, new ChemBondBuilder(1)));

        return cyclopentadiene;
    }

    /**
     * @param initialX x coordinate of point
     * @param initialY y coordinate of point
     * @return collection of figures which match with Cyclopentadiene pattern
     */
    @Override
    public List<IFigure> constructPatterAroundPoint(float initialX, float initialY) {
        List<IFigure> cyclopentadiene = new ArrayList<>();
        // For LENGTH = 40 the first atom sits at (x - 70, y - 12).
        AtomFigure e1 = createElement(initialX - 1.75f * LENGTH, initialY - 0.3f * LENGTH, 0);
        // 72 is 360/5, the same step constructPatternFromPoint uses.
        ArrayList<ElementFigure> elementFigures = createPainters(e1, 72, 180, painterCount);

        List<BondFigure> bondFigures = createBonds(elementFigures, bondsType);
        cyclopentadiene.addAll(elementFigures);
        cyclopentadiene.addAll(bondFigures);
        return cyclopentadiene;
    }

    /**
     * @param baseBondFigure figure of base for pattern constructing
     * @return collection of figures which match with Cyclopentadiene pattern
     */
    @Override
    public List<IFigure> constructPatternOnBaseBond(BondFigure baseBondFigure) {
        List<IFigure> cyclopentadiene = new ArrayList<>();

        // The ring gets new carbon atoms on the base bond's end points. The base bond's own atoms
        // are not in the returned list.
        AtomFigure e1 = new AtomFigure(baseBondFigure.getFrom().getX(), baseBondFigure.getFrom().getY(), ChemElementHolder.build("C"));
        AtomFigure e2 = new AtomFigure(baseBondFigure.getTo().getX(), baseBondFigure.getTo().getY(), ChemElementHolder.build("C"));
        // 252 = 180 + 72, where 72 is the 360/5 step.
        int angleOfRotatingElements = 252;

        // The To atom is passed before the From atom.
        ArrayList<ElementFigure> elementFigures = createPainters(e2, e1, angleOfRotatingElements, painterCount);
        // This is bondsType rotated by three places: 1, 1, 2, 1, 2 becomes 1, 2, 1, 1, 2.
        List<BondFigure> bondFigures = createBonds(elementFigures, new int[]{1, 2, 1, 1, 2});

        cyclopentadiene.addAll(elementFigures);
        cyclopentadiene.addAll(bondFigures);

        return cyclopentadiene;
    }

    /**
     * constructPatterAroundPoint in this class passes 0 for its first atom, not this value.
     */
    @Override
    public float getInitialRotateAngle() {
        return -18;
    }
}
