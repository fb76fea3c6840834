/*
 * Turns the drawing's atom, R-group and bond figures into MOL V3000 text. The constructor numbers
 * atoms and R-groups from 1 in iteration order and stores each figure's number in a map. It then
 * builds the bond list, resolving each bond's two ends through that map, so atoms must be prepared
 * before bonds. generate joins a three-line header, a fixed counts line, the CTAB block and the
 * closing "M  END", and generateFile writes that same text to a file.
 */
package com.epam.ketcher.data.model.format.mol.mol3000;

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
import java.util.List;

public class Mol3000Generator extends Generator {

    /**
     * Holds each atom or R-group figure's 1-based position in atomBlock. prepareElements fills it
     * and prepareBonds reads it to turn bond ends into atom numbers.
     */
    private HashMap<ElementFigure, Integer> elementFigureToNumberHashMap = new HashMap<>();

    private List<Mol3000Atom> atomBlock;
    private List<Mol3000Bond> bondBlock;

    public Mol3000Generator(int centerX, int centerY, Collection<IFigure> figures) {
        super(centerX, centerY, figures);
        // The order matters: prepareBonds looks up ends in the map that prepareElements fills, so
        // swapping these calls would leave every bond without numbers and drop it.
        atomBlock = prepareElements();
        bondBlock = prepareBonds();
    }

    @Override
    public String generate() {
        StringBuilder builder = new StringBuilder();
        getHeader(builder);
        // The real atom and bond counts go on the COUNTS line inside the CTAB, not on this fixed
        // line.
        builder.append("  0  0  0     0  0            999 V3000\n");
        builder.append(getMainBlock());
        builder.append("M  END");
        return builder.toString();
    }


    public String getMainBlock() {
        StringBuilder builder = new StringBuilder();
        builder.append("M  V30 BEGIN CTAB\n");
        // The counts are list sizes, so bonds skipped in prepareBonds are not counted.
        builder.append("M  V30 COUNTS ").append(atomBlock.size()).append(" ").append(bondBlock.size()).append(" 0 0 0\n");
        builder.append("M  V30 BEGIN ATOM\n");

        for (Mol3000Atom atom : atomBlock) {
            builder.append(atom.toString());
        }
        builder.append("M  V30 END ATOM\n");
        // The atom section is always written, even when empty. The bond section is left out
        // entirely when there are no bonds.
        if (!bondBlock.isEmpty()) {
            builder.append("M  V30 BEGIN BOND\n");
            for (Mol3000Bond bond : bondBlock) {
                builder.append(bond.toString());
            }
            builder.append("M  V30 END BOND\n");
        }
        builder.append("M  V30 END CTAB\n");
        return builder.toString();
    }

    private List<Mol3000Atom> prepareElements() {
        // One counter serves atoms and R-groups. For the order atom, bond, R-group, atom, the
        // numbers are 1, 2 and 3.
        int i = 0;
        List<Mol3000Atom> atomBlock = new ArrayList<>();
        Mol3000Atom atom;
        for (IFigure iFigure : figures) {
            if (iFigure instanceof AtomFigure) {
                i++;
                AtomFigure element = ((AtomFigure) iFigure);
                atom = Mol3000Atom.parseFromPainter(element, centerX, centerY, i);
                atomBlock.add(atom);
                elementFigureToNumberHashMap.put(element, i);
            } else if (iFigure instanceof RGroupFigure) {
                i++;
                RGroupFigure element = (RGroupFigure) iFigure;
                atom = Mol3000Atom.parseFromPainter(element, centerX, centerY, i);
                atomBlock.add(atom);
                elementFigureToNumberHashMap.put(element, i);
            }
        }

        return atomBlock;
    }

    private List<Mol3000Bond> prepareBonds() {
        // j counts every BondFigure, including ones skipped below. If the second of three bonds
        // has an unnumbered end, the written bonds are numbered 1 and 3.
        int j = 0;
        List<Mol3000Bond> bondBlock = new ArrayList<>();
        Mol3000Bond molBond;
        for (IFigure iFigure : figures) {
            if (iFigure instanceof BondFigure) {
                j++;
                BondFigure bondFigure = ((BondFigure) iFigure);
                // A bond is kept only when both ends are atom or R-group figures numbered in this
                // collection.
                if (elementFigureToNumberHashMap.get(bondFigure.getFrom()) != null && elementFigureToNumberHashMap.get(bondFigure.getTo()) != null) {
                    int from = elementFigureToNumberHashMap.get(bondFigure.getFrom());
                    int to = elementFigureToNumberHashMap.get(bondFigure.getTo());
                    molBond = Mol3000Bond.parseFromBond(j, bondFigure, from, to);
                    bondBlock.add(molBond);
                }
            }
        }
        return bondBlock;
    }

    private void getHeader(StringBuilder builder) {
        builder.append("\n");
        String format = new SimpleDateFormat("MMddyyHHmm").format(new Date());
        // The fields are 2 blanks, "Ketcher" right-aligned to 8 characters, the 10-character
        // timestamp, then blank padding and a line separator.
        String formatHeader = String.format("%2s%8s%10s%2s%2s%10s%12s%6s%n",
                "", "Ketcher", format, "", "", "", "", "");
        builder.append(formatHeader);

        builder.append("\n");
    }

    @Override
    public File generateFile(File path, String name) {
        String body = generate();
        File file;
        // Only the last directory level is created; a file that cannot be written throws.
        if (!path.exists()) path.mkdir();
        // The extension comes from TYPE_MOL2000, not from a V3000 type.
        file = new File(path, name + StructureType.TYPE_MOL2000.getExpansion());
        try {
            FileOutputStream f = new FileOutputStream(file);
            PrintWriter pw = new PrintWriter(f);
            pw.print(body);
            pw.flush();
            pw.close();
            f.close();
            // PrintWriter reports write failures only through its error flag, so the flag is
            // checked here and turned into an exception.
            if (pw.checkError()) throw new IOException("Could not write " + file);
        } catch (FileNotFoundException e) {
            // Both checked exceptions are wrapped, so callers see an unchecked RuntimeException.
            throw new RuntimeException(e);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return file;
    }
}
