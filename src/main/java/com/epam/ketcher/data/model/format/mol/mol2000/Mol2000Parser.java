/*
 * Reads the text of a V2000-style molfile into atom and bond figures placed around a given center.
 * getFigures runs a fixed sequence over shared instance fields. prepareData fills molData,
 * getComments stores the first non-empty line as the description, and getCountLine stores
 * countLine. splitCountLine turns countLine into atom and bond counts, and getBlocks reads that
 * many atom lines and then bond lines into a fresh molElement. Each step reads fields set by the
 * one before, so the order cannot change; toIFigure then scales the atoms and links the bonds to
 * them by atom number.
 */
package com.epam.ketcher.data.model.format.mol.mol2000;

import android.support.annotation.NonNull;

import com.epam.ketcher.data.model.format.MolContainer;
import com.epam.ketcher.data.model.format.Parser;
import com.epam.ketcher.data.model.format.mol.MolAtom;
import com.epam.ketcher.data.model.format.mol.MolBond;
import com.epam.ketcher.data.model.format.mol.MolElement;
import com.epam.ketcher.data.model.format.mol.MolTag;
import com.epam.ketcher.data.model.format.mol.RxnParser;
import com.epam.ketcher.ui.figure.ElementFigure;
import com.epam.ketcher.ui.figure.IFigure;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import rx.Observable;

public class Mol2000Parser extends RxnParser implements Parser {
    private String comment;
    private MolElement molElement;
    private String[] molData;
    /**
     * Passed unchanged to every atom and bond parseFromString call; it stays 1 unless given to the
     * constructor.
     */
    private float corrector = 1;
    private int countOfCharsForProperty = 3;
    private String countLine;

    public Mol2000Parser() {
        molElement = new MolElement();
    }

    public Mol2000Parser(float corrector) {
        this();
        this.corrector = corrector;
    }

    @Override
    public MolContainer getFigures(MolContainer data, int centerX, int centerY) {
        // Null data, or data with empty text, is returned as is with no figures set.
        if (data != null && !data.getMolText().isEmpty()) {
            molElement = new MolElement();
            int linePosition = prepareData(data.getMolText());
            linePosition = getComments(molData, linePosition);
            linePosition = getCountLine(linePosition);
            String[] splittedStringArray = splitCountLine(linePosition);
            getBlocks(linePosition, splittedStringArray);
            setAtomProperties(data.getMolText(), molElement);
            data.setDescription(comment);
            data.setiFigures(toIFigure(molElement, centerX, centerY));
        }
        return data;
    }

    /**
     * Splits the counts line on whitespace; the first two tokens become the atom and bond counts
     * read by getBlocks. A token longer than 3 characters is taken as both counts run together.
     * The bond count comes from counting lines with no Latin or Cyrillic letter, from the last
     * line back to linePosition, and that many digits are cut from the token's end to leave the
     * atom count. For example, token "1211" with 11 such lines gives "12" and "11".
     */
    private String[] splitCountLine(int linePosition) {
        String[] split = countLine.split("[\\s]+");
        List<String> result = new LinkedList<>();
        for (String s : split) {
            // Keeps only non-empty tokens, since splitting a line that starts with whitespace
            // yields an empty first token.
            if (!s.isEmpty() && !s.contains(" ") || !s.equals("")) {
                if (s.length() > 3) {
                    int bonds = 0;
                    for (int i = molData.length - 1; i > 1; i--) {
                        boolean isBonds;
                        isBonds = !molData[i].matches("(?i).*[a-zа-я].*");
                        if (isBonds) bonds++;
                        if (i == linePosition) break;
                    }
                    String atomCount = s.substring(0, s.length() - String.valueOf(bonds).length());
                    result.add(atomCount);
                    String bondCount = String.valueOf(bonds);
                    result.add(bondCount);
                } else {
                    result.add(s);
                }
            }
        }
        return result.toArray(new String[0]);

    }

    /**
     * The line holding "V2000"; without one, the first line at least 9 characters long after the
     * header.
     */
    private int getCountLine(int linePosition) {
        // Searches from the top of the data, not from linePosition.
        for (int i = 0; i < molData.length; i++) {
            if (molData[i].contains("V2000")) {
                countLine = molData[i];
                return i;
            }
        }
        countLine = molData[linePosition];
        // Moves forward to the first line of at least 9 characters; if none remains, it stops on
        // the last line.
        while (countLine.contains("\\S+") || countLine.length() < 9) {
            if (linePosition + 1 < molData.length) {
                countLine = molData[++linePosition];
            } else break;
        }
        return linePosition;
    }

    /**
     * Splits on newlines only and returns the index of the first non-empty line; a line holding
     * just a carriage return or spaces counts as non-empty. With no non-empty line, the loop runs
     * past the array end and throws.
     */
    private int prepareData(String data) {
        molData = data.split("\\n");
        int linePosition = 0;
        while (molData[linePosition].isEmpty()) {
            linePosition++;
        }
        return linePosition;
    }

    private int getComments(String[] molData, int linePosition) {
        int i = linePosition;
        this.comment = molData[i++];
        return i;
    }

    /**
     * Atom lines start right after the counts line, and bond lines follow the last atom line
     * directly. A count that is not an integer throws NumberFormatException.
     */
    private void getBlocks(int linePosition, String[] splittedStringArray) {
        int i = linePosition;
        int countOfAtoms = Integer.parseInt(splittedStringArray[0]);
        int countOfBonds = Integer.parseInt(splittedStringArray[1]);
        i++;
        getAtomsBlock(i, countOfAtoms);
        getBondsBlock(i + countOfAtoms, countOfBonds);
    }

    /**
     * Bond lines are cut into fixed 3-character fields rather than split on whitespace, so numbers
     * packed without a gap still separate.
     */
    private void getBondsBlock(int linePosition, int count) {
        int i;
        for (i = 0; i < count; i++) {
            String str = molData[linePosition + i];
            String[] array = getArrayOfProperties(str);
            molElement.addBond(new Mol2000Bond().parseFromString(array, corrector));
        }
    }

    private void getAtomsBlock(int linePosition, int count) {
        int i;
        for (i = 0; i < count; i++) {
            String str = molData[linePosition + i];
            String[] array = this.getTrim(str).split("[\\s]+");
            molElement.addAtom(new Mol2000Atom().parseFromString(array, corrector));
        }
    }

    /**
     * Replace non breaking space characters by normal spaces
     *
     * @see MolTag
     */
    @Override
    @NonNull
    protected String getTrim(String line) {
        return line.replace(MolTag.CHAR_160, " ").trim();
    }

    /**
     * "  1  2  1  0" gives "1", "2", "1", "0". A trailing piece shorter than 3 characters is
     * dropped, and an all-space field becomes an empty string.
     */
    private String[] getArrayOfProperties(String str) {
        ArrayList<String> array = new ArrayList<>();
        int i = 0;
        while (countOfCharsForProperty + i <= str.length()) {
            String s = str.substring(i, countOfCharsForProperty + i).replace(" ", "");
            array.add(s);
            i += countOfCharsForProperty;
        }
        return array.toArray(new String[0]);
    }

    /**
     * All atom figures are added first, so list index k - 1 holds atom number k, and bond figures
     * appended later never shift them. Null bonds are skipped; an atom number out of range throws
     * IndexOutOfBoundsException.
     */
    private List<IFigure> toIFigure(MolElement molElement, int centerX, int centerY) {
        List<IFigure> figures = new ArrayList<>();
        List<ElementFigure> elements = new ArrayList<>();
        for (MolAtom atom : molElement.getAtoms()) {
            elements.add(atom.toIFigure());
        }
        elements = updateCoordinate(elements, centerX, centerY);
        figures.addAll(elements);
        for (MolBond bond : molElement.getBonds()) {
            if (bond == null) continue;
            IFigure from = figures.get(bond.getFirstAtomNumber() - 1);
            IFigure to = figures.get(bond.getSecondAtomNumber() - 1);
            if (from  != null && to != null) {
                figures.add(bond.toIFigure(from, to));
            }
        }
        return figures;
    }

    @Override
    protected void calculateCountOfReactantsAndProducts(String[] data) {

    }

    @Override
    public Observable<MolContainer> getFiguresObservable(MolContainer data, int centerX, int centerY) {
        return Observable.fromCallable(() -> getFigures(data, centerX, centerY));
    }

    /**
     * Multiplies each coordinate by the integer value of MolAtom.SCALE and adds the center,
     * changing the figures in place; Y is not negated here.
     */
    public List<ElementFigure> updateCoordinate(List<ElementFigure> arrayList, int centerX, int centerY) {
        for (ElementFigure element : arrayList) {
            element.setX(element.getX() * MolAtom.SCALE.intValue() + centerX);
            element.setY(element.getY() * MolAtom.SCALE.intValue() + centerY);
        }
        return arrayList;
    }
}
