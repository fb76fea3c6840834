/*
 * String constants for reading and writing molfile and rxnfile text. They cover V2000 fixed-width
 * format patterns, V3000 "M  V30" tagged lines, property lines, and RXN headers. Several tags
 * appear in more than one form: with a leading space for writing, with a trailing "=" for
 * matching, or bare.
 */
package com.epam.ketcher.data.model.format.mol;

public class MolTag {


    public final static String EMPTY_STRING = "";
    public final static String NEW_STRING = "\n";
    /**
     * Escaped so it can be used as a regex: "\\$MOL" matches the literal text "$MOL".
     */
    final static String MOL = "\\$MOL";
    final static String MOL_TAG = "MOL";
    public final static String nMOLn = NEW_STRING + "$MOL" + NEW_STRING;
    /**
     * Regex for one or more whitespace characters, used to split a line into tokens.
     */
    public final static String DELIMS = "[\\s]+";
    /**
     * Fixed V2000-style counts line that ends with the V3000 version tag.
     */
    public final static String FIRST_STRING = "  0  0  0     0  0            999 V3000\n";

    public final static String V2000 = "V2000";
    // Header Block
    public final static String HEADER_FORMAT = "%2s%8s%10s%2s%2s%10s%12s%6s%n";
    /**
     * SimpleDateFormat pattern giving ten digits: two each for month, day, two-digit year, hour (0
     * to 23) and minute.
     */
    public final static String DATE_FORMAT = "MMddyyHHmm";
    /**
     * Example: 1.25 formats as "1.2500", which the %10s coordinate fields then right-align in ten
     * columns.
     */
    public final static String COORDINATE_FORMAT = "%.4f";
    public static final String APPLICATION_NAME = "Ketcher";

    // Connection Table
    public static final String MOL_2000_COUNT_LINE = "%3d%3d%3s%3s%3s%3s%3s%3s%3s%3s%3s%6s%n";
    /**
     * Coordinates are %10s, so they must be preformatted strings such as COORDINATE_FORMAT output.
     * After them come a space, a three-wide symbol, a two-wide integer and a run of three-wide
     * integers.
     */
    public static String MOL_2000_ATOM_FORMAT = "%10s%10s%10s %3s%2d%3d%3d%3d%3d%3d%3d%3d%3d%3d%3d%3d%n";
    /**
     * Seven three-wide integers. Example: a bond from atom 1 to atom 2 of type 1 starts "  1  2
     * 1".
     */
    public static String MOL_2000_BOND_FORMAT = "%3d%3d%3d%3d%3d%3d%3d%n";
    public final static String OPEN_PARENTHESES = "(";
    public final static String CLOSE_PARENTHESES = ")";

    // Properties Block
    public final static String PRIPERTY_SIZE_FORMAT = "M  %s%3d";
    public final static String PROPERTY_FORMAT = " %3d %3d";
    public final static String THREE_NUMBER_FORMAT = "%3d";
    public static final String NULL_FLAG = "0";

    public final static String CHARGE_FLAG_TAB = " CHG=";
    public final static String CHARGE_EQUALS_FLAG = "CHG=";
    public final static String CHG_FLAG = "CHG";
    static final String CHG = "CHG";

    public final static String RADICAL_FLAG_TAB = " RAD=";
    public final static String RADICAL_EQUALS_FLAG = "RAD=";
    public final static String RAD_FLAG = "RAD";
    static final String RAD = "RAD";

    public final static String MASS_FLAG_TAB = " MASS=";
    public final static String MASS_EQUALS_FLAG = "MASS=";

    public final static String R_TAG = "R";
    public final static String R_NUMBER_TAG = "R#";

    public final static String VALENCE_FLAG_TAB = " VAL=";
    public final static String VALENCE_EQUALS_FLAG = "VAL=";

    public final static String R_GROUPS_TAG_TAB = " RGROUPS=";
    public final static String R_GROUPS_EQUALS_TAG = "RGROUPS=";

    public final static String RGP_FLAG = "RGP";
    static final String RGP = "RGP";
    public final static String ISO_FLAG = "ISO";
    static final String ISO = "ISO";
    public static final String M_END_FLAG = "M  END";

    // atom block options
    public final static int ATOM_BLOCK_EMPTY = 0;
    public final static int ATOM_BLOCK_NIT_EMPTY = 1;
    // Common V3000
    public final static String N = "\\n";
    public final static String M_V30_TAG = "M  V30 ";
    public final static String COUNTS = M_V30_TAG + "COUNTS ";
    public static final String COUNTS_TAG = "COUNTS ";
    public final static String BEGIN_CTAB = M_V30_TAG + "BEGIN CTAB\n";
    public final static String V2000_FLAG = "V2000";
    public final static String END_CTAB = M_V30_TAG + "END CTAB\n";

    // Atom Block
    public final static String CFG = "CFG=";

    /**
     * Regex form of the V30 prefix that accepts any run of whitespace between M, V30 and the rest.
     */
    public final static String MV30 = "M[\\s]+V30[\\s]+";
    public final static String BEGIN_ATOM = M_V30_TAG + "BEGIN ATOM\n";
    public final static String END_ATOM = M_V30_TAG + "END ATOM\n";
    public final static String BEGIN_ATOM_TAG = M_V30_TAG + "BEGIN ATOM";
    public final static String END_ATOM_TAG = M_V30_TAG + "END ATOM";
    public final static String SPACE = " ";
    public final static String DOUBLE_SPACE = "  ";
    public final static String M_RGP_FLAG = "M  RGP";

    // Bond Block
    public final static String BEGIN_BOND = M_V30_TAG + "BEGIN BOND\n";
    public final static String END_BOND = M_V30_TAG + "END BOND\n";
    public final static String BEGIN_BOND_TAG = M_V30_TAG + "BEGIN BOND";
    public final static String END_BOND_TAG = M_V30_TAG + "END BOND";
    public final static String M_V30_COUNTS = M_V30_TAG + "COUNTS ";
    public final static String BEGIN_REACTANT = "BEGIN REACTANT";
    public final static String BEGIN_REACTANT_TAG = M_V30_TAG + "BEGIN REACTANT" + "\n";
    public final static String END_REACTANT = "END REACTANT";
    public final static String END_REACTANT_TAG = M_V30_TAG + "END REACTANT" + "\n";
    public final static String BEGIN_PRODUCT = "BEGIN PRODUCT";
    public final static String BEGIN_PRODUCT_TAG = M_V30_TAG + "BEGIN PRODUCT" + "\n";
    public final static String END_PRODUCT = "END PRODUCT";
    public final static String END_PRODUCT_TAG = M_V30_TAG + "END PRODUCT" + "\n";
    public final static String BEGIN_AGENT_TAG = M_V30_TAG + "BEGIN AGENT" + "\n";
    public final static String END_AGENT_TAG = M_V30_TAG + "END AGENT" + "\n";
    /**
     * Character 160 is the non-breaking space, which is not the same as SPACE.
     */
    public static final String CHAR_160 = String.valueOf((char) 160);

    // RXN
    public final static String RXNn = "$RXN\n";
    static final String RXN = "$RXN";
    public final static String RXN_V3000 = RXN + " V3000";
    public final static String COUNTS_RXN = "COUNTS";
    public final static String RXN_HEADER = "$RXN V3000\n";
    public final static String RXN_3000_START = "M  V30 ";
    public final static String RXN_3000_END = "M  END";
    public final static String END_CTAB_RXN = "END CTAB";

}
