/*
 * Builds V2000 molfile text from a collection of editor figures and can write it to a file. The
 * constructor numbers every AtomFigure and RGroupFigure from 1 in iteration order, then turns each
 * BondFigure whose two ends were numbered into a bond line; the number map must be filled first
 * because bonds look their ends up in it. generate then emits the header, a blank comment line,
 * the count line, atom lines, bond lines, the CHG, RAD, ISO and RGP property lines, and M  END.
 * The property maps are keyed by atom number and are filled while atoms are numbered.
 */
package com.epam.ketcher.data.model.format.mol.mol2000;

import com.epam.ketcher.data.model.format.Generator;
import com.epam.ketcher.data.model.format.StructureType;
import com.epam.ketcher.ui.figure.AtomFigure;
import com.epam.ketcher.ui.figure.ElementFigure;
import com.epam.ketcher.ui.figure.IFigure;
import com.epam.ketcher.ui.figure.RGroupFigure;
import com.epam.ketcher.ui.figure.bond.BondFigure;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class Mol2000Generator extends Generator {

	/**
	 * Atom and bond lines are kept in output order, so an atom's position in atomBlock equals its
	 * atom number minus one.
	 */
	private ArrayList<Mol2000Atom> atomBlock = new ArrayList<Mol2000Atom>();
	private ArrayList<Mol2000Bond> bondBlock = new ArrayList<Mol2000Bond>();

	/**
	 * Maps each numbered figure to its 1-based atom number, which is used to resolve bond ends.
	 */
	private HashMap<ElementFigure, Integer> elementFigureToNumberHashMap = new HashMap<ElementFigure, Integer>();
	/**
	 * Atom number to charge, radical code, isotope and R-group number respectively, each map
	 * emitted as one property line.
	 */
	private Map<Integer, Integer> chargeElements = new HashMap<>();
	private Map<Integer, Integer> radicalElements = new HashMap<>();
	private Map<Integer, Integer> isotopeElements = new HashMap<>();
	private Map<Integer, Integer> rGroupPainters = new HashMap<>();

	public Mol2000Generator(int centerFigureX, int centerFigureY,
			Collection<IFigure> painters) {
		super(centerFigureX, centerFigureY, painters);
		prepareFigures();
	}

	@Override
	public String generate() {
		StringBuilder moleculeBuilder = new StringBuilder();
		generateHeader(moleculeBuilder);
		generateComment(moleculeBuilder);
		generateCountLine(moleculeBuilder);
		generateElements(moleculeBuilder);
		generateBonds(moleculeBuilder);
		generatePropertiesLines(moleculeBuilder);
		moleculeBuilder.append("M  END");
		return moleculeBuilder.toString();
	}

	private void generatePropertiesLines(StringBuilder moleculeBuilder) {
 		// Property lines come in the fixed order CHG, RAD, ISO, RGP, and empty maps produce
 		// nothing.
 		moleculeBuilder.append(formatPropertyString(chargeElements, "CHG"));
		moleculeBuilder.append(formatPropertyString(radicalElements, "RAD"));
		moleculeBuilder.append(formatPropertyString(isotopeElements, "ISO"));
		if (rGroupPainters.size() > 0)
			moleculeBuilder.append(makeRGroupString(rGroupPainters));
	}

	private void generateBonds(StringBuilder moleculeBuilder) {
		for (Mol2000Bond bond : bondBlock)
			moleculeBuilder.append(bond.toString());
	}

	private void generateElements(StringBuilder moleculeBuilder) {
		for (Mol2000Atom atom : atomBlock)
			moleculeBuilder.append(atom.toString());
	}

	private void prepareFigures() {
		int index = 0;
		// All elements are numbered before any bond is prepared, since a bond whose ends are not
		// yet in the map is skipped.
		for (IFigure figure : figures) {
			index = prepareElement(index, figure);
		}
		for (IFigure figure : figures) {
			if (figure instanceof BondFigure) {
				prepareBond(figure);
			}
		}
	}

	private void generateCountLine(StringBuilder moleculeBuilder) {
		// Sums the entries of all four maps; e.g. two charged atoms and one R-group give 3.
		int countOfProperties = chargeElements.size() + radicalElements.size()
				+ isotopeElements.size() + rGroupPainters.size();
		// Atom count and bond count come first, then eight zero fields, the property count and the
		// V2000 tag, each right-aligned in its width.
		String countLine = String.format(Locale.US,
				"%3d%3d%3s%3s%3s%3s%3s%3s%3s%3s%3s%6s%n", atomBlock.size(),
				bondBlock.size(), "0", "0", "0", "0", "0", "0", "0", "0",
				"" + countOfProperties, "V2000");
		moleculeBuilder.append(countLine);
	}

	private void generateComment(StringBuilder moleculeBuilder) {
		// The molfile's comment line is left empty.
		moleculeBuilder.append("\n");
	}

	private void generateHeader(StringBuilder moleculeBuilder) {
		// The blank first line leaves the molecule name empty.
		moleculeBuilder.append("\n");

		// The second line holds the program name and a month-day-year-hour-minute stamp, padded to
		// fixed widths.
		String time = new SimpleDateFormat("MMddyyHHmm").format(new Date());

		String headerLine = String.format("%2s%8s%10s%2s%2s%10s%12s%6s%n", "",
				"Ketcher", time, "", "", "", "", "");
		moleculeBuilder.append(headerLine);
	}

	private void prepareBond(IFigure figure) {
		BondFigure bondFigure = (BondFigure) figure;
		// A bond is dropped when either end figure was not numbered, i.e. when that end is not an
		// AtomFigure or RGroupFigure.
		if (elementFigureToNumberHashMap.get(bondFigure.getFrom()) != null
				&& elementFigureToNumberHashMap.get(bondFigure
                .getTo()) != null) {
			int indexFrom = elementFigureToNumberHashMap.get(bondFigure.getFrom());
			int indexTo = elementFigureToNumberHashMap.get(bondFigure.getTo());
            Mol2000Bond bond = Mol2000Bond.parseFromBond(bondFigure, indexFrom, indexTo);
            bondBlock.add(bond);
		}
	}

	private int prepareElement(int index, IFigure figure) {
		if (figure instanceof AtomFigure) {
			index = generateAtom(index, (AtomFigure) figure);
		} else if (figure instanceof RGroupFigure) {
            index = prepareRgroup(index, (RGroupFigure) figure);
        }
		return index;
	}

    private int prepareRgroup(int index, RGroupFigure figure) {
        // Numbers are pre-incremented, so the first element gets 1.
        index++;
        Mol2000Atom paintedAtom = Mol2000Atom.parseFromPainter(
		        figure, centerX, centerY);
		atomBlock.add(paintedAtom);
		elementFigureToNumberHashMap
				.put(figure, index);
		// The group number comes from the label with every R removed, e.g. R2 gives 2; a label
		// with other non-digit characters makes parseInt throw NumberFormatException.
		rGroupPainters.put(index,
		        Integer.parseInt(figure.getElement().getLabel().replace("R", ""))
                );
		return index;
    }

    private int generateAtom(int index, AtomFigure figure) {
		index++;
		Mol2000Atom paintedAtom = Mol2000Atom.parseFromPainter(
				figure, centerX, centerY);
		atomBlock.add(paintedAtom);
		elementFigureToNumberHashMap.put(figure,
				index);
		// Charge and radical enter the maps only when flagged individual, and isotope only when
		// positive; values are read from the atom just built, so they match what parseFromPainter
		// copied.
		if (figure.getElement().hasIndividualCharge()) {
			chargeElements.put(index, paintedAtom.getCHG());
		}
		if (figure.getElement().hasIndividualRadical()) {
			radicalElements.put(index, paintedAtom.getRAD());
		}
		if (figure.getElement().getIntIsotope() > 0) {
			isotopeElements.put(index, paintedAtom.getISO());
		}
		return index;

	}

	@Override
	public File generateFile(File folder, String currentFileName) {
		String molecule = this.generate();
		// mkdir creates only the last level of the path.
		if (!folder.exists())
			folder.mkdir();
		// The file name is the given name plus the MOL2000 extension from StructureType.
		File currentFile = new File(folder, currentFileName
				+ StructureType.TYPE_MOL2000.getExpansion());
		FileOutputStream fos;
		try {
			fos = new FileOutputStream(currentFile);
			PrintWriter pw = new PrintWriter(fos);
			pw.print(molecule);
			pw.flush();
			pw.close();
			fos.close();
			// PrintWriter does not throw on write errors, so checkError turns a failure into an
			// IOException, which, like the other I/O errors, is rethrown wrapped in a
			// RuntimeException.
			if (pw.checkError()) throw new IOException("Could not write " + currentFile);
		} catch (FileNotFoundException e) {
			throw new RuntimeException(e);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		return currentFile;
	}

	private String formatPropertyString(Map<Integer, Integer> elementMap,
			String propName) {

		if (!elementMap.isEmpty()) {
			StringBuilder builder = new StringBuilder();
			// example = M CHG 2 2 -1 3 -1
			builder.append(String.format(Locale.US, "M  %s%3d", propName,
					elementMap.size()));
			// All entries go on one line in map iteration order; e.g. charges {2=-1, 3=-1} give M
			// CHG  2   2  -1   3  -1.
			for (Map.Entry<Integer, Integer> elementEntry : elementMap.entrySet()) {
				builder.append(String.format(Locale.US, " %3d %3d",
						elementEntry.getKey(), elementEntry.getValue()));
			}
			builder.append("\n");
			return builder.toString();
		} else {
			return "";
		}
	}

	/**
	 * Same layout as formatPropertyString, but always named RGP with R-group numbers as values; it
	 * is called only for a non-empty map.
	 */
	private String makeRGroupString(Map<Integer, Integer> rGroupElements) {
		StringBuilder rgrString = new StringBuilder();
		rgrString.append("M  RGP");
		rgrString.append(String.format(Locale.US, "%3d", rGroupElements.size()));
		for (Map.Entry<Integer, Integer> elementEntry : rGroupElements.entrySet()) {
			rgrString.append(String.format(Locale.US, " %3d %3d",
					elementEntry.getKey(), elementEntry.getValue()));
		}
		rgrString.append("\n");
		return rgrString.toString();
	}

}
