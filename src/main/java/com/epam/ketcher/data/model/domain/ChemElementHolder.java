/*
 * Pairs an element label with the atom state inherited from Holder (charge, radical, explicit
 * valence, isotope) so it can be passed through an Android Parcel. Only the label string is
 * stored, and the ChemElement is looked up again in ChemTable on every call. The Parcel
 * constructor must read fields in exactly the order writeToParcel writes them: charge, radical,
 * explicit valence, label, two flags, isotope, string isotope.
 */
package com.epam.ketcher.data.model.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ChemElementHolder extends Holder implements Cloneable, Parcelable, Serializable {

    private ChemElementHolder(Parcel in) {
        super();
        charge = in.readInt();
        // The int written from getRadical().getValue() is used here as an index into
        // Radical.values(), so it must lie within that array.
        radical = Radical.values()[in.readInt()];
        explicitValence = in.readInt();
        chemElement = in.readString();
        // Booleans are written as 1 or 0, and any positive int is read back as true.
        hasCharge = in.readInt() > 0;
        hasExplicitValence = in.readInt() > 0;
        isotope = in.readInt();
        stringIsotope = in.readString();
    }

    public static ChemElementHolder build(String label) {
        return new ChemElementHolder(label);
    }

    public ChemElementHolder(String element) {
        this.chemElement = element;
    }

    @Override
    public Radical getRadical() {
        return radical;
    }

    private String chemElement;

    /**
     * Returns null when the label is not a ChemTable key; getGroup and getLabel then throw
     * NullPointerException, while getColor returns 0.
     */
    public ChemElement getChemElement() {
        return ChemTable.getElementByLabel(chemElement);
    }

    public void setChemElement(String chemElement) {
        this.chemElement = chemElement;
    }

    public int getGroup() {
       return getChemElement().getGroup();
    }

    public String getLabel() {
        return getChemElement().getLabel();
    }

    public int getColor() {
        return this.getChemElement() != null ? getChemElement().getColor() : 0;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public static ChemElementHolder build(String elementLabel, int id) {
        return new ChemElementHolder(elementLabel);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(charge);
        dest.writeInt(getRadical().getValue());
        dest.writeInt(getExplicitValence());
        dest.writeString(chemElement);
        if (hasCharge) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
        }
        if (hasExplicitValence) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
        }
        dest.writeInt(isotope);
        // The string isotope is written last, which matches the last read in the Parcel
        // constructor.
        dest.writeString(getStringIsotope());

    }

    public static final Creator<ChemElementHolder> CREATOR = new Creator<ChemElementHolder>() {
        @Override
        public ChemElementHolder createFromParcel(Parcel in) {
            return new ChemElementHolder(in);
        }

        @Override
        public ChemElementHolder[] newArray(int size) {
            return new ChemElementHolder[size];
        }
    };
}
