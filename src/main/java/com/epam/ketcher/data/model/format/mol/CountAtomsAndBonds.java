/*
 * Mutable pair of boxed atom and bond counters. Both are null until set, so decrementing first
 * throws NullPointerException.
 */
package com.epam.ketcher.data.model.format.mol;

public class CountAtomsAndBonds {
    private Integer countAtoms;
    private Integer countBonds;

    public Integer getCountAtoms() {
        return countAtoms;
    }

    public void setCountAtoms(Integer countAtoms) {
        this.countAtoms = countAtoms;
    }

    public Integer getCountBonds() {
        return countBonds;
    }

    public void setCountBonds(Integer countBonds) {
        this.countBonds = countBonds;
    }

    /**
     * Unboxes, subtracts one and boxes again. There is no lower bound, so the value can drop below
     * zero.
     */
    public void decrementBonds(){
        countBonds--;
    }

    public void decrementAtoms(){
        countAtoms--;
    }
}
