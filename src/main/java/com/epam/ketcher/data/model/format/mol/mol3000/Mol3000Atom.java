/*
 * Converts between one V3000 atom line, held as whitespace tokens, and an atom figure. Parsing
 * reads the label, coordinates (divided by corrector) and mapping at fixed positions, then scans
 * all tokens for KEY=value flags. toIFigure builds an R-group figure when RGP is set and an atom
 * figure with valence, radical, charge and isotope otherwise. parseFromPainter goes the other way,
 * undoing screen scale and center, and toString writes the atom back as an "M  V30" line.
 */
package com.epam.ketcher.data.model.format.mol.mol3000;

import com.epam.ketcher.data.model.domain.ChemElementHolder;
import com.epam.ketcher.data.model.domain.ChemGroupHolder;
import com.epam.ketcher.data.model.domain.ChemTable;
import com.epam.ketcher.data.model.domain.Radical;
import com.epam.ketcher.data.model.format.mol.MolAtom;
import com.epam.ketcher.ui.figure.AtomFigure;
import com.epam.ketcher.ui.figure.ElementFigure;
import com.epam.ketcher.ui.figure.RGroupFigure;

import java.util.Locale;

public class Mol3000Atom extends MolAtom {
    /**
     * Token 0 holds the atom's index, which parsing never reads.
     */
    private final static int LABEL_POSITION = 1;
    private final static int X_POSITION = 2;
    private final static int Y_POSITION = 3;
    private final static int Z_POSITION = 4;
    private final static int MAPPING_POSITION = 5;
    /**
     * Set only by parseFromPainter and written first by toString.
     */
    private int index;

    @Override
    public Mol3000Atom parseFromString(String[] array, float corrector) {
        Mol3000Atom result = this;
        // Returns null for lines with fewer than 6 tokens, so callers must handle null.
        if (array.length < 6) {
            result = null;
        } else {
            parseRequirementParametrs(array, corrector);
            parseFlags(array);
        }
        return result;
    }

    private void parseRequirementParametrs(String[] array, float corrector) {
        setLabel(array[LABEL_POSITION]);
        // Labels missing from ChemTable leave chemElement as it was.
        if (ChemTable.getElementByLabel(array[LABEL_POSITION]) != null) setChemElement(true);
        setX(Float.parseFloat((array[X_POSITION])) / corrector);
        // Y is negated on reading, and parseFromPainter negates it again on writing, so a round
        // trip keeps its sign.
        setY(-Float.parseFloat((array[Y_POSITION])) / corrector);
        setZ(Float.parseFloat((array[Z_POSITION])) / corrector);
        setMappingFlag(Integer.parseInt(array[MAPPING_POSITION]));
    }

    /**
     * Scans every token, positional ones included; values parse as integers, so "CHG=-1" sets
     * charge -1.
     */
    private void parseFlags(String[] array) {
        int i;
        for (i = 0; i < array.length; i++) {
            if (array[i].contains("CHG=")) {
                setCHG(Integer.parseInt(array[i].replaceAll("CHG=", "")));
            } else if ((array[i].contains("RAD="))) {
                setRAD(Integer.parseInt(array[i].replaceAll("RAD=", "")));
            } else if ((array[i].contains("MASS="))) {
                setISO(Integer.parseInt(array[i].replaceAll("MASS=", "")));
            } else if (array[i].contains("VAL=")) {
                setValenceFlag(Integer.parseInt(array[i].replaceAll("VAL=", "")));
            } else if (array[i].contains("RGROUPS=")) {
                array[i].replaceAll("RGROUPS=[(]", "");

                // The group number sits in the token after "RGROUPS=(count": tokens "RGROUPS=(1"
                // and "2)" give "2", which setRGP stores as "R2", and i++ skips the consumed
                // token. RGROUPS= as the last token throws ArrayIndexOutOfBoundsException.
                String groupNumber = array[i + 1].replaceAll("[)]", "");
                i++;
                setRGP(groupNumber);
            }
        }
    }
    @Override
    public ElementFigure toIFigure() {
        ElementFigure e;
        // An R-group figure carries only position and mapping. For ordinary atoms, charge is set
        // only when non-zero, while isotope is always passed.
        if (RGP != null) {
            ChemGroupHolder holder = ChemGroupHolder.build(RGP);
            e = new RGroupFigure(getX(), getY(), holder);
        } else {
            ChemElementHolder holder = ChemElementHolder.build(getLabel());
            setupValence(holder);
            setupRadical(holder);
            if (getCHG() != 0) {
                holder.setCharge(getCHG());
            }
            holder.setIsotope(getISO());
            e = new AtomFigure(getX(), getY(), holder);
        }
        e.setMapping(mappingFlag);
        return e;
    }

    /**
     * Only positive flags apply; DEFAULT_VALENCE_VALUE maps back to explicit valence 0, the
     * inverse of setupAtomProperties.
     */
    private void setupValence(ChemElementHolder holder) {
        if (getValenceFlag() > 0){
            holder.setExplicitValence(getValenceFlag());
            if(getValenceFlag() == DEFAULT_VALENCE_VALUE) holder.setExplicitValence(0);
        }
    }

    /**
     * RAD values other than the three known constants leave the holder's radical unchanged.
     */
    private void setupRadical(ChemElementHolder holder) {
        if (getRAD() > 0){
            if(getRAD() == MONORADICAL_VALUE) holder.setRadical(Radical.MonoRadical);
            else if (getRAD() == SINGLET_VALUE) holder.setRadical(Radical.Singlet);
            else if (getRAD() == TRIPLET_VALUE) holder.setRadical(Radical.Triplet);
        }
    }

    /**
     * Removes the center offset and divides by the integer scale, the reverse of
     * Mol2000Parser.updateCoordinate, then negates Y; Z is always 0. Only AtomFigure inputs copy
     * charge, radical, valence and isotope and set chemElement.
     */
    static Mol3000Atom parseFromPainter(ElementFigure figure, int centerX, int centerY, int index) {
        Mol3000Atom atom = new Mol3000Atom();
        atom.setX((figure.getX() - centerX) / MolAtom.SCALE.intValue());
        atom.setY(-(figure.getY() - centerY) / MolAtom.SCALE.intValue());
        atom.setZ(0);
        atom.setLabel(figure.getElement().getLabel());
        if (figure instanceof AtomFigure) setupAtomProperties(figure, atom);
        atom.index = index;
        atom.mappingFlag = figure.getMapping();
        return atom;
    }

    private static void setupAtomProperties(ElementFigure figure, Mol3000Atom atom) {
        setupRadical(figure, atom);
        if (figure.getElement().hasExplicitValence()) {
            // Valence 0 is written as DEFAULT_VALENCE_VALUE, which the reader turns back into 0.
            atom.setValenceFlag((short) (figure.getElement().getExplicitValence() == 0
                    ? DEFAULT_VALENCE_VALUE : figure.getElement().getExplicitValence()));
        }
        if (figure.getElement().hasIndividualCharge()) {
            atom.setCHG(figure.getElement().getCharge());
        }
        atom.setISO(figure.getElement().getIntIsotope());
        atom.setChemElement(true);
    }

    private static void setupRadical(ElementFigure figure, Mol3000Atom atom) {
        if (figure.getElement().hasIndividualRadical()) {
            if (figure.getElement().getRadical() == Radical.MonoRadical) atom.setRAD(MONORADICAL_VALUE);
            else if (figure.getElement().getRadical() == Radical.Singlet) atom.setRAD(SINGLET_VALUE);
            else if (figure.getElement().getRadical() == Radical.Triplet) atom.setRAD(TRIPLET_VALUE);
        }
    }

    /**
     * Writes charge when non-zero so negatives appear, radical and isotope when positive, and
     * valence when non-zero. A non-element label "R2" becomes " RGROUPS=(1 2)"; a label that is
     * not R followed by digits throws NumberFormatException.
     */
    private String getPropertiesString() {
        StringBuilder propertiesBuilder = new StringBuilder();

        if (chargeFlag != 0) propertiesBuilder.append(" CHG=").append(chargeFlag);
        if (radicalFlag > 0) propertiesBuilder.append(" RAD=").append(radicalFlag);
        if (isotopeFlag > 0) propertiesBuilder.append(" MASS=").append(isotopeFlag);
        if (valenceFlag != 0) propertiesBuilder.append(" VAL=").append(valenceFlag);
        if (!chemElement) {
            int number = Integer.parseInt(label.replace("R", ""));
            propertiesBuilder.append(" RGROUPS=").append("(").append(1)
                    .append(" ").append(number).append(")");
        }
        return propertiesBuilder.toString();
    }

    @Override
    public String toString() {
        // Coordinates get four decimals with a UK locale, and any comma left becomes a dot. Index
        // 3, label C, x 1.5, y -0.25, mapping 0 and charge -1 give "M  V30 3 C 1.5000 -0.2500 0 0
        // CHG=-1".
        String label = (chemElement)? this.label: "R#";
        return ("M  V30 " + index + " " +
                label + " " +
                String.format(Locale.UK, "%.4f", x) + " " +
                String.format(Locale.UK, "%.4f", y) + " 0 " +
                mappingFlag + getPropertiesString() +"\n").replaceAll(",", ".");
    }

    @Override
    public void setRGP(String RGP) {
        // Callers pass the bare group number, so "2" is stored as "R2".
        this.RGP = "R" + RGP;
    }
}
