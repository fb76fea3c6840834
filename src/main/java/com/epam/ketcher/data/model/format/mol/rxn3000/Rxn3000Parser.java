/*
 * Turns reaction text in the V3000 RXN form into drawable figures, and passes any other text to
 * Mol3000Parser. The text is split into lines, and the lines inside REACTANT and PRODUCT blocks
 * are gathered into two field lists. The reaction-level COUNTS line sets the inherited
 * countReactants and countProducts. Each CTAB block becomes one MolElement. Atoms and bonds of all
 * elements, reactants first, become figures, followed by pluses and an arrow placed from the
 * counts, and updateForAndroidCoordinate moves the whole set around the given center.
 */
package com.epam.ketcher.data.model.format.mol.rxn3000;

import android.support.annotation.NonNull;

import com.epam.ketcher.data.model.format.MolContainer;
import com.epam.ketcher.data.model.format.Parser;
import com.epam.ketcher.data.model.format.exception.KetcherParsingException;
import com.epam.ketcher.data.model.format.mol.MolAtom;
import com.epam.ketcher.data.model.format.mol.MolBond;
import com.epam.ketcher.data.model.format.mol.MolElement;
import com.epam.ketcher.data.model.format.mol.RxnParser;
import com.epam.ketcher.data.model.format.mol.mol3000.Mol3000Atom;
import com.epam.ketcher.data.model.format.mol.mol3000.Mol3000Bond;
import com.epam.ketcher.data.model.format.mol.mol3000.Mol3000Parser;
import com.epam.ketcher.ui.figure.ElementFigure;
import com.epam.ketcher.ui.figure.IFigure;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class Rxn3000Parser extends RxnParser implements Parser {

    /**
     * Passed unchanged to every atom and bond line parse; it stays 1 unless the second constructor
     * sets it.
     */
    private float corrector = 1;

    /**
     * Replaced on each reaction parse; these hold the raw lines between the BEGIN and END markers,
     * without the marker lines.
     */
    private List<String> reactantStringList = new LinkedList<>();
    private List<String> productsStringList = new LinkedList<>();
    
    public Rxn3000Parser() {
    }

    public Rxn3000Parser(float corrector) {
        this.corrector = corrector;
    }

    @Override
    public MolContainer getFigures(MolContainer data, int centerX, int centerY) throws KetcherParsingException{

        // Detection is a plain substring test, so the marker anywhere in the text selects the
        // reaction path.
        if (!isRXN3000File(data)) {
            data = new Mol3000Parser().getFigures(data, centerX, centerY);
        } else {
            
            String[] molData = splitByLine(data.getMolText());

            parseProductsAndReactants(molData);

            // Must run before convertMolElementsToIFigures, because placing the pluses and the
            // arrow reads countReactants and countProducts.
            calculateCountOfReactantsAndProducts(molData);

            List<MolElement> reactantElements = parseStringToMolElements(reactantStringList);
            List<MolElement> productElements  = parseStringToMolElements(productsStringList);

            List<IFigure> result = convertMolElementsToIFigures(reactantElements, productElements);

            data.setiFigures(updateForAndroidCoordinate(result, centerX, centerY));
        }

        return data;
    }

    @NonNull
    private List<IFigure> convertMolElementsToIFigures(List<MolElement> reactantElements, List<MolElement> productElements) {
        // Bond figures later look up their atoms by atom number minus one in the combined atom
        // list, so the elements are joined reactants first before updateNumberOfAtoms runs over
        // them.
        List<MolElement> listMol = getListMolElementsWithUpdatedNumbers(reactantElements, productElements);

        List<MolAtom> atomResult = getAtomResult(listMol);
        List<MolBond> bondResult = getBondResult(listMol);

        List<IFigure> result = new ArrayList<>();

        // Atom figures come first in the result, then bond figures, then the plus and arrow
        // figures.
        result.addAll(toIFigure(atomResult, bondResult));
        result.addAll(getReactionElements(reactantElements, productElements));
        return result;
    }

    private List<MolElement> getListMolElementsWithUpdatedNumbers(List<MolElement> reactantElements, List<MolElement> productElements) {
        List<MolElement> listMol = new LinkedList<>();

        for (MolElement mol : reactantElements) {
            listMol.add(mol);
        }

        for (MolElement mol : productElements) {
            listMol.add(mol);
        }
        return updateNumberOfAtoms(listMol);
    }


    private List<IFigure> getReactionElements(List<MolElement> reactantElements, List<MolElement> productElements) {
        List<MolElement> listMol = getListMolElements(reactantElements, productElements);

        List<IFigure> result = new LinkedList<>();

        // A group gets pluses only when it has more than one molecule. For example, with 2
        // reactants and 1 product, getPlus gets the range 0 to 2 of the combined list and no
        // product pluses are made.
        result.addAll(getReactantPluses(listMol));
        result.addAll(getArrow(listMol, countReactants, countProducts));
        result.addAll(getProductPluses(listMol));

        return result;
    }


    private List<IFigure> getReactantPluses(List<MolElement> listMol) {
        return (countReactants > 1) ? getPlus(listMol, 0, countReactants) : new LinkedList<>();
    }

    private List<IFigure> getProductPluses(List<MolElement> listMol) {
        // Products follow the reactants in the combined list, so their range is offset by
        // countReactants; 2 reactants and 3 products give the range 2 to 5.
        return (countProducts > 1) ? getPlus(listMol, countReactants, countReactants + countProducts) : new LinkedList<>();
    }


    private List<MolElement> getListMolElements(List<MolElement> reactantElements, List<MolElement> productElements) {
        List<MolElement> listMol = new LinkedList<>();
        listMol.addAll(reactantElements);
        listMol.addAll(productElements);
        return listMol;
    }


    private List<MolBond> getBondResult(List<MolElement> elements) {
        List<MolBond> bondResult = new LinkedList<>();
        for (MolElement element: elements) {
            bondResult.addAll(element.getBonds());
        }
        return bondResult;
    }


    private List<MolAtom> getAtomResult(List<MolElement> elements) {
        List<MolAtom> atomResult = new LinkedList<>();

        for (MolElement element: elements) {
            atomResult.addAll(element.getAtoms());
        }

        return atomResult;
    }

    @Override
    protected void calculateCountOfReactantsAndProducts(String[] molData) {

        String counts = getCountsOfProductsAndReactantsAsString(molData);

        String[] arrayCountOfReactantsAndProducts = getArrayCountOfReactantsAndProducts(counts);

        // Only the first two non-empty tokens are read: reactants, then products.
        countReactants = parseIntOrZero(arrayCountOfReactantsAndProducts[0]);
        countProducts  = parseIntOrZero(arrayCountOfReactantsAndProducts[1]);
    }

    @NonNull
    private String[] getArrayCountOfReactantsAndProducts(String counts) {
        String[] countsWithoutExtraSymbols = deleteExtraSymbols(counts);

        // Has room for three values; slots that no token fills stay null.
        String[] arrayCountOfReactantsAndProducts = new String[3];

        int j = 0;
        for (String numberInString: countsWithoutExtraSymbols) {
            // Empty tokens are skipped so the counts land in slots 0 and 1. For example, "M  V30
            // COUNTS 2 1" becomes "2 1" and then "2" and "1". If no COUNTS line was found, the
            // empty string yields only an empty token, and every slot stays null.
            if (!numberInString.equals("")) {
                arrayCountOfReactantsAndProducts[j] = numberInString;
                j++;
            }
        }
        return arrayCountOfReactantsAndProducts;
    }


    @NonNull
    private String[] deleteExtraSymbols(String counts) {
        // The pattern holds exactly two spaces after M, so only that spacing is removed.
        counts = counts.replaceAll("M  V30 COUNTS ", "");
        return counts.split("[\\s]+");
    }


    private void parseProductsAndReactants(String[] molData) {
        reactantStringList = getListOfStringReactants(molData);
        productsStringList = getListOfStringProducts(molData);
    }

    private List<String> getListOfStringReactants(String[] molData) {

        boolean isReactant = false;

        List<String> reactantStringList = new LinkedList<>();

        for (String str : molData) {

            // A line that is exactly END is skipped, while the block markers are matched with
            // contains.
            if (str.equals("END")) {
                continue;
            }

            // The END test comes before the add and the BEGIN test after it, so neither marker
            // line is collected. Lines from every reactant block in the text end up in one list.
            if (str.contains("END REACTANT")) {
                isReactant = false;
            }
            if (isReactant) {
                reactantStringList.add(str);
            }
            if (str.contains("BEGIN REACTANT")) {
                isReactant = true;
            }
        }

        return reactantStringList;
    }



    /**
     * Works like getListOfStringReactants, but for PRODUCT blocks.
     */
    private List<String> getListOfStringProducts(String[] molData){

        boolean isProduct = false;

        List<String> productStringList = new LinkedList<>();

        for (String str : molData) {

            if (str.equals("END")) {
                continue;
            }

            if (str.contains("END PRODUCT")) {
                isProduct = false;
            }
            if (isProduct) {
                productStringList.add(str);
            }
            if (str.contains("BEGIN PRODUCT")) {
                isProduct = true;
            }
        }

        return productStringList;
    }

    private String getCountsOfProductsAndReactantsAsString(String[] molData) {

        boolean isReactant = false;
        boolean isProduct  = false;

        String counts = "";

        for (String str : molData) {

            if (str.equals("END")) {
                continue;
            }

            // Each molecule's CTAB has its own COUNTS line inside a block. The flags skip those
            // lines, so only the first COUNTS line outside any block is returned, or "" when there
            // is none.
            if (str.contains("COUNTS") && !isProduct && !isReactant) {
                counts = str;
                return counts;
            }

            if (str.contains("END REACTANT")) {
                isReactant = false;
            }
            if (str.contains("END PRODUCT")) {
                isProduct = false;
            }

            if (str.contains("BEGIN REACTANT")) {
                isReactant = true;
            }
            if (str.contains("BEGIN PRODUCT")) {
                isProduct = true;
            }
        }
        return counts;
    }


    @NonNull
    private String[] splitByLine(String data) {
        // Splits only on newline characters.
        return data.split("\\n");
    }

    private boolean isRXN3000File(MolContainer data) {
        return data.getMolText().contains("$RXN V3000");
    }


    private List<MolElement> parseStringToMolElements(List<String> molData){

        List<MolElement> elements = new LinkedList<>();

        if (!molData.isEmpty()) {

            List<String> atomStringList = new LinkedList<>();
            List<String> bondStringList = new LinkedList<>();

            Boolean isAtom = false;
            Boolean isBond  = false;

            MolElement molElement = new MolElement();

            for (String str : molData) {

                // Finishing a CTAB stores the current element and starts a fresh one. Lines after
                // the last END CTAB never produce an element.
                if (str.contains("END CTAB")) {

                    elements.add(molElement);

                    atomStringList.clear();
                    bondStringList.clear();
                    molElement = new MolElement();
                    continue;
                }

                // The atom lines are parsed when their block closes. This test runs before the
                // collection step, and the BEGIN test runs after it, so neither marker line is
                // parsed as an atom.
                if (str.contains("M  V30 END ATOM")) {

                    isAtom= false;
                    molElement.addAtoms(parseAtomStringList(atomStringList));

                    continue;
                }

                if (str.contains("M  V30 END BOND")) {

                    isBond = false;

                    molElement.addBonds(parseBondStringList(bondStringList));
                    continue;
                }

                if (isAtom) {
                    atomStringList.add(str);
                }
                if (isBond) {
                    bondStringList.add(str);
                }
                if (str.contains("M  V30 BEGIN ATOM")) {
                    isAtom = true;
                }
                if (str.contains("M  V30 BEGIN BOND")) {
                    isBond = true;
                }
            }
        }
        return elements;
    }


    private List<MolBond> parseBondStringList(List<String> bondStringList) {
        List<MolBond> bonds = new LinkedList<>();

        for (String bond: bondStringList) {

            // Removes the M V30 prefix with any spacing, so the tokens start at the bond's own
            // fields; "M  V30 1 1 1 2" becomes "1", "1", "1", "2".
            bond = bond.replaceAll("M[\\s]+V30[\\s]+", "");

            bonds.add(new Mol3000Bond().parseFromString(bond.split("[\\s]+"), corrector));
        }
        return bonds;
    }

    private List<MolAtom> parseAtomStringList(List<String> atomStringList) {

        List<MolAtom> atoms = new LinkedList<>();

        for (String atom: atomStringList) {

            // Same prefix removal as for bonds, so the atom's own fields come first in the token
            // array.
            atom = atom.replaceAll("M[\\s]+V30[\\s]+", "");

            atoms.add(new Mol3000Atom().parseFromString(atom.split("[\\s]+"), corrector));
        }
        return atoms;
    }


    private List<IFigure> toIFigure(List<MolAtom> atomList, List<MolBond> bondList) {

        List<IFigure> figures = new LinkedList<>();

        figures.addAll(convertMolAtomsToIFigures(atomList));
        // The list passed here holds only atom figures so far, which lets each bond find its end
        // atoms by position.
        figures.addAll(convertMolBondsToIFigure(bondList, figures));

        return figures;
    }

    @NonNull
    private List<ElementFigure> convertMolAtomsToIFigures(List<MolAtom> atomList) {

        List<ElementFigure> elements = new LinkedList<>();

        for (MolAtom atom : atomList) {
            elements.add(atom.toIFigure());
        }

        return elements;
    }

    private List<IFigure> convertMolBondsToIFigure(List<MolBond> bondList, List<IFigure> figures) {

        List<IFigure> bonds = new LinkedList<>();

        for (MolBond mollBond: bondList) {

            // A null bond, or one whose end figure is null, adds no figure.
            if(mollBond != null) {

                // Atom numbers are 1-based, so number 1 maps to the first atom figure in the
                // combined list.
                IFigure from = figures.get(mollBond.getFirstAtomNumber() - 1);
                IFigure to   = figures.get(mollBond.getSecondAtomNumber() - 1);

                if (from != null && to != null) {
                    bonds.add(mollBond.toIFigure(from, to));
                }
            }
        }
        return bonds;
    }
}
