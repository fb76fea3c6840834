/*
 * Radical states with numeric codes: getChemValue maps Triplet to 2, so Singlet and Triplet both
 * give 2, while None gives 0 and MonoRadical gives 1.
 */
package com.epam.ketcher.data.model.domain;

import java.io.Serializable;

public enum Radical implements Cloneable, Serializable {
    None (0),
    MonoRadical(1),
    Singlet(2),
    Triplet(3);

    private final int value;

    public int getValue() {
        return value;
    }

    public int getChemValue(){
        return this==Triplet ? 2 : getValue();
    }

    Radical(int value){
        this.value = value;
    }
}
