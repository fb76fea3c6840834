/*
 * Reads MOL V3000 text from a MolContainer and stores the figures it describes back into that
 * container. The text is split into lines, and the lines between the BEGIN/END ATOM markers and
 * between the BEGIN/END BOND markers are collected. Each collected line loses its "M  V30" prefix,
 * is split on whitespace and is parsed, with corrector passed along. Atom figures are built first
 * and moved to screen coordinates around the given centre, and bonds then link to them by 1-based
 * atom number.
 */
package com.epam.ketcher.data.model.format.mol.mol3000;

import android.support.annotation.NonNull;

import com.epam.ketcher.data.model.format.MolContainer;
import com.epam.ketcher.data.model.format.Parser;
import com.epam.ketcher.data.model.format.mol.RxnParser;
import com.epam.ketcher.ui.figure.IFigure;

import java.util.LinkedList;
import java.util.List;

import rx.Observable;

public class Mol3000Parser extends RxnParser implements Parser {

    /**
     * Passed to every atom and bond parse; it stays 1 unless the float constructor sets it.
     */
    public float corrector = 1f;

    public Mol3000Parser() {
        super();
    }

    public Mol3000Parser(float value) {
        this();
        corrector = value;
    }

    /**
     * Left empty, so this parser does no reactant or product counting.
     */
    @Override
    protected void calculateCountOfReactantsAndProducts(String[] data) {
    }

    @Override
    public Observable<MolContainer> getFiguresObservable(MolContainer data, int centerX, int centerY) {
        // fromCallable delays parsing until subscription, and any exception thrown by getFigures
        // reaches the subscriber as an error.
        return Observable.fromCallable(() -> getFigures(data, centerX, centerY));
    }

    @Override
    public MolContainer getFigures(MolContainer data, int centerX, int centerY) {
        String[] moll = splitDataByLine(data);

        List<Mol3000Atom> atomList = getAtomList(moll);
        List<Mol3000Bond> bondList = getBondList(moll);

        List<IFigure> figures = toIFigure(atomList, bondList, centerX, centerY);
        // The same container is changed in place and then returned.
        data.setiFigures(figures);
        return data;
    }

    @NonNull
    private String[] splitDataByLine(MolContainer data) {
        return data.getMolText().split("\\n");
    }

    private List<Mol3000Bond> getBondList(String[] moll) {
        List<String> bondStringList = getListOfStringBonds(moll);
        return parseBonds(bondStringList);
    }

    private List<Mol3000Atom> getAtomList(String[] moll) {
        List<String> atomStringList = getListOfStringAtoms(moll);
        return parseAtoms(atomStringList);
    }

    private List<String> getListOfStringAtoms(String[] moll) {
        // The END check comes before the add and the BEGIN check after it, so neither marker line
        // is collected. A line exactly "END" is ignored.
        boolean isAtom = false;
        List<String> atoms = new LinkedList<>();
        for (String line : moll) {
            if (!line.equals("END")) {
                if (line.contains("M  V30 END ATOM")) {
                    isAtom = false;
                }
                if (isAtom) {
                    atoms.add(line);
                }
                if (line.contains("M  V30 BEGIN ATOM")) {
                    isAtom = true;
                }
            }
        }
        return atoms;
    }

    private List<String> getListOfStringBonds(String[] moll) {
        // Same state machine as for atoms, keyed on the bond markers.
        boolean isBond = false;
        List<String> bonds = new LinkedList<>();
        for (String line : moll) {
            if (!line.equals("END")) {
                if (line.contains("M  V30 END BOND")) {
                    isBond = false;
                }
                if (isBond) {
                    bonds.add(line);
                }
                if (line.contains("M  V30 BEGIN BOND")) {
                    isBond = true;
                }
            }
        }
        return bonds;
    }

    private List<IFigure> toIFigure(List<Mol3000Atom> atomBlock, List<Mol3000Bond> bondBlock, int centerX, int centerY) {
        List<IFigure> figureAtoms = atomsToIFigure(atomBlock, centerX, centerY);
        // Bonds look up their ends in the finished atom figure list, so atoms have to be converted
        // first.
        List<IFigure> figureBonds = bondsToIFigure(bondBlock, figureAtoms);

        List<IFigure> figures = new LinkedList<>();
        // In the result, all atoms come before all bonds.
        figures.addAll(figureAtoms);
        figures.addAll(figureBonds);
        return figures;
    }

    private List<IFigure> bondsToIFigure(List<Mol3000Bond> bondList, List<IFigure> atoms) {
        List<IFigure> bonds = new LinkedList<>();
        for (Mol3000Bond mollBond : bondList) {
            // Null entries in the bond list are skipped.
            if (mollBond != null) {
                // Atom numbers are 1-based, so atom 1 maps to index 0. A number outside the list
                // throws IndexOutOfBoundsException.
                IFigure from = atoms.get(mollBond.getFirstAtomNumber() - 1);
                IFigure to = atoms.get(mollBond.getSecondAtomNumber() - 1);
                if (from != null && to != null) {
                    bonds.add(mollBond.toIFigure(from, to));
                }
            }
        }
        return bonds;
    }

    private List<IFigure> atomsToIFigure(List<Mol3000Atom> atomBlock, int centerX, int centerY) {
        List<IFigure> elements = new LinkedList<>();
        for (Mol3000Atom atom : atomBlock) {
            elements.add(atom.toIFigure());
        }
        // Figure positions are adjusted by updateForAndroidCoordinate relative to the given
        // centre.
        return updateForAndroidCoordinate(elements, centerX, centerY);
    }


    @NonNull
    private List<Mol3000Atom> parseAtoms(List<String> atomStringList) {
        List<Mol3000Atom> atomList = new LinkedList<>();
        for (String strAtom : atomStringList) {
            // For the line "M  V30 1 C 0.5 1.0 0 0", the prefix is removed and the rest splits
            // into "1", "C", "0.5", "1.0", "0", "0".
            atomList.add(new Mol3000Atom().parseFromString(strAtom.replaceAll("M[\\s]+V30[\\s]+", "").split("[\\s]+"), corrector));
        }
        return atomList;
    }

    @NonNull
    private List<Mol3000Bond> parseBonds(List<String> bondStringList) {
        List<Mol3000Bond> atomList = new LinkedList<>();
        for (String strBond : bondStringList) {
            atomList.add(new Mol3000Bond().parseFromString(strBond.replaceAll("M[\\s]+V30[\\s]+", "").split("[\\s]+"), corrector));
        }
        return atomList;
    }
}
