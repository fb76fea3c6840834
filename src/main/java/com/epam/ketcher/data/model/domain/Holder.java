/*
 * Holds per-atom chemistry state for Parcelable and Serializable subclasses: radical, charge,
 * isotope and explicit valence. Each setter also keeps a flag or a derived value in step. Getters
 * return the raw fields, and the has* methods report whether a value was set or differs from its
 * default.
 */
package com.epam.ketcher.data.model.domain;

import android.os.Parcelable;

import java.io.Serializable;

public abstract class Holder implements Parcelable, Serializable {

    protected Radical radical = Radical.None;
    int charge;
    int isotope;
    int explicitValence;
    String stringIsotope;

    boolean hasCharge;
    boolean hasExplicitValence ;

    public String getLabel() {
        return "";
    }

    public int getExplicitValence() {
        return explicitValence;
    }

    public void setExplicitValence(int value) {
        // A negative value only clears the flag and does not reset the stored number, so
        // getExplicitValence can still return an earlier value.
        if (value >= 0) {
            hasExplicitValence = true;
            explicitValence = value;
        }else{
            hasExplicitValence = false;
        }
    }

    public int getIntIsotope() {
        return isotope;
    }

    public void setIsotope(int i) {
        isotope = i;
        // Keeps the string form in step with the number; it stays null until setIsotope is first
        // called.
        stringIsotope = String.valueOf(isotope);
    }

    public boolean hasExplicitValence() {
        return hasExplicitValence;
    }

    public boolean hasIndividualCharge() {
        // The flag is recomputed from charge here, so after setCharge(0) this still reports false.
        hasCharge = charge!=0;
        return hasCharge;
    }

    public boolean hasIndividualRadical() {
        return radical != Radical.None;
    }

    public void setCharge(Integer ch) {
        hasCharge = true;
        charge = ch;
    }

    public Radical getRadical() {
        return radical;
    }

    public void setRadical(Radical radicalPosition) {
        radical = radicalPosition;
    }

    public int getCharge() {
        return charge;
    }


    public String getStringIsotope() {
        return stringIsotope;
    }
}
