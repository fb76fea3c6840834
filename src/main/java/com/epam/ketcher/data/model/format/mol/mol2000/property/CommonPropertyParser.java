package com.epam.ketcher.data.model.format.mol.mol2000.property;

import com.epam.ketcher.data.model.format.mol.MolAtom;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

/**
 * Property parser for tags that are specify atom properties, like "M  CHG".
 * It parse values that already has type additionally to atom number , for example:
 * CHG = -1, RAD = 3 ( parse common like atomNumber "textValue")
 * if using to parse property with another format, must be implementeted another parser.
 */

class CommonPropertyParser extends AbstractPropertyParser {

    /**
     * Must match a MolAtom setter named "set" + name that takes an Integer, such as setCHG.
     */
    private String mPropertyName;
    CommonPropertyParser(String propertyName) {
        this.mPropertyName = propertyName;
    }
    @Override
    public void parse(List<MolAtom> atomBlock, String data) {
        String string = getPropertyString(data, mPropertyName);

        if (string != null) {
            String[] array = string.split(DELIMS);
            // Tokens are "M", the key, a count, then count pairs of atom number and value. For
            // example, "M  CHG  2   1  -1   3   1" sets atom 1 to -1 and atom 3 to 1.
            Integer countOfElements = Integer.parseInt(array[2]);
            for (int i = 0; i < countOfElements * 2; i += 2) {
                int positionOfAtom = Integer.parseInt(array[i + 3]);
                int atomProperty = Integer.parseInt(array[i + 3 + 1]);
                // Atom numbers in the file are 1-based.
                MolAtom atom = atomBlock.get(positionOfAtom - 1);
                try {
                    Method method = MolAtom.class.getDeclaredMethod("set" + mPropertyName, Integer.class);
                    // Reflection errors are printed and that pair is skipped; the remaining pairs
                    // are still applied.
                    method.invoke(atom, atomProperty);
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
