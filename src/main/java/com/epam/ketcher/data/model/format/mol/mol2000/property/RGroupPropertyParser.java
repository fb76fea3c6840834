package com.epam.ketcher.data.model.format.mol.mol2000.property;

import com.epam.ketcher.data.model.format.mol.MolAtom;

import java.util.List;

/**
 * Property parser for RGP property.  It differ from others to special format "M  RGP".
 */

public class RGroupPropertyParser extends AbstractPropertyParser {

    @Override
    public void parse(List<MolAtom> atomBlock, String data) {
        // Expects an RGP line to be present in the data.
        String[] array = getPropertyString(data, "RGP").split(DELIMS);

        // Pairs start at token 3, after the count. The group number is stored with an "R" prefix:
        // "M  RGP  1   2   1" gives atom 2 the value "R1".
        for(int i = 3; i < array.length;i+=2){
            int atom = Integer.parseInt(array[i]) - 1;
            atomBlock.get(atom).setRGP("R" + array[i+1]);
        }
    }
}
