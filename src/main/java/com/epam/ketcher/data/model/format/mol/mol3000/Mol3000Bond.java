/*
 * Converts between one V3000 bond line, held as whitespace tokens, and a bond figure. Tokens are
 * read as index, bond type, first and second atom number, then properties. Of these properties
 * only CFG is used, mapped to an internal stereo type. toString maps stereo types back to CFG
 * values, and parseFromBond fills a bond from a drawn figure so it can be written out.
 */
package com.epam.ketcher.data.model.format.mol.mol3000;

import com.epam.ketcher.data.model.domain.ChemBondBuilder;
import com.epam.ketcher.data.model.format.mol.MolBond;
import com.epam.ketcher.ui.figure.ElementFigure;
import com.epam.ketcher.ui.figure.IFigure;
import com.epam.ketcher.ui.figure.bond.BondFigure;

public class Mol3000Bond extends MolBond  {
    /**
     * Read from token 0 or set by parseFromBond; written right after "M  V30".
     */
    private int index;

    @Override
    public Mol3000Bond parseFromString(String[] array, float corrector) {
        Mol3000Bond result = this;
        // Returns null below 3 tokens. Fields are filled from 4 tokens on.
        if (array.length < 3) {
            result = null;
        } else {
            if (array.length == 4) getParams(array);
            if (array.length >= 5) {
                getParams(array);
                // The properties after the atoms may come in any order; only CFG is read.
                String cfg = "CFG=0";
                // If CFG appears more than once, the last one wins; with none, "CFG=0" leaves the
                // stereo type unchanged.
                for (int i = 4; i < array.length; i++) if (array[i].startsWith("CFG=")) cfg = array[i];
                // CFG 1 maps to stereo type 1 and CFG 3 to stereo type 6.
                switch (Integer.parseInt(cfg.replace("CFG=", ""))) {
                    case 1:
                        setStereoType(1);
                        break;
                    // CFG 2 becomes stereo type 3 on double bonds and 4 on single bonds; other
                    // bond types keep their stereo type.
                    case 2:
                        if (getBondType() == 2) setStereoType(3);
                        if(getBondType() == 1) setStereoType(4);
                        break;
                    case 3:
                        setStereoType(6);
                    default:
                        break;
                }
            }
        }
        return result;
    }

    @Override
    public BondFigure toIFigure(IFigure from, IFigure to) {
        // Both figures must be ElementFigure, or the casts throw ClassCastException.
        BondFigure bondFigure = BondFigure.bondFactory((ElementFigure) from, (ElementFigure) to,
                new ChemBondBuilder(getBondType(),getStereoType()));
        bondFigure.getChemBond().setStereoType(getStereoType());
        return bondFigure;
    }

    static Mol3000Bond parseFromBond(int index, BondFigure bondFigure, int from, int to) {
        Mol3000Bond molBond = new Mol3000Bond();
        molBond.setIndex(index);
        // The written bond type is the chem bond's pipe count; atom numbers come from the caller.
        molBond.setBondType((short) bondFigure.getChemBond().getPipeCount());
        molBond.setFirstAtomNumber(from);
        molBond.setSecondAtomNumber(to);
        molBond.setStereoType(bondFigure.getChemBond().getStereoType());
        return generateFlags(molBond);
    }

    private void getParams(String[] array) {
        int i = 0;
        index = Integer.parseInt(array[i++]);
        setBondType(Integer.parseInt(array[i++]));
        setFirstAtomNumber(Integer.parseInt(array[i++]));
        setSecondAtomNumber(Integer.parseInt(array[i]));
    }

    private void setIndex(int index) {
       this.index = index;
    }

    private static Mol3000Bond generateFlags(Mol3000Bond molBond) {
        return (molBond);
    }

    @Override
    public String toString() {
        // Stereo type 1 writes CFG=1, 3 forces bond type 2 with CFG=2, 4 writes CFG=2 and 6 writes
        // CFG=3, mirroring parseFromString; stereo 0 writes no CFG. Index 5, type 1, atoms 2 and
        // 3, stereo 4 give "M  V30 5 1 2 3 CFG=2", which reads back as stereo 4.
        StringBuilder builder = new StringBuilder("M  V30 ").append(index);
        if (getStereoType() != 0) {
            switch (getStereoType()) {
                case 1:
                    setString(builder, bondType, 1, true);
                    break;
                case 3:
                    setString(builder, 2, 2, true);
                    break;
                case 4:
                    setString(builder, bondType, 2, true);
                    break;
                case 6:
                    setString(builder, bondType, 3, true);
                    break;
                default:
                    break;
            }
        } else setString(builder, bondType,1,false);
        builder.append("\n");
        return builder.toString();

    }
    /**
     * Here stereoType is the CFG value to write, not the internal stereo type, and stereo decides
     * whether CFG is appended.
     */
    private void setString(StringBuilder builder, int bondType,int stereoType,boolean stereo){
        char split = ' ';
        if(stereo) builder.append(split).append(bondType).append(split).append(firstAtomNumber).append(split)
                .append(secondAtomNumber).append(split).append("CFG=").append(stereoType);
        else
     builder.append(split).append(bondType).append(split).append(firstAtomNumber).append(split)
                        .append(secondAtomNumber);
    }
}
