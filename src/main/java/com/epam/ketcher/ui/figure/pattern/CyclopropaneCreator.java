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
 * Creates the figures of the Cyclopropane pattern.
 */
public class CyclopropaneCreator extends PatternCreator {
    /**
     * Three entries, one per ring bond, matching painterCount.
     */
    private int[] bondsType = new int[]{1, 1, 1};
    private int painterCount = 3;

    /**
     * Constructs pattern starting from the click point and returns
     * structure of Cyclopropane element.
     * The point is the first atom of structure.
     *
     * @param initialX x of first element of pattern
     * @param initialY y of first element of pattern
     * @return collection of figures which match with possible Cyclopropane pattern
     */
    @Override
    public List<IFigure> constructPatternFromPoint(float initialX, float initialY) {
        List<IFigure> cyclopropane = new ArrayList<>();
        AtomFigure e1 = new AtomFigure(initialX, initialY, ChemElementHolder.build("C"));
        // Headings step by 120 (360/3) and end at 360. Bond e3 to e1 closes the triangle.
        AtomFigure e2 = createElement(e1.getX(), e1.getY(), 240);
        AtomFigure e3 = createElement(e2.getX(), e2.getY(), 360);
        cyclopropane.add(e1);
        cyclopropane.add(e2);
        cyclopropane.add(e3);

        cyclopropane.add(BondFigure.bondFactory(e1, e2, new ChemBondBuilder(1)));
        cyclopropane.add(BondFigure.bondFactory(e2, e3, new ChemBondBuilder(1)));
        cyclopropane.add(BondFigure.bondFactory(e3, e1, new ChemBondBuilder(1)));

        return cyclopropane;
    }

    /**
     * @param initialX x coordinate of point
     * @param initialY y coordinate of point
     * @return collection of figures which match with Cyclopropane pattern
     */
    @Override
    public List<IFigure> constructPatterAroundPoint(float initialX, float initialY) {
        List<IFigure> cyclopropane = new ArrayList<>();

        // For LENGTH = 40 the first atom sits at (x - 40, y - 24).
        AtomFigure e1 = createElement(initialX - LENGTH, initialY - 0.6f * LENGTH, 0);
        // These atoms are built one by one rather than through createPainters, so painterCount and
        // bondsType are not read here. Headings still step by 120, from 60 to 180.
        AtomFigure e2 = createElement(e1.getX(), e1.getY(), 60);
        AtomFigure e3 = createElement(e2.getX(), e2.getY(), 180);
        cyclopropane.add(e1);
        cyclopropane.add(e2);
        cyclopropane.add(e3);
        cyclopropane.add(BondFigure.bondFactory(e1, e2, new ChemBondBuilder(1)));
        cyclopropane.add(BondFigure.bondFactory(e2, e3, new ChemBondBuilder(1)));
        cyclopropane.add(BondFigure.bondFactory(e3, e1, new ChemBondBuilder(1)));

        return cyclopropane;
    }

    /**
     * @param baseBondFigure figure of base for pattern constructing
     * @return collection of figures which match with Cyclopropane pattern
     */
    @Override
    public List<IFigure> constructPatternOnBaseBond(BondFigure baseBondFigure) {
        List<IFigure> cyclopropane = new ArrayList<>();

        // The ring gets new carbon atoms on the base bond's end points. The base bond's own atoms
        // are not in the returned list.
        AtomFigure e1 = new AtomFigure(baseBondFigure.getFrom().getX(), baseBondFigure.getFrom().getY(), ChemElementHolder.build("C"));
        AtomFigure e2 = new AtomFigure(baseBondFigure.getTo().getX(), baseBondFigure.getTo().getY(), ChemElementHolder.build("C"));

        // 300 = 180 + 120, where 120 is the 360/3 step.
        int angleOfRotatingElements = 300;
        // The To atom is passed before the From atom.
        ArrayList<ElementFigure> elementFigures = createPainters(e2, e1, angleOfRotatingElements, painterCount);
        List<BondFigure> bondFigures = createBonds(elementFigures, bondsType);

        cyclopropane.addAll(elementFigures);
        cyclopropane.addAll(bondFigures);

        return cyclopropane;
    }

    /**
     * constructPatterAroundPoint in this class passes 0 for its first atom, not this value.
     */
    @Override
    public float getInitialRotateAngle() {
        return -90;
    }
}
