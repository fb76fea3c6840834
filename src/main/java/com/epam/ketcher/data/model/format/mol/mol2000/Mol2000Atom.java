/*
 * Converts one atom line of a V2000 molfile to and from the editor's figures. Reading goes through
 * parseFromString and then toIFigure: a whitespace-split line becomes coordinates and flags, which
 * then become an RGroupFigure when RGP is set and an AtomFigure otherwise. Writing goes through
 * parseFromPainter and then toString: a figure's position relative to a center, together with its
 * label, valence, radical, charge, isotope and mapping, is copied in and formatted as a
 * fixed-width line. Y is negated in both directions, so screen y grows downward while file y grows
 * upward.
 */
package com.epam.ketcher.data.model.format.mol.mol2000;

import com.epam.ketcher.data.model.domain.ChemElementHolder;
import com.epam.ketcher.data.model.domain.ChemGroupHolder;
import com.epam.ketcher.data.model.domain.ChemTable;
import com.epam.ketcher.data.model.domain.Radical;
import com.epam.ketcher.data.model.format.mol.MolAtom;
import com.epam.ketcher.data.model.format.mol.MolTag;
import com.epam.ketcher.ui.figure.AtomFigure;
import com.epam.ketcher.ui.figure.ElementFigure;
import com.epam.ketcher.ui.figure.RGroupFigure;

import java.util.Locale;

public class Mol2000Atom extends MolAtom {

	/**
	 * Indexes into the whitespace-split atom line; the columns between them are ignored when
	 * reading.
	 */
	private static int X_POSITION = 0;
	private static int Y_POSITION = 1;
	private static int Z_POSITION = 2;
	private static int LABEL_POSITION = 3;
	private static int VALENCE_POSITION = 9;
	private static int CHARGE_POSITION = 5;
	private static int MAPPING_POSITION = 13;
	/**
	 * Written into each atom-line column that this class does not otherwise fill.
	 */
	private static int DEFAULT_VALUE = 0;

	@Override
	public Mol2000Atom parseFromString(String[] string, float scale) {
		// Fewer than four fields means there is no label, so null is returned and nothing is set.
		if (string.length <= LABEL_POSITION) {
			return null;
		} else {

			// Parse x, y and z
			setX(Float.parseFloat(string[X_POSITION]) / scale);
			// Negation pairs with the one in parseFromPainter; e.g. a file y of 1.5 with scale
			// 0.02 gives -75.
			setY(-Float.parseFloat(string[Y_POSITION]) / scale);
			setZ(Float.parseFloat(string[Z_POSITION]) / scale);

			// Parsing label
			setLabel(string[LABEL_POSITION]);

			// Parsing on chemical element
			if (ChemTable.getElementByLabel(string[LABEL_POSITION]) != null)
				setChemElement(true);

			// Parse additional fields
			if (string.length > CHARGE_POSITION)
				setCHG(chargeOfCode(Integer.parseInt(string[CHARGE_POSITION])));
			// Optional columns are read only when the line is long enough, so short lines keep the
			// default charge, valence and mapping.
			if (string.length > VALENCE_POSITION)
				setValenceFlag(Short.parseShort(string[VALENCE_POSITION]));
			if (string.length > MAPPING_POSITION)
				setMappingFlag(Integer.parseInt(string[MAPPING_POSITION]));

			return this;
		}
	}

	@Override
	public ElementFigure toIFigure() {
		ElementFigure painter;
		// A set RGP marks an R-group attachment, and its figure gets no valence, radical, charge
		// or isotope.
		if (RGP != null) {
			ChemGroupHolder rGroupHolder = ChemGroupHolder.build(RGP);
			painter = new RGroupFigure(getX(), getY(), rGroupHolder);
			painter.setMapping(this.mappingFlag);
		} else {
			ChemElementHolder elementHolder = ChemElementHolder
					.build(getLabel());
			setupValence(elementHolder);
			setupRadical(elementHolder);
			// A zero charge is not passed to the holder at all.
			if (getCHG() != 0)
				elementHolder.setCharge(getCHG());
			elementHolder.setIsotope(getISO());
			painter = new AtomFigure(getX(), getY(), elementHolder);
			painter.setMapping(this.mappingFlag);
		}
		return painter;
	}

	private void setupValence(ChemElementHolder elementHolder) {
		if (getValenceFlag() > 0) {
			elementHolder.setExplicitValence(getValenceFlag());
			// The special DEFAULT_VALENCE_VALUE is first stored and then replaced by 0, which
			// undoes the mapping done in setValence.
			if (getValenceFlag() == DEFAULT_VALENCE_VALUE)
				elementHolder.setExplicitValence(0);
		}
	}

	private void setupRadical(ChemElementHolder elementHolder) {
		// Only the three known radical codes are mapped; any other positive RAD leaves the
		// holder's radical unchanged.
		if (getRAD() > 0)
			if (getRAD() == MONORADICAL_VALUE)
				elementHolder.setRadical(Radical.MonoRadical);
			else if (getRAD() == SINGLET_VALUE)
				elementHolder.setRadical(Radical.Singlet);
			else if (getRAD() == TRIPLET_VALUE)
				elementHolder.setRadical(Radical.Triplet);
	}

	static Mol2000Atom parseFromPainter(ElementFigure painter, int centerX,
			int centerY) {
		Mol2000Atom atom = new Mol2000Atom();
		// Position is taken relative to the center and divided by SCALE; y is negated to match the
		// file's upward axis.
		atom.setX((painter.getX() - centerX) / SCALE.intValue());
		atom.setY(-(painter.getY() - centerY) / SCALE.intValue());
		atom.setZ(0);
		atom.setLabel(painter.getElement().getLabel());
		// Only AtomFigures carry valence, radical, charge and isotope and are marked as chemical
		// elements; other figures keep chemElement false.
		if (painter instanceof AtomFigure) {
			setValence(painter, atom);
			setRadical(painter, atom);
			setCharge(painter, atom);
			atom.setISO(painter.getElement().getIntIsotope());
			atom.setChemElement(true);
		}
		// A mapping of 0 or less leaves mappingFlag at its default.
		if (painter.getMapping() > 0)
			atom.mappingFlag = painter.getMapping();
		return atom;
	}

	private static void setCharge(ElementFigure painter, Mol2000Atom atom) {
		// Only a charge marked individual is copied; otherwise CHG keeps its default.
		if (painter.getElement().hasIndividualCharge())
			atom.setCHG(painter.getElement().getCharge());
	}

	private static void setValence(ElementFigure painter, Mol2000Atom atom) {
		// Valence 0 is written as DEFAULT_VALENCE_VALUE, which the reader turns back into 0.
		if (painter.getElement().hasExplicitValence())
			atom.setValenceFlag((short) (painter.getElement().getExplicitValence() == 0
					? DEFAULT_VALENCE_VALUE : painter.getElement().getExplicitValence()));
	}

	private static void setRadical(ElementFigure painter, Mol2000Atom atom) {
		if (painter.getElement().hasIndividualRadical())
			if (painter.getElement().getRadical() == Radical.MonoRadical)
				atom.setRAD(MONORADICAL_VALUE);
			else if (painter.getElement().getRadical() == Radical.Singlet)
				atom.setRAD(SINGLET_VALUE);
			else if (painter.getElement().getRadical() == Radical.Triplet)
				atom.setRAD(TRIPLET_VALUE);
	}

	/**
	 * The atom block's charge column holds a code: 1 = +3, 2 = +2, 3 = +1, 5 = -1, 6 = -2, 7 = -3;
	 * 0 and 4 (a doublet radical) mean no charge.
	 */
	private static int chargeOfCode(int code) {
		// The mapping is charge = 4 - code, so 4 would yield 0 anyway; the range test makes 0,
		// negatives and 8 or more give 0 as well.
		return code > 0 && code < 8 && code != 4 ? 4 - code : 0;
	}

	/**
	 * Charges beyond 3 have no code; the M  CHG line carries every charge.
	 */
	private static int codeOfCharge(int charge) {
		// Inverse of chargeOfCode: +1 gives 3 and -2 gives 6; both 0 and a charge such as +4 give
		// code 0.
		return charge == 0 || Math.abs(charge) > 3 ? 0 : 4 - charge;
	}

	@Override
	public String toString() {
		// Atoms not marked as chemical elements, such as those built from R-group figures, are
		// written with the R# label.
		String label = "R#";
		if (chemElement)
			label = this.label;
		// z is always written as 0, whatever the atom holds; apart from the label, only the charge
		// code, valence and mapping columns carry values.
		String result = String.format(Locale.US, MolTag.MOL_2000_ATOM_FORMAT,
				String.format(Locale.US, "%.4f", this.x),
				String.format(Locale.US, "%.4f", this.y),
				String.format(Locale.US, "%.4f", (float) 0), // z
				label, DEFAULT_VALUE, codeOfCharge(getCHG()), DEFAULT_VALUE, DEFAULT_VALUE,
				DEFAULT_VALUE, getValenceFlag(), DEFAULT_VALUE, DEFAULT_VALUE,
				DEFAULT_VALUE, this.mappingFlag, DEFAULT_VALUE, DEFAULT_VALUE,
				DEFAULT_VALUE);
		return result.replaceAll(",", ".");
	}

	@Override
	public void setRGP(String rgp) {
		this.RGP = rgp;
	}

}
