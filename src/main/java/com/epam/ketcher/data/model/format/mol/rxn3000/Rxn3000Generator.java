/*
 * Writes figures as RXN V3000 text when exactly one arrow is among them, and otherwise as a plain
 * mol V3000 molecule. Arrows and pluses are collected on construction. generate passes the figures
 * through RxnUtil.prepareToGenerate, collects the pluses again, and splits atoms, R-groups and
 * bonds into reactants left of the arrow and products right of it. With pluses present, each side
 * is cut at every plus into separate molecule blocks whose number goes into the COUNTS line;
 * without pluses each side becomes at most one block. generateFile writes that text to a file in
 * the given directory.
 */
package com.epam.ketcher.data.model.format.mol.rxn3000;

import com.epam.ketcher.data.model.format.Generator;
import com.epam.ketcher.data.model.format.StructureType;
import com.epam.ketcher.data.model.format.mol.RxnUtil;
import com.epam.ketcher.data.model.format.mol.mol3000.Mol3000Generator;
import com.epam.ketcher.ui.figure.AtomFigure;
import com.epam.ketcher.ui.figure.IFigure;
import com.epam.ketcher.ui.figure.RGroupFigure;
import com.epam.ketcher.ui.figure.bond.BondFigure;
import com.epam.ketcher.ui.figure.reaction.ArrFigure;
import com.epam.ketcher.ui.figure.reaction.PlusFigure;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * It generates rxn file in V3000 format
 */
public class Rxn3000Generator extends Generator {

    /**
     * Last arrow seen; its x is used for splitting only when exactly one arrow was found.
     */
    private ArrFigure arrFigure;
    private ArrayList<PlusFigure> plusFigure;
    private ArrayList<IFigure> reactants;
    private ArrayList<IFigure> catalyst;
    private ArrayList<IFigure> products;
    /**
     * Number of arrows seen; exactly one makes the output a reaction.
     */
    private int arrFigureNum;
    /**
     * Each builder collects the molecule blocks of one side and is filled by getMol.
     */
    private StringBuilder reactantsBuilder;
    private StringBuilder catalystBuilder;
    private StringBuilder productsBuilder;

    public Rxn3000Generator(int centerX, int centerY, Collection<IFigure> iFigures) {
        super(centerX, centerY, iFigures);
        arrFigure = new ArrFigure(0, 0);
        plusFigure = new ArrayList<PlusFigure>();
        reactants = new ArrayList<IFigure>();
        catalyst = new ArrayList<IFigure>();
        products = new ArrayList<IFigure>();
        arrFigureNum = 0;
        reactantsBuilder = new StringBuilder();
        catalystBuilder = new StringBuilder();
        productsBuilder = new StringBuilder();

        preparePlusesAndArrows(iFigures);
    }

    private void preparePlusesAndArrows(Collection<IFigure> iFigures) {
        for (IFigure iFigure : iFigures) {
            if (iFigure instanceof ArrFigure) {
                arrFigure = (ArrFigure) iFigure;
                arrFigureNum++;
            }
            if (iFigure instanceof PlusFigure) {
                plusFigure.add((PlusFigure) iFigure);
            }
        }
    }

    /**
     * Content of the file with particle information or reactions in V3000 format
     *
     * @return String content of file
     */
    @Override
    public String generate() {
        String result;
        // Zero or several arrows give no single split point, so the figures are written as one
        // molecule.
        if (arrFigureNum != 1) {
            result = new Mol3000Generator(centerX, centerY, figures).generate();
        } else {
            StringBuilder str = new StringBuilder();
            str.append("$RXN V3000\n");
            getHeader(str);

            RxnUtil util = new RxnUtil();
            List<IFigure> iFiguresElements = util.prepareToGenerate((List<IFigure>) figures, true);
            // The pluses are read again from the prepared list, which is sorted and pruned.
            plusFigure.clear();
            preparePlusesAndArrows(iFiguresElements);
            // Must follow the line above, since the split compares each x against arrFigure.
            separateToReactantsAndProducts(iFiguresElements);

            if (!plusFigure.isEmpty()) {
                int countReactants = 0;
                if (!reactants.isEmpty()) {
                    // getMol removes the figures it places left of a plus from the list it is
                    // given, so reactants is consumed here.
                    countReactants = getMol(centerX, centerY, plusFigure, reactants, reactantsBuilder);
                }

                int countCatalist = 0;
                if (!catalyst.isEmpty()) {
                    countCatalist = getMol(centerX, centerY, plusFigure, catalyst, catalystBuilder);
                }

                int countProducts = 0;
                if (!products.isEmpty()) {
                    countProducts = getMol(centerX, centerY, plusFigure, products, productsBuilder);
                }

                // COUNTS lists reactants, products, then agents, e.g. "M  V30 COUNTS 2 1 0" for
                // two reactant blocks and one product block.
                str.append("M  V30 ").append("COUNTS ")
                   .append(countReactants).append(" ")
                   .append(countProducts).append(" ")
                   .append(countCatalist).append("\n");

                str.append("M  V30 BEGIN REACTANT\n");
                str.append(reactantsBuilder);
                str.append("M  V30 END REACTANT\n");

                str.append("M  V30 BEGIN PRODUCT\n");
                str.append(productsBuilder);
                str.append("M  V30 END PRODUCT\n");

                // The AGENT block is written only when at least one agent block was counted.
                if (countCatalist != 0) {
                    str.append("M  V30 BEGIN AGENT\n");
                    str.append(catalystBuilder);
                    str.append("M  V30 END AGENT\n");
                }
            } else {
                // Without pluses each side is a single block, so each count is 1 or 0 and no agent
                // count is written.
                str.append("M  V30 ").append("COUNTS ");

                if (!reactants.isEmpty()) {
                    str.append(1);
                } else {
                    str.append(0);
                }
                str.append(" ");
                if (!products.isEmpty()) {
                    str.append(1);
                } else {
                    str.append(0);
                }
                str.append("\n");

                str.append("M  V30 BEGIN REACTANT\n");
                if (!reactants.isEmpty()) {
                    str.append(new Mol3000Generator(centerX, centerY, reactants).getMainBlock());
                }
                str.append("M  V30 END REACTANT\n");

                str.append("M  V30 BEGIN PRODUCT\n");
                if (!products.isEmpty()) {
                    str.append(new Mol3000Generator(centerX, centerY, products).getMainBlock());
                }
                str.append("M  V30 END PRODUCT\n");
            }
            str.append("M  END");
            result = str.toString();
        }
        return result;
    }

    private void separateToReactantsAndProducts(List<IFigure> iFiguresElements) {
        for (IFigure iFigure : iFiguresElements) {
            if (iFigure instanceof AtomFigure || iFigure instanceof RGroupFigure) {
                // A figure at exactly the arrow's x goes to neither side.
                if (iFigure.getX() < arrFigure.getX()) {
                    reactants.add(iFigure);
                }
                if (iFigure.getX() > arrFigure.getX()) {
                    products.add(iFigure);
                }
            }
            if (iFigure instanceof BondFigure) {
                // A bond follows the side of its from atom, even when its to atom lies across the
                // arrow.
                if (((BondFigure) iFigure).getFrom().getX() < arrFigure.getX()) {
                    reactants.add(iFigure);
                }
                if (((BondFigure) iFigure).getFrom().getX() > arrFigure.getX()) {
                    products.add(iFigure);
                }
            }
        }
    }

    private int getMol(int centerX, int centerY, ArrayList<PlusFigure> plusFigure, ArrayList<IFigure> iFigures, StringBuilder builder) {
        // A null list gives no blocks and a count of 0.
        if (iFigures == null)
            return 0;
        else {
            int count = 0;
            // Example: pluses at x 100 and 200 with atoms at 50, 150 and 250 give the blocks {50}
            // and {150} here, then {250} from the loop below, for a count of 3.
            count = appendFiguresBeforePlus(centerX, centerY, plusFigure, iFigures, builder, count);

            ArrayList<IFigure> thisReaction = new ArrayList<IFigure>();
            // What lies right of the last plus forms the final block; figures between pluses were
            // already removed.
            for (IFigure iFigure : iFigures) {
                catchElementAfterPlus(plusFigure, thisReaction, iFigure);
            }

            count = appendThisReactionToBuilder(centerX, centerY, builder, count, thisReaction);
            return count;
        }
    }

    private int appendFiguresBeforePlus(int centerX, int centerY, ArrayList<PlusFigure> plusFigure,
                                        ArrayList<IFigure> iFigures, StringBuilder builder, int count) {
        // Each pass removes what it took, so pass j only gets figures left of plus j that no
        // earlier pass took.
        for (int j = 0; j < plusFigure.size(); j++) {
            ArrayList<IFigure> thisReaction = new ArrayList<IFigure>();
            catchElementsBeforePlus(plusFigure, iFigures, thisReaction, j);
            removeElementsRelatedToThisReactionFromGeneralList(iFigures, thisReaction);
            count = appendThisReactionToBuilder(centerX, centerY, builder, count, thisReaction);
        }
        return count;
    }

    private void catchElementAfterPlus(ArrayList<PlusFigure> plusFigure, ArrayList<IFigure> thisReaction, IFigure iFigure) {
        if (iFigure instanceof BondFigure) {
            // Bonds compare their from atom's x, and atoms and R-groups their own x, against the
            // last plus in the list.
            if (((BondFigure) iFigure).getFrom().getX() > plusFigure.get(plusFigure.size() - 1).getX()) {
                thisReaction.add(iFigure);
            }
        } else {
            if (iFigure.getX() > plusFigure.get(plusFigure.size() - 1).getX()) {
                thisReaction.add(iFigure);
            }
        }
    }

    private int appendThisReactionToBuilder(int centerX, int centerY, StringBuilder builder, int count, ArrayList<IFigure> thisReaction) {
        if (!thisReaction.isEmpty()) {
            // Empty groups add no block and leave the count unchanged.
            count++;
            builder.append(new Mol3000Generator(centerX, centerY, thisReaction).getMainBlock());
        }
        return count;
    }

    private void removeElementsRelatedToThisReactionFromGeneralList(ArrayList<IFigure> iFigures, ArrayList<IFigure> thisReaction) {
        for (IFigure iFigure : thisReaction) {
            // List.remove(Object) drops the first element equal to the given one.
            iFigures.remove(iFigure);
        }
    }

    private void catchElementsBeforePlus(ArrayList<PlusFigure> plusFigure, ArrayList<IFigure> iFigures, ArrayList<IFigure> thisReaction, int j) {
        // Only fills thisReaction; the caller does the removing, since removing from iFigures
        // during this loop would throw ConcurrentModificationException.
        for (IFigure iFigure : iFigures) {
            if (iFigure instanceof BondFigure) {
                if (((BondFigure) iFigure).getFrom().getX() < plusFigure.get(j).getX()) {
                    thisReaction.add(iFigure);
                }
            } else {
                if (iFigure.getX() < plusFigure.get(j).getX()) {
                    thisReaction.add(iFigure);
                }
            }
        }
    }

    private void getHeader(StringBuilder str) {
        // Empty name line of the header block; the line appended after the program line is the
        // empty comment line.
        str.append("\n");
        // Ten-digit stamp of month, day, two-digit year, hour and minute.
        String time = new SimpleDateFormat("MMddyyHHmm").format(new Date());
        String formatHeader = "%2s%8s%10s%2s%2s%10s%12s%6s%n";
        // Program line: two spaces, "Ketcher" right-aligned in 8 columns, the stamp in 10, then
        // blank padding fields; %n ends it with the platform line separator, not "\n".
        String header = String.format(formatHeader, "", "Ketcher", time, "", "", "", "", "");
        str.append(header);
        str.append("\n");
    }

    @Override
    public File generateFile(File molFilesDirectory, String moleculeName) {
        // The content is built before the directory is touched, so a failure in generate creates
        // neither directory nor file.
        String molFileContent = generate();
        if (!molFilesDirectory.exists()) {
            // Only the last directory level is created. If creating the directory or writing the
            // file fails, a RuntimeException is thrown.
            molFilesDirectory.mkdir();
        }
        // The extension comes from StructureType.TYPE_RXN3000; FileOutputStream overwrites an
        // existing file of that name.
        File molFile = new File(molFilesDirectory, moleculeName + StructureType.TYPE_RXN3000.getExpansion());
        try {
            FileOutputStream fos = new FileOutputStream(molFile);
            PrintWriter pw = new PrintWriter(fos);
            pw.print(molFileContent);
            pw.flush();
            pw.close();
            fos.close();
            // PrintWriter does not throw on write errors, so checkError is how a failed write
            // becomes an IOException here.
            if (pw.checkError()) throw new IOException("Could not write " + molFile);
        } catch (FileNotFoundException e) {
            throw new RuntimeException(e);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return molFile;
    }
}
