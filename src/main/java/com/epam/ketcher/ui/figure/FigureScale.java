/*
 * Keeps one shared bond length, starting at 100, that setupInitialValue sets back to 100.
 */
package com.epam.ketcher.ui.figure;

public class FigureScale {
    private static int BOND_LENGTH = 100;

    public static void setupInitialValue() {
        BOND_LENGTH = 100;
    }

    public static int getBondLength() {
        return BOND_LENGTH;
    }
}
