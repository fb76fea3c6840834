/*
 * Collects the CML element names, attribute names and fixed attribute values shared by the parser,
 * the generator and the atom and bond classes, so that export and import use the same spellings.
 */
package com.epam.ketcher.data.model.format.cml;

class CmlTag {

    /**
     * Used as the namespace in every serializer call and as the written title value.
     */
    static final String EMPTY_TAG = "";
    /**
     * Separates the two atom ids inside atomRefs2; CmlBond.getId splits on it.
     */
    static final String SPLITER = " ";
    /**
     * Drawing coordinates are divided by this value on export.
     */
    static final Integer SCALE_VALUE = 100;
    static final String ORDER_TAG = "order";
    static final String ATOM_REFS_2_TAG = "atomRefs2";
    static final String BOND_TAG = "bond";
    static final String ID_TAG = "id";
    static final String BOND_ARRAY_TAG = "bondArray";
    static final String Y2_TAG = "y2";
    static final String X2_TAG = "x2";
    static final String MRV_MAP_TAG = "mrvMap";
    static final String RADICAL_TAG = "radical";
    /**
     * Written as the spin multiplicity for every radical kind.
     */
    static final String SPIN_MULTIPLICITY_DEFAULT_VALUE = "2";
    static final String SPIN_MULTIPLICITY_TAG = "spinMultiplicity";
    /**
     * Radical values: Singlet maps to DOOUBLE, MonoRadical to MONO and Triplet to TRIPLET, in both
     * directions.
     */
    static final String DOOUBLE = "divalent1";
    static final String MONO = "monovalent";
    static final String ISOTOPE_NUMBER_TAG = "isotopeNumber";
    static final String HYDROGEN_COUNT_TAG = "hydrogenCount";
    static final String ISOTOPE_TAG = "isotope";
    static final String FORMAL_CHARGE_TAG = "formalCharge";
    static final String MRV_VALENCE_TAG = "mrvValence";
    static final String TRIPLET = "divalent3";
    /**
     * Id prefixes: the generator numbers atoms a0, a1, ... and bonds b1, b2, ...
     */
    static final String BOND_ID_PREFIX = "b";
    static final String ATOM_ID_PREFIX = "a";
    static final String REACTANT_LIST_TAG = "reactantList";
    static final String PRODUCT_LIST_TAG = "productList";
    static final String CML_TAG = "cml";
    static final String REACTION_TAG = "reaction";
    static final String MOLECULE_TAG = "molecule";
    static final String ATOM_ARRAY_TAG = "atomArray";
    static final String ATOM_TAG = "atom";
    static final String ELEMENT_TYPE_TAG = "elementType";
    static final String TITLE_TAG = "title";

}
