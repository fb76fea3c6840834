package com.epam.ketcher.ui.figure.pattern;

import com.epam.ketcher.data.model.domain.ChemBondBuilder;
import com.epam.ketcher.data.model.domain.ChemElementHolder;
import com.epam.ketcher.data.repository.FigureScaleManager;
import com.epam.ketcher.ui.figure.AtomFigure;
import com.epam.ketcher.ui.figure.ElementFigure;
import com.epam.ketcher.ui.figure.FigureScale;
import com.epam.ketcher.ui.figure.IFigure;
import com.epam.ketcher.ui.figure.bond.BondFigure;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Base for ring and chain templates. Helpers step from atom to atom by LENGTH, and subclasses
 * decide where the atoms go.
 */
public abstract class PatternCreator {

    /**
     * LENGTH is shared by every creator. createPattern(BondFigure) sets it to the base bond's
     * length and then sets it back to the scale's bond length.
     */
    static int LENGTH = FigureScale.getBondLength();

    public List<IFigure> createPattern(float initialX, float initialY) {
        return constructPatternFromPoint(initialX, initialY);
    }

    public List<IFigure> createPatternAroundPoint(float initialX, float initialY) {
        return constructPatterAroundPoint(initialX, initialY);
    }

    /**
     * New bonds take the base bond's length so they fit the bond they are built on. The default is
     * restored only after construction returns.
     */
    private List<IFigure> createPattern(BondFigure bondFigure) {
        LENGTH = bondFigure.getLength();
        List<IFigure> pattern = constructPatternOnBaseBond(bondFigure);
        FigureScaleManager.get().getCurrentScale();
        LENGTH = FigureScale.getBondLength();
        return pattern;
    }


    /**
     * If the bond needs to be rotated 180 degrees,
     * then the bond is rotated and then returned to its original position
     *
     * @param bondFigure It`s the main figure
     * @param turn       If true need to turn on 180 degrees
     * @return List of figure, where first bond is baseBond
     */
    public List<IFigure> rotateAndBuild(BondFigure bondFigure, boolean turn) {
        boolean wasTurned = false;
        // Swapping the ends reverses the bond, so the pattern is built on its other side.
        if (turn) {
            ElementFigure newTo = bondFigure.getFrom();
            ElementFigure newFrom = bondFigure.getTo();
            bondFigure.setFrom(newFrom);
            bondFigure.setTo(newTo);
            wasTurned = true;
        }
        List<IFigure> result = createPattern(bondFigure);
        // The ends are swapped back so the caller's bond keeps its original direction.
        if (turn && wasTurned) {
            ElementFigure newTo = bondFigure.getFrom();
            ElementFigure newFrom = bondFigure.getTo();
            bondFigure.setFrom(newFrom);
            bondFigure.setTo(newTo);
        }
        return result;
    }

    /**
     * The angle is in degrees, where 0 points along +x. With LENGTH 40, an angle of 90 puts the
     * new carbon at (x, y + 40).
     */
    AtomFigure createElement(float initialX, float initialY, double angle) {

        final double ang = (Math.PI * angle) / (double) 180;

        float addX = LENGTH;
        float addY = LENGTH;
        double angleX = Math.cos(ang);
        double angleY = Math.sin(ang);
        float x1 = (float) (initialX + addX * angleX);
        float y1 = (float) (initialY + addY * angleY);
        return new AtomFigure(x1, y1, ChemElementHolder.build("C"));
    }

    /**
     * Gives the direction from second to first in [0, 360). For first (0,0) and second (10,0),
     * atan2(0, -10) gives 180.
     */
    private float getAngle(ElementFigure first, ElementFigure second) {
        float angle = (float) Math.toDegrees(Math.atan2(first.getY() - second.getY(),
                first.getX() - second.getX()));

        if (angle < 0) {
            angle += 360;
        }
        return angle;
    }

    /**
     * Creates bonds based on the {@param elementFigures}
     *
     * @param elementFigures List of figures, at their own</br>
     *                       location in the circle around the center
     * @return List of created BondFigure
     */
    List<BondFigure> createBonds(ArrayList<ElementFigure> elementFigures, int[] bondsType) {
        // Closes a ring: bond i joins atoms i and i+1, and the last bond joins the last atom to
        // the first. bondsType needs one entry per atom, and an empty list throws.
        List<BondFigure> bondFigures = new LinkedList<>();
        int i;
        for (i = 0; i < elementFigures.size() - 1; i++) {
            BondFigure newBondFigure = BondFigure.bondFactory(elementFigures.get(i),
                    elementFigures.get(i + 1), new ChemBondBuilder(bondsType[i]));
            bondFigures.add(newBondFigure);
        }
        //creating last bond
        BondFigure newBondFigure = BondFigure.bondFactory(elementFigures.get(i),
                elementFigures.get(0), new ChemBondBuilder(bondsType[i]));
        bondFigures.add(newBondFigure);

        return bondFigures;
    }

    /**
     * Creates and adds the necessary figures based on the parameters.
     *
     * @param first          First pointer to the original element
     * @param second         Second pointer to the original element
     * @param angle          Angle between bonds
     * @param countOfPainters How many items to add
     * @return List of created figures
     */
    ArrayList<ElementFigure> createPainters(ElementFigure first,
                                            ElementFigure second, int angle,
                                            int countOfPainters) {
        // countOfPainters must be at least 2, because the loop stops only when the size equals it.
        ArrayList<ElementFigure> elementFigures = new ArrayList<>();
        elementFigures.add(first);
        elementFigures.add(second);
        int i = 2;
        while (elementFigures.size() != countOfPainters) {
            // Each new atom turns by angle from the reverse of the previous bond. The direction is
            // truncated to whole degrees.
            final int initialAngle = (int) getAngle(elementFigures.get(i - 2), elementFigures.get(i - 1));
            final int newAngle = initialAngle + angle;
            AtomFigure painter = createElement(elementFigures.get(i - 1).getX(),
                    elementFigures.get(i - 1).getY(), newAngle);
            elementFigures.add(painter);
            i++;
        }

        return elementFigures;
    }

    /**
     * Creates and adds the necessary figures based on the parameters.
     *
     * @param elementFigure  First pointer to the original element
     * @param angle          Angle between bonds
     * @param additionAngle  Angle to be added to the current point to obtain</br>
     *                       the coordinates of the new figure
     * @param countOfPainters How many items to add
     * @return List of created figures
     */
    ArrayList<ElementFigure> createPainters(ElementFigure elementFigure, int angle, int additionAngle, int countOfPainters) {
        ArrayList<ElementFigure> elementFigures = new ArrayList<>();
        elementFigures.add(elementFigure);

        int i = 1;
        while (elementFigures.size() != countOfPainters) {
            // Here the directions are absolute and do not depend on earlier bonds. With angle 60
            // and additionAngle 0, the second atom lies at 120° and the third at 180°.
            final int newAngle = (i + 1) * angle + additionAngle;
            AtomFigure newPainter = createElement(elementFigures.get(i - 1).getX(),
                    elementFigures.get(i - 1).getY(), newAngle);
            elementFigures.add(newPainter);
            i++;
        }

        return elementFigures;
    }

    public abstract List<IFigure> constructPatterAroundPoint(float initialX, float initialY);

    public abstract List<IFigure> constructPatternFromPoint(float initialX, float initialY);

    public abstract List<IFigure> constructPatternOnBaseBond(BondFigure baseBondFigure);

    public abstract float getInitialRotateAngle();

    /**
     * Subclasses return true to have their figures placed without the place check.
     */
    public boolean isAvoidCheckingPlace() {
        return false;
    }

}
