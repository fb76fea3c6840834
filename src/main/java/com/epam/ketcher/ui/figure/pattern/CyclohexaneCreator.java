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
 * Creates the figures of the Cyclohexane pattern.
 */
public class CyclohexaneCreator extends PatternCreator {
    /**
     * The correct sequence of bonds in pattern of Cyclohexane element.
     */
    private int[] bondsType = new int[]{1, 1, 1, 1, 1, 1};
    /**
     * The count of painters used for creation of the pattern.
     */
    private int painterCount = 6;

    /**
     * Constructs pattern starting from the click point and returns
     * structure of Cyclohexane element.
     * The point is the first atom of structure.
     *
     * @param initialX x of first element of pattern
     * @param initialY y of first element of pattern
     * @return collection of figures which match with possible Cyclohexane pattern
     */
    @Override
    public List<IFigure> constructPatternFromPoint(float initialX, float initialY) {
        List<IFigure> cyclohexane = new ArrayList<>();
        AtomFigure e1 = new AtomFigure(initialX, initialY, ChemElementHolder.build("C"));
        // Each heading is 60 degrees (360/6) past the previous one and the last is 360, which
        // closes the hexagon back at e1.
        AtomFigure e2 = createElement(e1.getX(), e1.getY(), 120);
        AtomFigure e3 = createElement(e2.getX(), e2.getY(), 180);
        AtomFigure e4 = createElement(e3.getX(), e3.getY(), 240);
        AtomFigure e5 = createElement(e4.getX(), e4.getY(), 300);
        AtomFigure e6 = createElement(e5.getX(), e5.getY(), 360);
        cyclohexane.add(e1);
        cyclohexane.add(e2);
        cyclohexane.add(e3);
        cyclohexane.add(e4);
        cyclohexane.add(e5);
        cyclohexane.add(e6);
        // All six bonds are single, and bond e6 to e1 closes the ring.
        cyclohexane.add(BondFigure.bondFactory(e1, e2, new ChemBondBuilder(1)));
        cyclohexane.add(BondFigure.bondFactory(e2, e3, new ChemBondBuilder(1)));
        cyclohexane.add(BondFigure.bondFactory(e3, e4, new ChemBondBuilder(1)));
        cyclohexane.add(BondFigure.bondFactory(e4, e5, new ChemBondBuilder(1)));
        cyclohexane.add(BondFigure.bondFactory(e5, e6, new ChemBondBuilder(1)));
        cyclohexane.add(BondFigure.bondFactory(e6, e1, new ChemBondBuilder(1)));

        return cyclohexane;
    }


    /**
     * @param initialX x coordinate of point
     * @param initialY y coordinate of point
     * @return collection of figures which match with Cyclohexane pattern
     */
    @Override
    public List<IFigure> constructPatterAroundPoint(float initialX, float initialY) {
        List<IFigure> cyclohexane = new ArrayList<>();

        // Law of cosines with 2.0944 rad, about 120 degrees (Math.cos takes radians). The span
        // across two bonds meeting at 120 degrees is LENGTH times the square root of 3; for LENGTH
        // = 40 it is about 69.28.
        float hypotenuse = (float) Math.sqrt(LENGTH * LENGTH + LENGTH * LENGTH - LENGTH * 2 * LENGTH * Math.cos(2.0944));
        // Half that span and one bond form a right triangle, so height comes out as LENGTH / 2;
        // for LENGTH = 40 it is 20.
        float height = (float) Math.sqrt(LENGTH * LENGTH - Math.pow(hypotenuse / 2, 2));
        float horizontalCenter = hypotenuse / 2;
        // For LENGTH = 40 the first atom is placed at about (x - 34.64, y + 40).
        float verticalCenter = height + LENGTH / 2;

        AtomFigure e1 = createElement(initialX - horizontalCenter, initialY + verticalCenter, getInitialRotateAngle());
        // 60 is 360/6, the same step constructPatternFromPoint uses.
        ArrayList<ElementFigure> elementFigures = createPainters(e1, 60, 90, painterCount);
        List<BondFigure> bondFigures = createBonds(elementFigures, bondsType);

        cyclohexane.addAll(elementFigures);
        cyclohexane.addAll(bondFigures);
        return cyclohexane;
    }

    /**
     * @param baseBondFigure figure of base for pattern constructing
     * @return collection of figures which match with Cyclohexane pattern
     */
    @Override
    public List<IFigure> constructPatternOnBaseBond(BondFigure baseBondFigure) {
        List<IFigure> cyclohexane = new ArrayList<>();

        // The ring gets new carbon atoms on the base bond's end points. The base bond's own atoms
        // are not in the returned list.
        AtomFigure e1 = new AtomFigure(baseBondFigure.getFrom().getX(), baseBondFigure.getFrom().getY(), ChemElementHolder.build("C"));
        AtomFigure e2 = new AtomFigure(baseBondFigure.getTo().getX(), baseBondFigure.getTo().getY(), ChemElementHolder.build("C"));

        // 240 = 180 + 60, where 60 is the 360/6 step.
        int angleOfRotatingElements = 240;
        // The To atom is passed before the From atom.
        ArrayList<ElementFigure> elementFigures = createPainters(e2, e1, angleOfRotatingElements, painterCount);
        // Every entry is 1, so it does not matter which ring bond gets the first entry.
        List<BondFigure> bondFigures = createBonds(elementFigures, bondsType);

        cyclohexane.addAll(elementFigures);
        cyclohexane.addAll(bondFigures);

        return cyclohexane;
    }

    @Override
    public float getInitialRotateAngle() {
        return 0;
    }
}
