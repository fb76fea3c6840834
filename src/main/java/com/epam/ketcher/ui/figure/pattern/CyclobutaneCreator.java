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
 * Creates the figures of the Cyclobutane pattern.
 */
public class CyclobutaneCreator extends PatternCreator {
    /**
     * The correct sequence of bonds in pattern of Cyclobutane element.
     */
    private int[] bondsType = new int[]{1, 1, 1, 1};
    /**
     * The count of painters used for creation of the pattern.
     */
    private int painterCount = 4;

    /**
     * Constructs pattern starting from the click point and returns
     * structure of Cyclobutane element.
     * The point is the first atom of structure.
     *
     * @param initialX x of first element of pattern
     * @param initialY y of first element of pattern
     * @return collection of figures which match with possible Cyclobutane pattern
     */
    @Override
    public List<IFigure> constructPatternFromPoint(float initialX, float initialY) {
        List<IFigure> cyclobutane = new ArrayList<>();

        // The clicked point becomes the first carbon atom, and each later atom is built from the
        // one before it.
        AtomFigure e1 = new AtomFigure(initialX, initialY, ChemElementHolder.build("C"));
        // Headings step by 90 (360/4) and end at 360. With the closing bond e4 to e1 this gives
        // the square.
        AtomFigure e2 = createElement(e1.getX(), e1.getY(), 180);
        AtomFigure e3 = createElement(e2.getX(), e2.getY(), 270);
        AtomFigure e4 = createElement(e3.getX(), e3.getY(), 360);
        cyclobutane.add(e1);
        cyclobutane.add(e2);
        cyclobutane.add(e3);
        cyclobutane.add(e4);

        cyclobutane.add(BondFigure.bondFactory(e1, e2, new ChemBondBuilder(1)));
        cyclobutane.add(BondFigure.bondFactory(e2, e3, new ChemBondBuilder(1)));
        cyclobutane.add(BondFigure.bondFactory(e3, e4, new ChemBondBuilder(1)));
        cyclobutane.add(BondFigure.bondFactory(e4, e1, new ChemBondBuilder(1)));

        return cyclobutane;
    }

    /**
     * @param initialX x coordinate of point
     * @param initialY y coordinate of point
     * @return collection of figures which match with Cyclobutane pattern
     */
    @Override
    public List<IFigure> constructPatterAroundPoint(float initialX, float initialY) {
        List<IFigure> cyclobutane = new ArrayList<>();

        // For LENGTH = 40 the first atom sits at (x - 20, y + 20). A literal 0 is passed here, not
        // getInitialRotateAngle().
        AtomFigure e1 = createElement(initialX - LENGTH / 2, LENGTH / 2 + initialY, 0);
        // 90 is 360/4, the same step constructPatternFromPoint uses.
        ArrayList<ElementFigure> elementFigures = createPainters(e1, 90, 0, painterCount);
        List<BondFigure> bondFigures = createBonds(elementFigures, bondsType);

        cyclobutane.addAll(elementFigures);
        cyclobutane.addAll(bondFigures);
        return cyclobutane;
    }

    /**
     * @param baseBondFigure figure of base for pattern constructing
     * @return collection of figures which match with Cyclobutane pattern
     */
    @Override
    public List<IFigure> constructPatternOnBaseBond(BondFigure baseBondFigure) {
        List<IFigure> cyclobutane = new ArrayList<>();

        // The ring gets new carbon atoms on the base bond's end points. The base bond's own atoms
        // are not in the returned list.
        AtomFigure e1 = new AtomFigure(baseBondFigure.getFrom().getX(), baseBondFigure.getFrom().getY(), ChemElementHolder.build("C"));
        AtomFigure e2 = new AtomFigure(baseBondFigure.getTo().getX(), baseBondFigure.getTo().getY(), ChemElementHolder.build("C"));

        // 270 = 180 + 90, where 90 is the 360/4 step.
        int angleOfRotatingElements = 270;
        // The To atom is passed before the From atom.
        ArrayList<ElementFigure> elementFigures = createPainters(e2, e1, angleOfRotatingElements, painterCount);
        List<BondFigure> bondFigures = createBonds(elementFigures, bondsType);

        cyclobutane.addAll(elementFigures);
        cyclobutane.addAll(bondFigures);

        return cyclobutane;
    }

    /**
     * constructPatterAroundPoint in this class passes 0 for its first atom, not this value.
     */
    @Override
    public float getInitialRotateAngle() {
        return -45;
    }
}
