/*
 * Holds a group label together with the atom state inherited from Holder, and writes it to a
 * Parcel in the order charge, radical, explicit valence, label, two flags, isotope. The Parcel
 * constructor reads the values back in that same order, and unlike ChemElementHolder it has no
 * string isotope.
 */
package com.epam.ketcher.data.model.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ChemGroupHolder extends Holder implements Cloneable, Serializable {
    private String label;

    public static ChemGroupHolder build(String label) {
        return new ChemGroupHolder(label);
    }

    private ChemGroupHolder(String element) {
        this.label = element;
    }

    private ChemGroupHolder(Parcel in) {
        super();
        charge = in.readInt();
        // The radical value is read back as an index into Radical.values(), so the value written
        // by writeToParcel must fall within that range.
        radical = Radical.values()[in.readInt()];
        explicitValence = in.readInt();
        label = in.readString();
        hasCharge = in.readInt() > 0;
        hasExplicitValence = in.readInt() > 0;
        isotope = in.readInt();
    }

    /**
     * Copies only the label; the other inherited fields keep whatever the no-argument Holder
     * constructor gives them.
     */
    public ChemGroupHolder(ChemGroupHolder holder) {
        super();
        this.label = holder.getLabel();
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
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
        dest.writeString(label);
        // Each flag is written as 1 or 0, and the reader treats any positive value as true.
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
    }

    public static final Parcelable.Creator<ChemGroupHolder> CREATOR = new Parcelable.Creator<ChemGroupHolder>() {
        @Override
        public ChemGroupHolder createFromParcel(Parcel in) {
            return new ChemGroupHolder(in);
        }

        @Override
        public ChemGroupHolder[] newArray(int size) {
            return new ChemGroupHolder[size];
        }
    };
}
