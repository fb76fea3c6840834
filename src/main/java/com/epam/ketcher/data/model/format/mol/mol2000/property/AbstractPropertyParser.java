package com.epam.ketcher.data.model.format.mol.mol2000.property;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implementation of Property parser for tags that are specify atom properties, like "M  CHG"
 */
abstract class AbstractPropertyParser implements PropertyParser {

    static final String DELIMS = "[\\s]+";

    /**
     * Matches "M  " + key through the end of the line, including the '\n'. A final line without a
     * newline does not match.
     */
    private static final String PROPERTY_MASK = "M  %s[\\s]*[^\n]+\n";

    /**
     * Returns only the first matching line, or null when there is none.
     */
    String getPropertyString(String data, String key) {
        Pattern pattern = Pattern.compile(String.format(PROPERTY_MASK, key));
        Matcher matcher = pattern.matcher(data);

        return matcher.find()
                ? matcher.group()
                : null;
    }
}
