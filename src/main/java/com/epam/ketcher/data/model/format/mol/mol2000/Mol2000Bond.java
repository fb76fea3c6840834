/*
 * Converts one bond line of a V2000 molfile to and from bond figures. Reading splits the line into
 * two atom numbers, a bond type and a stereo code, and toIFigure then builds a BondFigure between
 * two already-built atom figures. Writing takes the pipe count and stereo type from a figure and
 * formats a fixed-width line, with stereo codes 3 and 4 handled specially in both directions.
 */
package com.epam.ketcher.data.model.format.mol.mol2000;

import com.epam.ketcher.data.model.domain.ChemBondBuilder;
import com.epam.ketcher.data.model.format.mol.MolBond;
import com.epam.ketcher.data.model.format.mol.MolTag;
import com.epam.ketcher.ui.figure.ElementFigure;
import com.epam.ketcher.ui.figure.IFigure;
import com.epam.ketcher.ui.figure.bond.BondFigure;

import java.util.Locale;

public class Mol2000Bond extends MolBond {

	private static int FIRST_ATOM_ID_POSITION = 0;
	private static int SECOND_ATOM_ID_POSITION = 1;
	private static int BOND_TYPE_POSITION = 2;
	private static int STEREO_TYPE_POSITION = 3;

	@Override
	public Mol2000Bond parseFromString(String[] string, float scale) {
		// Fewer than four fields gives null; atom numbers are stored as written in the file.
		if (string.length <= STEREO_TYPE_POSITION) {
			return null;
		} else {
			setFirstAtomNumber(Integer.parseInt(string[FIRST_ATOM_ID_POSITION]));
			setSecondAtomNumber(Integer
					.parseInt(string[SECOND_ATOM_ID_POSITION]));
			int bondType = Integer.parseInt(string[BOND_TYPE_POSITION]);
			int stereoType = Integer.parseInt(string[STEREO_TYPE_POSITION]);
			// Stereo 0, 1 and 6 keep the file's bond type, while 3 and 4 force bond type 1; any
			// other stereo code leaves both bond type and stereo at their defaults.
			if (stereoType == 0 || stereoType == 1 || stereoType == 6) {
				setBondType(bondType);
				setStereoType(stereoType);
			}
			if (stereoType == 4) {
			    setBondType(1);
                setStereoType(4);
            }
			if (stereoType == 3) {
                setBondType(1);
                setStereoType(3);
            }
		}
		return this;
	}

	@Override
	public BondFigure toIFigure(IFigure figureFirst, IFigure figureSecond) {
		// Both figures must be ElementFigures or the cast throws ClassCastException; the stereo
		// type is set again on the built bond after the factory call.
		BondFigure bondFigure = BondFigure.bondFactory((ElementFigure) figureFirst, (ElementFigure) figureSecond, new ChemBondBuilder(getBondType(), getStereoType()));
		bondFigure.getChemBond().setStereoType(getStereoType());
		return bondFigure;

	}

	static Mol2000Bond parseFromBond(BondFigure bondFigure, int index,
			int nextIndex) {
		Mol2000Bond bond = new Mol2000Bond();
		// Bond type is the figure's pipe count, e.g. 2 for a double bond.
		bond.setBondType((short) bondFigure.getChemBond().getPipeCount());
		bond.setFirstAtomNumber(index);
		bond.setSecondAtomNumber(nextIndex);
		bond.setStereoType(bondFigure.getChemBond().getStereoType());
		return bond;
	}

	@Override
	public String toString() {
		// Stereo 3 is written with bond type 2 and stereo 4 with bond type 1, whatever bondType
		// holds; the last three columns are always 0.
		if(stereoType == 3 )
			return String.format(Locale.US, MolTag.MOL_2000_BOND_FORMAT,
					this.firstAtomNumber, this.secondAtomNumber,
					2, 3,
					0, 0, 0);
        else if(stereoType == 4) {
            return String.format(Locale.US, MolTag.MOL_2000_BOND_FORMAT,
                    this.firstAtomNumber, this.secondAtomNumber,
                    1, 4,
                    0, 0, 0);
        }else
            return String.format(Locale.US, MolTag.MOL_2000_BOND_FORMAT,
				this.firstAtomNumber, this.secondAtomNumber,
				this.bondType, this.stereoType,
				0, 0, 0);
	}
}
