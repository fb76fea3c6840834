/*
 * Describes one chemical element: label, atomic number, name resource, period, group, side flag,
 * metal flag, color resource and a mutable radical. Valence is worked out from group, metal and
 * onTheLeft on every call, and the cached valence fields only keep the last computed value.
 */
package com.epam.ketcher.data.model.domain;

import android.support.annotation.ColorRes;

public class ChemElement implements Cloneable {
    private int number;
    private int nameRes;
    private String label;
    private int period;
    private int group;
    private int radical;
    private boolean onTheLeft;
    private boolean metal;
    private int color;
    private int minValence;
    private int maxValence;
    private int valence;
    private boolean constValence;

    /**
     * Leaves number and nameRes at 0 and takes metal from the caller; with metal false, getValence
     * always uses 8 − group, so group 6 gives 2.
     */
    public ChemElement(String label, int period, int group, boolean onTheLeft,boolean metal, @ColorRes int color) {
        this.label = label;
        this.period = period;
        this.group = group;
        this.onTheLeft = onTheLeft;
        this.color = color;
        this.metal = metal;
    }

    /**
     * ChemTable builds its entries with this constructor, which always sets metal to true, so for
     * them the side flag alone decides how valence is found.
     */
    ChemElement(int number, String label, int nameRes, int period, int group, boolean onTheLeft, @ColorRes int color) {
        this.number = number;
        this.nameRes = nameRes;
        this.label = label;
        this.period = period;
        this.group = group;
        this.onTheLeft = onTheLeft;
        this.color = color;
        this.metal = true;
    }

    public String getLabel() {
        return label;
    }

    public int getNameRes() {
        return nameRes;
    }

    public int getNumber() {
        return number;
    }

    public int getGroup() {
        return group;
    }

    public int getPeriod() {
        return period;
    }

    public boolean isOnTheLeft() {
        return onTheLeft;
    }

    public int getColor() {
        return color;
    }

    private boolean isConstValence() {
        constValence = metal && onTheLeft;
        return constValence;
    }

    /**
     * Constant valence returns the group, otherwise 8 − group: carbon (group 4, left side) gives
     * 4, titanium (group 4, not left) gives 8 − 4 = 4.
     */
    public int getValence() {
        valence = isConstValence() ? getGroup() : getMinValence();
        return valence;
    }

    private static final int COUNT_OF_GROUPS = 8;

    private int getMinValence() {
        minValence = COUNT_OF_GROUPS - group;
        return minValence;
    }

    public int getMaxValence() {
        maxValence = group;
        return maxValence;
    }

    @Override
    public String toString() {
        return label;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone copies every field and shares the label string, so a radical set on the
        // copy leaves the original unchanged.
        return super.clone();
    }

    public boolean isMetal() {
        return metal;
    }

    public int getRadical() {
        return radical;
    }

    public void setRadical(int radical) {
        this.radical = radical;
    }
}
