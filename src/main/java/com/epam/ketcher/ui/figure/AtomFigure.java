/*
 * Represents one atom on the drawing and keeps its element holder, position, bond total and
 * implicit hydrogen count together. Whenever the element or bond total changes, updateHydroLabel
 * recomputes the hydrogen count and rebuilds the text label, with hydrogens placed before or after
 * the element symbol. The count comes from calcHydro, which picks a valence by group and symbol.
 * When the element has an explicit valence, the count comes instead from that valence minus
 * calcValenceMinusHydro. Each rebuild raises needUpdateHydroCount, and a caller lowers it again
 * with hydroCounted. The Parcel constructor restores the stored label and count directly in a
 * fixed field order that the writing side must match.
 */
package com.epam.ketcher.ui.figure;

import android.os.Parcel;

import com.epam.ketcher.data.model.domain.ChemElementHolder;
import com.epam.ketcher.data.repository.DataManager;
import com.epam.ketcher.ui.common.OtherStrings;
import com.epam.ketcher.util.Renderer;

public class AtomFigure extends ElementFigure {
    /**
     * Reused across rebuilds; updateHydroLabel empties it first, so the label never carries text
     * from an earlier element or count.
     */
    private StringBuilder labelBuilder = new StringBuilder();

    private String hydroLabel;
    /**
     * Set to true after every label rebuild and cleared only by hydroCounted, so a reader can tell
     * that the label changed since it last looked.
     */
    private boolean needUpdateHydroCount;

    private TopValue chargeText;
    private TopValue valenceText;

    /**
     * Last computed implicit hydrogen count. It can be negative: calcHydro returns -1 for some Te
     * and halogen bond counts, and an explicit valence lower than the used valence also gives a
     * negative value.
     */
    private int hydCount;

    public AtomFigure(float x, float y, ChemElementHolder element) {
        // The id comes from the shared DataManager sequence, so every constructed atom gets a new
        // one.
        id = DataManager.get().seq();

        this.x = x;
        this.y = y;
        // Calling setElement here computes the first label while countOfBonds is still 0, so a new
        // "C" starts as "CH4".
        setElement(element);
    }

    /**
     * Reads fields in a fixed order and does not call updateHydroLabel. The restored hydroLabel
     * and hydCount are used as they are, and needUpdateHydroCount stays false. x and y are read as
     * ints.
     */
    protected AtomFigure(Parcel in) {
        hydroLabel = in.readString();
        hydCount = in.readInt();
        x = in.readInt();
        y = in.readInt();

        selected = in.readByte() != 0;
        intercepted = in.readByte() != 0;
        selectedTrack = in.readByte() != 0;
        element = in.readParcelable(ChemElementHolder.class.getClassLoader());

        selectorRadius = in.readFloat();
        countOfBonds = in.readInt();

        this.id = in.readInt();
    }

    //region Element getter/setter
    public void setElement(ChemElementHolder element) {
        this.element = element;

        updateHydroLabel();
    }

    @Override
    public ChemElementHolder getElement() {
        return (ChemElementHolder) element;
    }
    //endregion

    public boolean isShowingLabel() {
        // A carbon label is hidden only when every condition fails: it has bonds, a count that is
        // not negative, and no radical, explicit valence, charge or isotope. Any other element
        // always shows its label. For example, a "C" with two bonds and nothing else set returns
        // false, and the same atom with charge +1 returns true.
        return !getElement().getChemElement().getLabel().equals("C")
                || getCountOfBonds() == 0 || hydCount < 0 || getElement().hasIndividualRadical()
                || getElement().hasExplicitValence() || getElement().hasIndividualCharge() || getElement().getIntIsotope() > 0;
    }

    public CharSequence getStringValence(int valence) {
        // The array is indexed at valence + 1, so a valence of -1 maps to the first entry, and
        // valence must lie between -1 and the array length minus 2.
        return "(" + OtherStrings.VALENCES[valence + 1] + ")";
    }

    /**
     * Formats a charge as the magnitude followed by the sign, leaving out a magnitude of 1: 1
     * gives "+", -1 gives "-", -3 gives "3-", 2 gives "2+". A charge of 0 falls through and gives
     * "0+".
     */
    public String getStringCharge(int charge) {
        if (charge == 1) {
            return "+";
        } else if (charge == -1) {
            return "-";
        } else if (charge < 0) {
            return (-charge) + "-";
        }
        return charge + "+";
    }

    public String getHydroLabel() {
        return hydroLabel;
    }

    public void setHydroLabel(StringBuilder label) {
        // Overwrites the label without touching hydCount or the update flag; the next
        // updateHydroLabel replaces it.
        this.hydroLabel = label.toString();
    }

    @Override
    public void addBond(int count) {
        // The count is added to the running total that calcHydro and calcValenceMinusHydro
        // subtract from the valence, and the label is rebuilt straight away.
        this.countOfBonds += count;

        updateHydroLabel();
    }
    @Override
    public void removeBond(int count) {
        // Mirror of addBond: the total goes down by count and the label is rebuilt, so with no
        // radical or charge each removed unit adds one hydrogen.
        this.countOfBonds -= count;

        updateHydroLabel();
    }

    @Override
    public boolean equals(Object o) {
        // Two atoms are equal only when both the id and the element label match, so a clone, which
        // takes a new id, is never equal to its source.
        if (o == null || !(o instanceof AtomFigure)) {
            return false;
        }
        AtomFigure figure = (AtomFigure) o;
        return getId().equals(figure.getId()) && getElement().getChemElement().getLabel().equals(figure.getElement().getChemElement().getLabel());
    }

    @Override
    public int getCountOfBonds() {
        return countOfBonds;
    }

    @Override
    public int hashCode() {
        // Derived only from the superclass hash, with neither the id nor the label mixed in.
        int result = super.hashCode();
        result = 31 * result;
        return result;
    }

    @Override
    public AtomFigure clone() throws CloneNotSupportedException {
        // Copies the fields, then gives the copy its own cloned element holder and a new sequence
        // id. setElement recomputes the copy's label from the copied bond count.
        AtomFigure e = (AtomFigure) super.clone();
        e.setElement((ChemElementHolder) getElement().clone());
        e.setId(DataManager.get().seq());
        return e;
    }

    private void updateHydroLabel() {
        // Without a chemical element there is nothing to look up by group, so the old label and
        // count are left as they are.
        if (getElement().getChemElement() != null) {
            updateHydroLabel(false, false);
        }
    }

    public void updateHydroLabel(boolean isLeft, boolean specialCase) {
        if (getElement().hasExplicitValence()) {
            // Example: a neutral N with explicit valence 5, three bonds and no radical.
            // calcValenceMinusHydro returns 0 + 3 + 0 = 3, so hydCount is 5 - 3 = 2.
            hydCount = getElement().getExplicitValence() - calcValenceMinusHydro();
        } else {
            hydCount = calcHydro();
        }

        labelBuilder.delete(0, labelBuilder.length());

        if (getElement().getLabel().equals("C") || getElement().getLabel().equals("N") || getElement().getLabel().equals("P")) {
            if (isLeft) {
                labelBuilder = addHydro(labelBuilder, hydCount);
                labelBuilder.append(getElement().getLabel());
            } else {
                labelBuilder.append(getElement().getLabel());
                labelBuilder = addHydro(labelBuilder, hydCount);
            }
        } else if (getElement().getLabel().equals("O") || getElement().getLabel().equals("S") || getElement().getLabel().equals("Se") || getElement().getLabel().equals("F") || getElement().getLabel().equals("Cl") || getElement().getLabel().equals("Br") || getElement().getLabel().equals("I")) {
            if (!specialCase) {
                labelBuilder = addHydro(labelBuilder, hydCount);
                labelBuilder.append(getElement().getLabel());
            } else {
                labelBuilder.append(getElement().getLabel());
                labelBuilder = addHydro(labelBuilder, hydCount);
            }
        } else {
            // Every other element shows only its symbol, even though hydCount is still computed
            // and stored.
            labelBuilder.append(getElement().getLabel());
        }

        hydroLabel = labelBuilder.toString();
        needUpdateHydroCount = true;
    }

    /**
     * Appends nothing when the count is zero or negative. For an H atom it appends count + 1, so H
     * with one implicit hydrogen becomes "H2". Otherwise it appends "H", plus the number only when
     * it is not 1: count 1 gives "H", count 3 gives "H3".
     */
    private StringBuilder addHydro(StringBuilder labelBuilder, int hydCount) {
        if (hydCount > 0) {
            if (getElement().getLabel().equals("H")) {
                labelBuilder.append(hydCount + 1);
            } else {
                labelBuilder.append("H");

                if (hydCount != 1) {
                    labelBuilder.append(hydCount);
                }
            }
        }

        return labelBuilder;
    }

    /**
     * Same formatting as the private overload, but it recomputes the count with calcHydro and
     * ignores any explicit valence. It does not update the stored hydCount.
     */
    public StringBuilder addHydro(StringBuilder labelBuilder) {
        int hydCount = calcHydro();
        if (hydCount > 0) {

            if (getElement().getLabel().equals("H")) {
                labelBuilder.append(hydCount + 1);
            } else {
                labelBuilder.append("H");

                if (hydCount != 1) {
                    labelBuilder.append(hydCount);
                }
            }
        }

        return labelBuilder;
    }

    /**
     * Picks a typical valence v from the group and symbol, then subtracts the radical value, the
     * bond total and usually the absolute charge. Symbols not handled in a group leave the result
     * at 0. Example: neutral C with two bonds and no radical gives 4 - 0 - 2 - 0 = 2.
     */
    private int calcHydro() {
        int hydCount = 0;
        int absCharge = Math.abs(getElement().getCharge());

        // Group 1 is read from the chemical element itself rather than from the holder, and uses v
        // = 1; with no bonds, radical or charge the result is 1.
        if (getElement().getChemElement().getGroup() == 1 && getElement().getChemElement().isOnTheLeft()) {
            hydCount = 1 - getElement().getRadical().getChemValue() - countOfBonds - absCharge;
        } else if (getElement().getGroup() == 3) {
            int v;

            if (getElement().getLabel().equals("B") || getElement().getLabel().equals("Al") || getElement().getLabel().equals("Ga") || getElement().getLabel().equals("In")) {
                // A charge of -1 raises v to 4, but the charge is still subtracted: with no bonds
                // or radical that gives 4 - 0 - 0 - 1 = 3.
                if (getElement().getCharge() == -1) {
                    v = 4;
                } else {
                    v = 3;
                }

                hydCount = v - getElement().getRadical().getChemValue() - countOfBonds - absCharge;
            } else if (getElement().getLabel().equals("Tl")) {

                // For Tl with charge -1 or -2 the charge is not subtracted. The lower valence is
                // used while the radical value plus bonds still fits in it, otherwise the valence
                // two higher.
                if (getElement().getCharge() == -1) {
                    if (getElement().getRadical().getChemValue() + countOfBonds <= 2) {
                        v = 2;
                    } else {
                        v = 4;
                    }

                    hydCount = v - getElement().getRadical().getChemValue() - countOfBonds;
                } else if (getElement().getCharge() == -2) {
                    if (getElement().getRadical().getChemValue() + countOfBonds <= 3) {
                        v = 3;
                    } else {
                        v = 5;
                    }

                    hydCount = v - getElement().getRadical().getChemValue() - countOfBonds;
                } else {
                    if (getElement().getRadical().getChemValue() + countOfBonds + absCharge <= 1) {
                        v = 1;
                    } else {
                        v = 3;
                    }

                    hydCount = v - getElement().getRadical().getChemValue() - countOfBonds - absCharge;
                }
            }
        } else if (getElement().getGroup() == 4) {
            int v;

            if (getElement().getLabel().equals("C") || getElement().getLabel().equals("Si") || getElement().getLabel().equals("Ge")) {
                hydCount = 4 - getElement().getRadical().getChemValue() - countOfBonds - absCharge;
            } else if (getElement().getLabel().equals("Sn") || getElement().getLabel().equals("Pb")) {
                // Sn and Pb use 2 while radical, bonds and charge total at most 2, otherwise 4.
                // For example, three bonds give 4 - 3 = 1.
                if (getElement().getRadical().getChemValue() + countOfBonds + absCharge <= 2) {
                    v = 2;
                } else {
                    v = 4;
                }

                hydCount = v - getElement().getRadical().getChemValue() - countOfBonds - absCharge;
            }
        } else if (getElement().getGroup() == 5) {
            int v;

            if (getElement().getLabel().equals("N") || getElement().getLabel().equals("P") ) {
                // For N and P, charge +1 uses 4 and charge +2 uses 3, without subtracting the
                // charge. A +1 atom with no bonds and no radical gets 4.
                if (getElement().getCharge() == 1) {
                    hydCount = 4 - getElement().getRadical().getChemValue() - countOfBonds;
                } else if (getElement().getCharge() == 2) {
                    hydCount = 3 - getElement().getRadical().getChemValue() - countOfBonds;
                } else {
                    // N always uses 3. P uses 3 up to a total of 3 and then 5: a neutral P with
                    // four bonds gives 5 - 4 = 1.
                    if (getElement().getLabel().equals("N") || (getElement().getRadical().getChemValue() + countOfBonds + absCharge <= 3)) {
                        v = 3;
                    } else {
                        v = 5;
                    }
                    hydCount = v - getElement().getRadical().getChemValue() - countOfBonds - absCharge;
                }
            } else if (getElement().getLabel().equals("Bi") || getElement().getLabel().equals("Sb") || getElement().getLabel().equals("As")) {
                if (getElement().getCharge() == 1) {

                    // With charge +1, Bi and Sb use 2 while radical plus bonds is at most 2; As
                    // always uses 4.
                    if((getElement().getRadical().getChemValue() + countOfBonds <= 2) && !(getElement().getLabel().equals("As"))) {
                        v = 2;
                    } else {
                        v = 4;
                    }
                    hydCount = v - getElement().getRadical().getChemValue() - countOfBonds;
                } else if (getElement().getCharge() == 2) {
                    v = 3;
                    hydCount = v - getElement().getRadical().getChemValue() - countOfBonds;
                } else {
                    if((getElement().getRadical().getChemValue() + countOfBonds + absCharge <= 3)) {
                        v = 3;
                    } else {
                        v = 5;
                    }
                    hydCount = v - getElement().getRadical().getChemValue() - countOfBonds - absCharge;
                }
            }
        } else if (getElement().getGroup() == 6) {
            int v;

            if (getElement().getLabel().equals("O")) {
                // A positive O uses 3 without subtracting the charge, so with one bond it gets 2.
                if (getElement().getCharge() >= 1) {
                    hydCount = 3 - getElement().getRadical().getChemValue() - countOfBonds;
                } else {
                    hydCount = 2 - getElement().getRadical().getChemValue() - countOfBonds - absCharge;
                }
            } else if (getElement().getLabel().equals("S") || getElement().getLabel().equals("Se") || getElement().getLabel().equals("Po")) {
                if (getElement().getCharge() == 1) {
                    // For S, Se and Po with charge +1, the valence is chosen from the bond count
                    // alone; the radical value is subtracted only afterwards.
                    if (countOfBonds <= 3) {
                        v = 3;
                    } else {
                        v = 5;
                    }

                    hydCount = v - getElement().getRadical().getChemValue() - countOfBonds;
                } else {
                    // The valence steps through 2, 4 and 6 by total demand. For example, a neutral
                    // S with three bonds has demand 3, so v = 4 and the result is 1.
                    if (countOfBonds + getElement().getRadical().getChemValue() + absCharge <= 2) {
                        v = 2;
                    } else if (countOfBonds + getElement().getRadical().getChemValue() + absCharge <= 4) {
                        v = 4;
                    } else {
                        v = 6;
                    }

                    hydCount = v - getElement().getRadical().getChemValue() - countOfBonds - absCharge;
                }
            } else if (getElement().getLabel().equals("Te")) {
                // With charge -1 and more than two bonds, and for any charge other than -1, 0 or
                // 2, no branch assigns a value, so the result stays 0.
                if (getElement().getCharge() == -1) {
                    if (countOfBonds <= 2) {
                        hydCount = 2 - getElement().getRadical().getChemValue() - countOfBonds - absCharge;
                    }
                } else if (getElement().getCharge() == 0 || getElement().getCharge() == 2) {

                    if (countOfBonds <= 2) {
                        hydCount = 2 - getElement().getRadical().getChemValue() - countOfBonds - absCharge;
                    } else if (countOfBonds <= 4) {
                        hydCount = 4 - getElement().getRadical().getChemValue() - countOfBonds - absCharge;
                    } else {
                        if (getElement().getCharge() == 0 && countOfBonds <= 6) {
                            hydCount = 6 - getElement().getRadical().getChemValue() - countOfBonds - absCharge;
                        } else {
                            // -1 is returned when no listed valence fits. isShowingLabel treats a
                            // negative count as a reason to show the label.
                            hydCount = -1;
                        }
                    }
                }
            }
        } else if (getElement().getGroup() == 7) {
            int v;

            if (getElement().getLabel().equals("F")) {
                hydCount = 1 - getElement().getRadical().getChemValue() - countOfBonds - absCharge;
            } else if (getElement().getLabel().equals("Cl") || getElement().getLabel().equals("Br") || getElement().getLabel().equals("I") || getElement().getLabel().equals("At")) {
                // With charge +1, up to two bonds gives 2 minus radical and bonds, and 3, 5 or 7
                // or more bonds give -1. Four or six bonds, and any charge other than 0 or +1,
                // leave 0.
                if (getElement().getCharge() == 1) {
                    if (countOfBonds <= 2) {
                        hydCount = 2 - getElement().getRadical().getChemValue() - countOfBonds;
                    } else {
                        if (countOfBonds == 3 || countOfBonds == 5 || countOfBonds >= 7) {
                            hydCount = -1;
                        }
                    }
                } else if (getElement().getCharge() == 0) {
                    if (countOfBonds <= 1) {
                        hydCount = 1 - getElement().getRadical().getChemValue() - countOfBonds;
                    } else if (countOfBonds == 2 || countOfBonds == 4 || countOfBonds == 6) {
                        if (getElement().getRadical().getChemValue() == 1) {
                            v = countOfBonds;
                            hydCount = v - countOfBonds;
                        } else {
                            hydCount = -1;
                        }
                    } else if (countOfBonds > 7) {
                        hydCount = -1;
                    }
                }
            }
        }

        return hydCount;
    }

    /**
     * Returns how much valence the non-hydrogen parts use, the radical value plus bonds. The
     * absolute charge is added too, except for the listed charged cases, which return before it is
     * added.
     */
    private int calcValenceMinusHydro() {
        if (getElement().getGroup() == 3) {
            if (getElement().getLabel().equals("B") || getElement().getLabel().equals("Al") || getElement().getLabel().equals("Ga") || getElement().getLabel().equals("In")) {
                if (getElement().getCharge() == -1 && getElement().getRadical().getChemValue() + countOfBonds <= 4) return getElement().getRadical().getChemValue() + countOfBonds;
            }
        } else if (getElement().getGroup() == 5) {
            if (getElement().getLabel().equals("N") || getElement().getLabel().equals("P")) {
                if (getElement().getCharge() == 1 || getElement().getCharge() == 2) return getElement().getRadical().getChemValue() + countOfBonds;
            } else if (getElement().getLabel().equals("Bi") || getElement().getLabel().equals("Sb") || getElement().getLabel().equals("As")) {
                if (getElement().getCharge() == 1 || getElement().getCharge() == 2) return getElement().getRadical().getChemValue() + countOfBonds;
            }
        } else if (getElement().getGroup() == 6) {
            if (getElement().getLabel().equals("O")) {
                if (getElement().getCharge() >= 1) return getElement().getRadical().getChemValue() + countOfBonds;
            } else if (getElement().getLabel().equals("S") || getElement().getLabel().equals("Se") || getElement().getLabel().equals("Po")) {
                if (getElement().getCharge() == 1) return getElement().getRadical().getChemValue() + countOfBonds;
            }
        } else if (getElement().getGroup() == 7) {
            if (getElement().getLabel().equals("Cl") || getElement().getLabel().equals("Br") || getElement().getLabel().equals("I") || getElement().getLabel().equals("At")) {
                if (getElement().getCharge() == 1) return getElement().getRadical().getChemValue() + countOfBonds;
            }
        }

        // Default for every case not returned above. Example: a neutral atom with two bonds and no
        // radical gives 2.
        return getElement().getRadical().getChemValue() + countOfBonds + Math.abs(getElement().getCharge());
    }

    @Override
    public Integer getPainterTag() {
        return Renderer.ELEMENT_PAINTER_ELEMENT;
    }

    public TopValue getChargeText() {
        return chargeText;
    }

    public TopValue getValenceText() {
        return valenceText;
    }

    public void setChargeText(TopValue chargeText) {
        this.chargeText = chargeText;
    }

    @Override
    public int getHydCont() {
        // Returns the stored count from the last updateHydroLabel rather than recomputing it.
        return hydCount;
    }

    public void setValenceText(TopValue valenceText) {
        this.valenceText = valenceText;
    }

    public boolean isNeedUpdateHydroCount() {
        return needUpdateHydroCount;
    }

    /**
     * Called once the caller has used the new count, so isNeedUpdateHydroCount reports false until
     * the next rebuild.
     */
    public void hydroCounted() {
        needUpdateHydroCount = false;
    }
}
