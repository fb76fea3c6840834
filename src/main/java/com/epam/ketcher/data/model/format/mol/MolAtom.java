/*
 * Abstract atom record for the mol format. Subclasses parse an atom from pre-split tokens with a
 * scale factor, write it back out through toString, and build an ElementFigure for display. The
 * base class holds the label, the x/y/z coordinates and the integer flags for charge, radical,
 * valence, isotope and mapping, each with plain accessors.
 */
package com.epam.ketcher.data.model.format.mol;

import com.epam.ketcher.ui.figure.ElementFigure;

public abstract class MolAtom implements ParsableMol {
    public static Integer SCALE = 100;
    protected static int DEFAULT_VALENCE_VALUE = 15;
    /**
     * Radical codes follow the molfile RAD values: 1 is singlet, 2 is doublet (monoradical), 3 is
     * triplet.
     */
    protected static int MONORADICAL_VALUE = 2;
    protected static int SINGLET_VALUE = 1;
    protected static int TRIPLET_VALUE = 3;
    protected String label;
    protected float x;
    protected float y;
    protected float z;

    protected int valenceFlag;
    protected String RGP;
    /**
     * False until a subclass or caller sets it.
     */
    protected boolean chemElement = false;
    protected int chargeFlag = 0;
    protected int mappingFlag;
    protected int radicalFlag;
    protected int isotopeFlag;

    @Override
    public abstract MolAtom parseFromString(String[] atomString, float scale);

    public abstract String toString();

    public abstract ElementFigure toIFigure();

    public abstract void setRGP(String RGP);

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public float getZ() {
        return z;
    }

    public void setZ(float z) {
        this.z = z;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
    
    public boolean isChemElement() {
        return chemElement;
    }

    public void setChemElement(boolean flag) {
        chemElement = flag;
    }
    
    public int getCHG() {
        return chargeFlag;
    }

    /**
     * Takes a boxed Integer and unboxes it into an int field, so passing null throws
     * NullPointerException; setRAD and setISO behave the same way.
     */
    public void setCHG(Integer chargeFlag) {
        this.chargeFlag = chargeFlag;
    }

    public int getRAD() {
        return radicalFlag;
    }

    public void setRAD(Integer radicalFlag) {
        this.radicalFlag = radicalFlag;
    }

    public int getValenceFlag() {
        return valenceFlag;
    }

    public void setValenceFlag(int valenceFlag) {
        this.valenceFlag = valenceFlag;
    }

    public int getISO() {
        return isotopeFlag;
    }

    public void setISO(Integer isotopeFlag) {
        this.isotopeFlag = isotopeFlag;
    }

    public void setMappingFlag(int mappingFlag) {
        this.mappingFlag = mappingFlag;
    }
    

}
