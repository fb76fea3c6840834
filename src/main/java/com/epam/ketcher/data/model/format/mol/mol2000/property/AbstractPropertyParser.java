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
     * Returns the matching lines as one line, their counts added and their entries one after
     * another, or null when there is none.
     */
    String getPropertyString(String data, String key) {
        Pattern pattern = Pattern.compile(String.format(PROPERTY_MASK, key));
        Matcher matcher = pattern.matcher(data);

        String result = null;
        int count = 0;
        StringBuilder entries = new StringBuilder();
        while (matcher.find()) {
            String[] array = matcher.group().trim().split(DELIMS);
            count += Integer.parseInt(array[2]);
            for (int i = 3; i < array.length; i++) entries.append(' ').append(array[i]);
            result = "M  " + key + " " + count + entries;
        }
        return result;
    }
}
