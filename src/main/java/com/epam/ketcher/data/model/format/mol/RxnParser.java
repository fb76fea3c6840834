package com.epam.ketcher.data.model.format.mol;

import android.support.annotation.NonNull;

import com.epam.ketcher.data.model.format.MolContainer;
import com.epam.ketcher.data.model.format.Parser;
import com.epam.ketcher.data.model.format.exception.KetcherParsingException;
import com.epam.ketcher.data.model.format.mol.mol2000.property.PropertyParserFactory;
import com.epam.ketcher.ui.figure.IFigure;
import com.epam.ketcher.ui.figure.reaction.ArrFigure;
import com.epam.ketcher.ui.figure.reaction.PlusFigure;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import rx.Observable;

/**
 * Base for reaction-file parsers. It places the arrow and the pluses between mol elements and
 * renumbers bond atoms across elements.
 */
public abstract class RxnParser implements Parser {

    private static PropertyParserFactory mPropertyFactory = new PropertyParserFactory();

    @Override
    public abstract MolContainer getFigures(MolContainer data, int centerX, int centerY) throws KetcherParsingException;

    @Override
    public Observable<MolContainer> getFiguresObservable(final MolContainer data, final int centerX, final int centerY) {
        // Parsing runs only on subscription, and a KetcherParsingException from getFigures arrives
        // as onError.
        return Observable.fromCallable(() -> getFigures(data, centerX, centerY));
    }

    /**
     * Create reaction arrow
     *
     * @param molElements    current of Mol Element
     * @param reactantsCount number of reactants
     * @param productsCount  number of products
     */
    protected List<IFigure> getArrow(List<MolElement> molElements, int reactantsCount, int productsCount) {
        // Expects molElements ordered as reactants, then products. With both present the arrow
        // goes between the last reactant and the first product. With only reactants it goes right
        // of the last one. With only products it goes left of element 0, the first product since
        // reactantsCount is 0. With neither it sits at (0, 0).
        return reactantsCount != 0 && productsCount != 0 ? getArrowBetweenReactantsAndProducts(molElements, reactantsCount) :
                reactantsCount != 0 ? getArrowAfterReactants(molElements, reactantsCount) :
                        productsCount != 0 ? getArrowBeforeProducts(molElements, reactantsCount) :
                                new LinkedList<>(Collections.singletonList(new ArrFigure(0.0f, 0.0f))) ;
    }

    @NonNull
    private List<IFigure> getArrowBeforeProducts(List<MolElement> molElements, int reactantsCount) {
        AtomsBorders arrowCoords = new AtomsBorders().calculateLeftPositions(molElements.get(0).getAtoms());
        // One file unit left of the element's left border, at the middle of its y range. A border
        // at x 2 with y from 1 to 3 gives (1, 2).
        return new LinkedList<>(Collections.singletonList(new ArrFigure(arrowCoords.getLeftPosX() - 1, (arrowCoords.getLeftMaxPosY() + arrowCoords.getLeftMinPosY()) / 2f)));
    }

    @NonNull
    private List<IFigure> getArrowAfterReactants(List<MolElement> molElements, int reactantsCount) {
        AtomsBorders arrowCoords = new AtomsBorders().calculateRightPositions(molElements.get(reactantsCount - 1).getAtoms());
        return new LinkedList<>(Collections.singletonList(new ArrFigure(arrowCoords.getRightPosX() + 1, (arrowCoords.getRightMaxPosY() + arrowCoords.getRightMinPosY()) / 2f)));
    }

    @NonNull
    private List<IFigure> getArrowBetweenReactantsAndProducts(List<MolElement> molElements, int reactantsCount) {
        AtomsBorders arrowCoords = new AtomsBorders().getLeftAndRightPositions(molElements.get(reactantsCount - 1).getAtoms(), molElements.get(reactantsCount).getAtoms());
        // x is halfway between the two borders and y is the mean of the two vertical centres, so
        // borders at 3 and 5 give x 4.
        return new LinkedList<>(Collections.singletonList(
                new ArrFigure((arrowCoords.getLeftPosX() + arrowCoords.getRightPosX()) / 2f,
                        (((arrowCoords.getLeftMaxPosY() + arrowCoords.getLeftMinPosY()) / 2f) +
                                ((arrowCoords.getRightMaxPosY() + arrowCoords.getRightMinPosY()) / 2f)) / 2f)));
    }

    /**
     * Create reaction elements for pluses
     *
     * @param molElements molElements information
     * @param start       index of first element
     * @param count       index after the last element
     * @return list of created pluses
     */
    protected List<IFigure> getPlus(List<MolElement> molElements, int start, int count) {
        List<IFigure> allPluses = new LinkedList<>();
        // Elements start to count - 1 get one plus between each neighbouring pair. Start 0 and
        // count 3 give pluses between 0-1 and 1-2.
        if (count > 1) {
            for (int i = start; i < count - 1; i++) {
                AtomsBorders borders = new AtomsBorders().getLeftAndRightPositions(molElements.get(i).getAtoms(), molElements.get(i + 1).getAtoms());
                PlusFigure br = new PlusFigure(
                        (borders.getRightPosX() + borders.getLeftPosX()) / 2f,
                        (((borders.getLeftMaxPosY() + borders.getLeftMinPosY()) / 2f) +
                                ((borders.getRightMaxPosY() + borders.getRightMinPosY()) / 2f)) / 2f);
                allPluses.add(br);
            }
        }
        return allPluses;
    }

    protected int countReactants;
    protected int countProducts;

    /**
     * Calculate from Rxn file second String
     *
     * @param params an array of special data from mol file
     */
    protected abstract void calculateCountOfReactantsAndProducts(String[] params);

    /**
     * Convert String to int and return 0 in case of error
     *
     * @param value a String value for converting
     * @return int converted number or 0
     */
    protected int parseIntOrZero(String value) {
        int number = 0;
        try {
            // Non-numeric, empty and null input all end in NumberFormatException and give 0, so a
            // missing count reads as zero.
            number = Integer.parseInt(value);
        } catch (NumberFormatException e) {
            // do nothing
        }
        return number;
    }

    /**
     * Split header into lines
     *
     * @param data header content as a String
     * @return an array with a String for each line
     */
    protected String[] getHeader(String data) {
        // Splits on \n only, so any \r stays at the end of its line, and String.split drops
        // trailing empty lines.
        return data.split("\\n");
    }

    /**
     * Running total of atoms already numbered. It lives on the instance and carries over between
     * calls to updateNumberOfAtoms.
     */
    private int offset = 0;

    protected boolean isRxnFile(MolContainer data) {return data.getMolText().contains("$RXN");}

    /**
     * Splits on every "MOL", so each "$MOL" marker leaves its "$" at the end of the previous
     * piece. Piece 0 is the text before the first marker.
     */
    @NonNull
    protected String[] splitDataByMOL(MolContainer data) {return data.getMolText().split("MOL");}

    protected boolean isRxn2000File(MolContainer data) {
        // Same test as isRxnFile.
        return data.getMolText().contains("$RXN");
    }

    @NonNull
    protected List<String> getDataAsLines(String data) {
        String[] lines = data.split("\\n");
        List<String> newData = new ArrayList<>();
        for (String line : lines) {
            // Only truly empty lines are dropped, and lines holding spaces are kept.
            if (!line.equals("")) {
                newData.add(line);
            }
        }
        return newData;
    }

    /**
     * Set additional parameters for atoms (CHG, RAD, ISO, RGP)
     *
     * @param param additional parameter and his value
     * @param molElement   current mol element
     */
    protected static void setAtomProperties(String param, MolElement molElement) {
        // Each tag is tested separately, so a line naming several tags goes to each matching
        // parser. Any failure is printed and swallowed: atoms keep what was set before it, and
        // parsing goes on.
        try {
            if(param.contains("CHG")) {
                mPropertyFactory.getParser("CHG").parse(molElement.getAtoms(),param);
            }
            if(param.contains("RAD")) {
                mPropertyFactory.getParser("RAD").parse(molElement.getAtoms(),param);
            }
            if(param.contains("ISO")) {
                mPropertyFactory.getParser("ISO").parse(molElement.getAtoms(),param);
            }
            if(param.contains("RGP")) {
                mPropertyFactory.getParser("RGP").parse(molElement.getAtoms(),param);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shift atom numbers in bonds by the atoms of preceding mol elements
     *
     * @param molElementList mol elements of the file
     * @return the same list of mol elements
     */
    protected List<MolElement> updateNumberOfAtoms(List<MolElement> molElementList) {
        for (MolElement molElement : molElementList) {
            // The offset is applied before this element's atoms are added, so bonds index one
            // combined atom list. With elements of 3 and 4 atoms, bond 1-2 of the second becomes
            // 4-5.
            updateNumberOfAtomsWithOffset(offset, molElement);
            offset += molElement.getAtoms().size();
        }
        return molElementList;
    }

    /**
     * Apply offset for atoms to bonds
     *
     * @param offset  for bonds
     * @param element current mol element
     */
    private void updateNumberOfAtomsWithOffset(int offset, MolElement element) {
        for (MolBond bond : element.getBonds()) {
            setFirstAndSecondAtomNumbersToBond(offset, bond);
        }
    }

    /**
     * Add offset for atoms in bond
     *
     * @param offset        for bonds
     * @param bond current bond
     */
    private void setFirstAndSecondAtomNumbersToBond(int offset, MolBond bond) {
        int numberOfFirstAtom = bond.getFirstAtomNumber();
        int numberOfSecondAtom = bond.getSecondAtomNumber();
        bond.setFirstAtomNumber(numberOfFirstAtom + offset);
        bond.setSecondAtomNumber(numberOfSecondAtom + offset);
    }


    /**
     * Scale X,Y of every figure by 100 and shift by the center
     *
     * @param figures figures to convert
     */
    protected List<IFigure> updateForAndroidCoordinate(List<IFigure> figures, int centerX, int centerY) {
        float offsetX = centerX;
        float offsetY = centerY;
        for (IFigure element : figures)  {
                // Scales by 100 and shifts to the centre, in place. For example, x 1.5 with
                // centerX 540 gives 690.
                element.setX(element.getX()*MolAtom.SCALE.intValue()+ offsetX);
                element.setY(element.getY()*MolAtom.SCALE.intValue()+ offsetY);
        }
        return figures;
    }

    /**
     * Replace non-breaking spaces and trim
     *
     * @param line line for trimming
     */
    @NonNull
    protected String getTrim(String line) {
        // Char 160 is the non-breaking space, which trim() does not remove, so it becomes a plain
        // space first.
        return line.replace(MolTag.CHAR_160, " ").trim();
    }
}
