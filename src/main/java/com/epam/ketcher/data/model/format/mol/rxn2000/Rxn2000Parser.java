/*
 * Turns RXN V2000 text into drawable figures, and hands data that isRxnFile rejects to the mol
 * V2000 parser with the same corrector. The RXN text is cut into a header part and one part per
 * molecule. The header sets the inherited reactant and product counts, which must be set before
 * the molecule parts are converted. Each molecule part becomes a MolElement: its counts line is
 * read, then that many atom lines and bond lines. All elements are merged into one atom list and
 * one bond list, pluses and the arrow are added from the per-molecule list, and everything goes
 * through updateForAndroidCoordinate with the given center.
 */
package com.epam.ketcher.data.model.format.mol.rxn2000;

import android.support.annotation.NonNull;

import com.epam.ketcher.data.model.format.MolContainer;
import com.epam.ketcher.data.model.format.Parser;
import com.epam.ketcher.data.model.format.mol.CountAtomsAndBonds;
import com.epam.ketcher.data.model.format.mol.MolAtom;
import com.epam.ketcher.data.model.format.mol.MolBond;
import com.epam.ketcher.data.model.format.mol.MolElement;
import com.epam.ketcher.data.model.format.mol.RxnParser;
import com.epam.ketcher.data.model.format.mol.mol2000.Mol2000Atom;
import com.epam.ketcher.data.model.format.mol.mol2000.Mol2000Bond;
import com.epam.ketcher.data.model.format.mol.mol2000.Mol2000Parser;
import com.epam.ketcher.ui.figure.ElementFigure;
import com.epam.ketcher.ui.figure.IFigure;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Parser of rxn file in format 2000
 */
public class Rxn2000Parser extends RxnParser implements Parser {

    /**
     * Scale factor handed to each atom and bond parse and to the mol V2000 parser; it stays 1.0
     * when the no-argument constructor is used.
     */
    private float corrector = 1.0f;

    public Rxn2000Parser() {

    }

    /**
     * Version, in which the coordinate correction is applied.
     * @param corrector data for corrector, that change X and Y to Android coordinates
     */
    public Rxn2000Parser(float corrector) {
        this.corrector = corrector;
    }

    /**
     * Parses the passed data into figures for View. Data that is not a rxn file is parsed as mol 2000.
     *
     * @param inputData - data, passed for parsing
     * @return the passed container with the parsed figures
     */
    @Override
    public MolContainer getFigures(MolContainer inputData, int centerX, int centerY) {
        // When isRxnFile rejects the data, the container returned is the one Mol2000Parser
        // produces, which need not be the one passed in.
        if (!isRxnFile(inputData)) {
            inputData = new Mol2000Parser(corrector).getFigures(inputData, centerX, centerY);
        } else {
            String[] splittedDataByMol = splitDataByMOL(inputData);
            // Part 0 of the split is the reaction header, and the reactant and product counts are
            // read from the second-to-last line getHeader returns.
            String[] header = getHeader(splittedDataByMol[0]);
            // Must run before the conversion below, because getElements reads countReactants and
            // countProducts to place the pluses and the arrow.
            calculateCountOfReactantsAndProducts(header);
            List<IFigure> result = convertMolElementsToIFigure(centerX, centerY, splittedDataByMol);
            inputData.setiFigures(result);
        }
        return inputData;
    }

    private List<IFigure> convertMolElementsToIFigure(int centerX, int centerY, String[] splittedDataByMol) {
        List<MolElement> listMol = getListMolElements(splittedDataByMol);
        // Bond atom numbers are later used as 1-based indexes into one merged atom list, so the
        // elements handed to getElements must be numbered across all parts.
        List<MolElement> molElementsWithBindedAtomsAndBonds = updateNumberOfAtoms(listMol);
        return getElements(centerX, centerY, molElementsWithBindedAtomsAndBonds);
    }

    private List<MolElement> getListMolElements(String[] splittedDataByMol) {
        List<MolElement> listMol = new LinkedList<MolElement>();
        // Starts at 1 because part 0 is the reaction header, not a molecule.
        for (int i = 1; i < splittedDataByMol.length; i++) {
            listMol.add(getOneMolElement(splittedDataByMol[i]));
        }
        return listMol;
    }

    @Override
    public void calculateCountOfReactantsAndProducts(String[] header) {

        String[] arrayCountOfReactantsAndProducts = getArrayCountOfReactantsAndProducts(header);

        // Example: a counts line "  2  1" gives 2 reactants and 1 product.
        countReactants = parseIntOrZero(arrayCountOfReactantsAndProducts[0]);
        countProducts = parseIntOrZero(arrayCountOfReactantsAndProducts[1]);

    }

    private List<IFigure> getElements(int centerX, int centerY, List<MolElement> molElementList) {
        // Merging loses the per-molecule split, so the unmerged molElementList is still passed on
        // below for plus and arrow placement.
        MolElement molElementWithoutEmpty = deleteEmptyElements(molElementList);

        List<IFigure> figures = convertToIFigure(molElementWithoutEmpty);

        // Reaction figures are appended after the atoms and bonds, so the coordinate update below
        // covers them too.
        List<IFigure> reactionsElements = getReactionsElements(countReactants, countProducts, molElementList);

        figures.addAll(reactionsElements);

        return updateForAndroidCoordinate(figures, centerX, centerY);
    }

    private List<IFigure> getReactionsElements(int countReactants,int countProducts, List<MolElement> molElementList) {
        List<IFigure> plusesFromReactants = getPlusesFromReactants(countReactants,molElementList);
        List<IFigure> arrows = getArrow(molElementList, countReactants, countProducts);
        List<IFigure> plusesFromProducts = getPlusesFromProducts(countReactants,countProducts, molElementList);

        List<IFigure> result = new LinkedList<IFigure>();
        result.addAll(plusesFromReactants);
        result.addAll(arrows);
        result.addAll(plusesFromProducts);

        return result;

    }

    private List<IFigure> getPlusesFromProducts(int countReactants, int countProducts, List<MolElement> molElementList) {
        if (countProducts > 1) {
            // The product range starts after the reactants: with 2 reactants and 3 products,
            // getPlus gets 2 and 5.
            return getPlus(molElementList, countReactants, countReactants + countProducts);
        } else {
            return new LinkedList<IFigure>();
        }
    }

    private List<IFigure> getPlusesFromReactants(int countReactants, List<MolElement> molElementList) {
        // A plus is only produced when a side has two or more molecules; one molecule gives an
        // empty list.
        if (countReactants > 1) {
            return getPlus(molElementList, 0, countReactants);
        } else {
            return new LinkedList<IFigure>();
        }
    }

    private MolElement deleteEmptyElements(List<MolElement> molElementList) {
        MolElement molElementWithoutEmpty = new MolElement();
        for (MolElement molElement : molElementList) {
            if (!molElement.getAtoms().isEmpty()) {
                molElementWithoutEmpty.addAtoms(molElement.getAtoms());
            }

            if (!molElement.getBonds().isEmpty()) {
                molElementWithoutEmpty.addBonds(molElement.getBonds());
            }

        }
        return molElementWithoutEmpty;
    }

    @NonNull
    private String[] getArrayCountOfReactantsAndProducts(String[] header) {
        // Room for three counts; a counts line "  2  1" yields {"2", "1", null}.
        String[] arrayCountOfReactantsAndProducts = new String[3];

        String[] counts = header[header.length - 2].split("[\\s]+");
        int j = 0;
        for (String numberInString : counts) {
            // Splitting a line that starts with spaces yields an empty first token, which is
            // skipped here.
            if (!numberInString.equals("")) {
                arrayCountOfReactantsAndProducts[j] = numberInString;
                j++;
            }
        }
        return arrayCountOfReactantsAndProducts;
    }

    private List<IFigure> convertToIFigure(MolElement molElement) {
        List<IFigure> result;
        // An empty merge returns an empty list before any index lookup runs.
        if (molElement.getAtoms().isEmpty() && molElement.getBonds().isEmpty()) {
            result = new LinkedList<IFigure>();
        } else {
            // Atoms are converted first because each bond looks up its end atoms in this list.
            List<ElementFigure> figureAtoms = convertAtomsToIFigure(molElement);

            List<IFigure> figureBonds = convertBondsToIFigure(molElement, figureAtoms);
            result = new LinkedList<IFigure>();
            result.addAll(figureAtoms);
            result.addAll(figureBonds);
        }
        return result;
    }

    private List<IFigure> convertBondsToIFigure(MolElement molElement, List<ElementFigure> figureAtoms) {
        List<IFigure> figures = new LinkedList<IFigure>();
        for (MolBond mollBond : molElement.getBonds()) {
            if (mollBond != null) {
                // Atom numbers are 1-based, so 1 maps to index 0; a number past the list size
                // throws IndexOutOfBoundsException.
                IFigure from = figureAtoms.get(mollBond.getFirstAtomNumber() - 1);
                IFigure to = figureAtoms.get(mollBond.getSecondAtomNumber() - 1);
                // A bond whose end atom produced a null figure is skipped.
                if (from != null && to != null) {
                    figures.add(mollBond.toIFigure(from, to));
                }
            }
        }
        return figures;
    }

    private List<ElementFigure> convertAtomsToIFigure(MolElement molElement) {
        // ArrayList gives the index lookups in convertBondsToIFigure constant time.
        List<ElementFigure> figures = new ArrayList<ElementFigure>();

        for (MolAtom atom : molElement.getAtoms()) {
            figures.add(atom.toIFigure());
        }

        return figures;
    }

    /**
     * Get list of atoms and bonds for one of the structures. All data about atoms and bonds converts to object - MolElement
     *
     * @param data data-fragment, containing information about concrete particle.
     */
    private MolElement getOneMolElement(String data) {
        List<String> dataAsLines = getDataAsLines(data);

        CountAtomsAndBonds countAtomsAndBonds = new CountAtomsAndBonds();
        MolElement molElement = new MolElement();
        // The first line of the part is skipped; the counts line is found by its V2000 marker, not
        // by position.
        for (int i = 1; i < dataAsLines.size(); i++) {
            String currentLine = dataAsLines.get(i);
            countAtomsAndBonds = parseCurrentLine(data, countAtomsAndBonds, molElement, currentLine);
        }
        return molElement;
    }

    private CountAtomsAndBonds parseCurrentLine(String data, CountAtomsAndBonds countAtomsAndBonds, MolElement molElement, String currentLine) {
        if (isHeader(currentLine)) {
            // A new counts line replaces the counters, so the atom and bond lines after it are
            // read against the latest counts.
            countAtomsAndBonds = getCountOfAtomsAndBondsFromHeader(currentLine);
        } else if (countAtomsAndBonds.getCountAtoms() != null) {
            // Header lines before the counts line are skipped.
            parseAtomsAndBonds(data, molElement, countAtomsAndBonds, currentLine);
        }
        return countAtomsAndBonds;
    }

    private boolean isHeader(String currentLine) {
        return currentLine.contains("V2000");
    }

    private void parseAtomsAndBonds(String data, MolElement molElement, CountAtomsAndBonds count, String currentLine) {
        // Lines containing END are ignored entirely.
        if (!currentLine.contains("END")) {
            String[] array = getTrim(currentLine).split("[\\s]+");

            // Lines are taken in order: with counts 3 and 2, the next three lines are atoms, the
            // two after are bonds, and any later line hands the whole fragment to
            // setAtomProperties.
            if (count.getCountAtoms() > 0) {
                count.decrementAtoms();
                molElement.addAtom(new Mol2000Atom().parseFromString(array, corrector));
            } else if (count.getCountBonds() > 0) {
                count.decrementBonds();
                // Bond fields are 3 columns wide and touch from atom 100 on, so each is split off.
                String[] fields = getTrim(currentLine.replaceAll("(...)", "$1 ")).split("[\\s]+");
                molElement.addBond(new Mol2000Bond().parseFromString(fields, corrector));
            } else {
                setAtomProperties(data, molElement);
            }
        }
    }

    private CountAtomsAndBonds getCountOfAtomsAndBondsFromHeader(String head) {
        CountAtomsAndBonds count = new CountAtomsAndBonds();
        // The first two non-empty tokens are the atom and bond counts. For example, "  3  2  0
        // ..." gives 3 atoms and 2 bonds. A non-numeric token throws NumberFormatException. The
        // counts are 3-column fields, which touch from 100 on, so they are split apart first.
        String[] headSplit = (head.substring(0, 3) + " " + head.substring(3)).split("[\\s]+");
        for (String str : headSplit) {
            if (!str.equals("")) {
                if (count.getCountAtoms() == null) {
                    count.setCountAtoms(Integer.parseInt(str));
                } else if (count.getCountBonds() == null) {
                    count.setCountBonds(Integer.parseInt(str));
                    return count;
                }
            }
        }
        // Reached only when fewer than two numbers were found; any missing count stays null.
        return count;
    }


}
