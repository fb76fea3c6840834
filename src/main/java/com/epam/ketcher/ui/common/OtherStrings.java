package com.epam.ketcher.ui.common;

/**
 * Texts shown beside atom labels.
 */
public class OtherStrings {
    /**
     * Explicit valence as shown, at index valence + 1.
     */
    public static final String[] VALENCES = {"", "0", "I", "II", "III", "IV", "V", "VI", "VII", "VIII"};
}
