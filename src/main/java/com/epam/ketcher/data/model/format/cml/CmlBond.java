/*
 * Holds one CML bond element as strings. On export it writes a bond tag for a drawn bond; on
 * import it collects bond attributes by reflection and rebuilds the drawn bond between two atoms
 * that were already parsed. atomRefs2 keeps both atom ids in one space-separated string, and getId
 * splits it again on import.
 */
package com.epam.ketcher.data.model.format.cml;

import com.epam.ketcher.data.model.domain.ChemBondBuilder;
import com.epam.ketcher.ui.figure.ElementFigure;
import com.epam.ketcher.ui.figure.bond.BondFigure;

import java.io.IOException;
import java.lang.reflect.Field;

import org.xmlpull.v1.XmlSerializer;

class CmlBond {

    private String id;
    private String atomRefs2;
    private String order;

    CmlBond() {

    }

    /**
     * atom1 and atom2 are ids from the generator's atom map, so "a0" and "a1" give atomRefs2 "a0
     * a1"; the generator numbers bonds from 1, giving "b1". A stereo type of 3 is written as order
     * 2 whatever the pipe count; any other bond uses its pipe count as the order.
     */
    CmlBond(String atom1, String atom2, int refnum, BondFigure bondFigure) {
        atomRefs2 = atom1 + CmlTag.SPLITER + atom2;
        id = CmlTag.BOND_ID_PREFIX + refnum;
        if (bondFigure.getChemBond().getStereoType() == 3)
            order = "2";
        else
            order = String.valueOf(bondFigure.getChemBond().getPipeCount());
    }

    /**
     * Field names must match attribute names; an unknown attribute is printed and skipped.
     */
    public void set(String name, String value) {
        try {
            Field f = this.getClass().getDeclaredField(name);
            f.set(this, value);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the i-th atom id, or null when atomRefs2 was never set; for "a0 a1", index 1 gives
     * "a1".
     */
    public String getId(int i) {
        String s = null;
        if (atomRefs2 != null) {
            String[] arrIds = atomRefs2.split(CmlTag.SPLITER);
            s = arrIds[i];
        }
        return s;
    }

    /**
     * from and paintTo are the atoms the parser found for getId(0) and getId(1). For the letter
     * "D", "SDT".indexOf returns 1, so the order becomes 2; a digit such as "3" is parsed
     * directly.
     */
    public BondFigure toIFigure(ElementFigure from, ElementFigure paintTo) {
        int order = 1;
        // A missing order attribute gives a single bond; the letter codes S, D and T stand for 1, 2
        // and 3.
        if (this.order != null)
            order = "SDT".contains(this.order) ? "SDT".indexOf(this.order) + 1 : Integer.parseInt(this.order);
        return BondFigure.bondFactory(from, paintTo, new ChemBondBuilder(order));
    }

    /**
     * Writes id, atomRefs2 and order inside the bondArray opened by the generator; IO failures are
     * printed only.
     */
    public void generate(XmlSerializer xmlSerializer) {
        try {
            xmlSerializer.startTag(CmlTag.EMPTY_TAG, CmlTag.BOND_TAG);
            xmlSerializer.attribute(CmlTag.EMPTY_TAG, CmlTag.ID_TAG, id);
            xmlSerializer.attribute(CmlTag.EMPTY_TAG, CmlTag.ATOM_REFS_2_TAG, atomRefs2);
            xmlSerializer.attribute(CmlTag.EMPTY_TAG, CmlTag.ORDER_TAG, order);
            xmlSerializer.endTag(CmlTag.EMPTY_TAG, CmlTag.BOND_TAG);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
