/*
 * Holds one CML atom element as raw attribute strings and converts it in both directions. For
 * export, the figure constructor and generate turn a drawn atom into an atom tag. For import, set
 * fills the fields from parsed attributes and toIFigure builds a drawn atom from them. Fields
 * carry the exact CML attribute names because set finds them by reflection, so renaming a field
 * stops that attribute from being read. Optional properties stay null when absent, and both
 * generate and toIFigure test for null to decide what to write or apply.
 */
package com.epam.ketcher.data.model.format.cml;

import com.epam.ketcher.data.model.domain.Radical;
import com.epam.ketcher.ui.figure.ElementFigure;

import java.io.IOException;
import java.lang.reflect.Field;

import org.xmlpull.v1.XmlSerializer;

/**
 * Instances are short-lived: the generator creates one per exported atom and the parser one per
 * atom tag, and nothing is shared between them.
 */
class CmlAtom {

    // Store attributes as is from string
    private String id;
    private String elementType;
    private String x2;
    private String y2;
    /**
     * The 3D coordinates are only ever read, as a fallback in toIFigure when x2 is absent; export
     * writes x2 and y2 alone.
     */
    private String x3;
    private String y3;
    private String formalCharge;
    /**
     * toIFigure reads isotope, while the exporting constructor fills isotopeNumber, and generate
     * writes that one value under both attribute names.
     */
    private String isotope;
    private String isotopeNumber;
    private String spinMultiplicity;
    private String mrvValence;
    private String hydrogenCount;
    private String mrvMap;
    private String radical;

    /**
     * Parser-side constructor: every field stays null until set is called for each attribute of
     * the atom tag.
     */
    CmlAtom() {

    }

    /**
     * The id is the prefix plus refnum, so refnum 3 gives "a3"; the generator passes a counter
     * that starts at 0 for each molecule.
     */
    CmlAtom(ElementFigure elementFigure, int refnum) {
        id = CmlTag.ATOM_ID_PREFIX + refnum;
        elementType = elementFigure.getElement().getLabel();
        // Drawing coordinates are divided by SCALE_VALUE, so a drawn x of 250 is stored as "2.5".
        x2 = String.valueOf(elementFigure.getX() / CmlTag.SCALE_VALUE);
        y2 = String.valueOf(elementFigure.getY() / CmlTag.SCALE_VALUE);

        if (elementFigure.getElement().hasIndividualCharge())
            formalCharge = String.valueOf(elementFigure.getElement().getCharge());
        // An isotope of 0 or less means none, and leaves isotopeNumber null so no isotope
        // attributes are written.
        if (elementFigure.getElement().getIntIsotope() > 0)
            isotopeNumber = String.valueOf(elementFigure.getElement().getIntIsotope());
        if (elementFigure.getElement().hasExplicitValence())
            mrvValence = String.valueOf(elementFigure.getElement().getExplicitValence());

        // The hydrogen count is always filled, but generate writes it only together with a valence
        // or a radical.
        hydrogenCount = String.valueOf(elementFigure.getHydCont());

        // Only the three listed radical kinds are mapped; any other value leaves radical null, so
        // no radical attributes are written.
        if (elementFigure.getElement().hasIndividualRadical())
            switch (elementFigure.getElement().getRadical()) {
                case MonoRadical:
                    radical = CmlTag.MONO;
                    break;
                case Singlet:
                    radical = CmlTag.DOOUBLE;
                    break;
                case Triplet:
                    radical = CmlTag.TRIPLET;
                    break;
            }
        // A mapping of 0 or less counts as unmapped and produces no mrvMap attribute.
        if (elementFigure.getMapping() > 0)
            mrvMap = String.valueOf(elementFigure.getMapping());
    }

    /**
     * Stores value in the field named like the attribute. An attribute with no matching field
     * throws NoSuchFieldException, which is printed and swallowed, so unknown attributes are
     * ignored instead of aborting the parse.
     */
    public void set(String name, String value) {
        try {
            Field f = this.getClass().getDeclaredField(name);
            if (f != null) {
                f.set(this, value);
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Coordinates come back in file units without rescaling; CmlParser.parseMolecule rescales all
     * atoms of a molecule afterwards. Integer attributes go through Integer.parseInt, so a
     * non-integer value throws NumberFormatException out of this method.
     */
    public ElementFigure toIFigure() {
        float x;
        float y;
        if (x2 == null) {
            x = Float.parseFloat(x3);
            y = Float.parseFloat(y3);
        } else {
            x = Float.parseFloat(x2);
            y = Float.parseFloat(y2);
        }

        ElementFigure elementFigure = ElementFigure.createPainter(x, y, elementType);
        if (formalCharge != null) elementFigure.getElement().setCharge(Integer.parseInt(formalCharge));
        if (mrvValence != null) elementFigure.getElement().setExplicitValence(Integer.parseInt(mrvValence));
        if (isotope != null) elementFigure.getElement().setIsotope(Integer.parseInt(isotope));
        // A radical string that matches none of the three constants is ignored and the element
        // keeps its default radical.
        if (radical != null) {
            if (radical.equals(CmlTag.MONO))
                elementFigure.getElement().setRadical(Radical.MonoRadical);
            else if (radical.equals(CmlTag.DOOUBLE))
                elementFigure.getElement().setRadical(Radical.Singlet);
            else if (radical.equals(CmlTag.TRIPLET))
                elementFigure.getElement().setRadical(Radical.Triplet);
        }
        if (mrvMap != null) elementFigure.setMapping(Integer.parseInt(mrvMap));

        return elementFigure;
    }

    public String getId() {
        return id;
    }

    /**
     * Writes one complete atom element, so the caller must already have opened atomArray.
     * Attribute order is id, elementType, the optional properties, then x2 and y2.
     */
    public void generate(XmlSerializer xmlSerializer) {
        try {
            xmlSerializer.startTag(CmlTag.EMPTY_TAG, CmlTag.ATOM_TAG);
            xmlSerializer.attribute(CmlTag.EMPTY_TAG, CmlTag.ID_TAG, id);
            xmlSerializer.attribute(CmlTag.EMPTY_TAG, CmlTag.ELEMENT_TYPE_TAG, elementType);
            if (formalCharge != null)
                xmlSerializer.attribute(CmlTag.EMPTY_TAG, CmlTag.FORMAL_CHARGE_TAG, formalCharge);
            if (isotopeNumber != null) {
                xmlSerializer.attribute(CmlTag.EMPTY_TAG, CmlTag.ISOTOPE_TAG, isotopeNumber);
                xmlSerializer.attribute(CmlTag.EMPTY_TAG, CmlTag.ISOTOPE_NUMBER_TAG, isotopeNumber);
            }
            // Hydrogen count is tied to an explicit valence here and to a radical below, and is
            // written at most once.
            if (mrvValence != null) {
                xmlSerializer.attribute(CmlTag.EMPTY_TAG, CmlTag.MRV_VALENCE_TAG, mrvValence);
                xmlSerializer.attribute(CmlTag.EMPTY_TAG, CmlTag.HYDROGEN_COUNT_TAG, hydrogenCount);
            }
            if (radical != null) {
                // Every radical kind gets the same default spin multiplicity; the kind itself is
                // carried by the radical attribute.
                xmlSerializer.attribute(CmlTag.EMPTY_TAG, CmlTag.SPIN_MULTIPLICITY_TAG, CmlTag.SPIN_MULTIPLICITY_DEFAULT_VALUE);
                xmlSerializer.attribute(CmlTag.EMPTY_TAG, CmlTag.RADICAL_TAG, radical);
                // Written once: the valence above may have written it already.
                if (mrvValence == null)
                    xmlSerializer.attribute(CmlTag.EMPTY_TAG, CmlTag.HYDROGEN_COUNT_TAG, hydrogenCount);
            }
            if (mrvMap != null)
                xmlSerializer.attribute(CmlTag.EMPTY_TAG, CmlTag.MRV_MAP_TAG, mrvMap);
            xmlSerializer.attribute(CmlTag.EMPTY_TAG, CmlTag.X2_TAG, x2);
            xmlSerializer.attribute(CmlTag.EMPTY_TAG, CmlTag.Y2_TAG, y2);
            xmlSerializer.endTag(CmlTag.EMPTY_TAG, CmlTag.ATOM_TAG);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
