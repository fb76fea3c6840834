/*
 * Writes a drawing as RXN V2000 text when it holds exactly one arrow, and as a plain MOL V2000
 * file otherwise. In the reaction case, RxnUtil first prepares the figure list. Atoms, R-groups
 * and bonds are then sorted by x into reactants, which lie left of the arrow, and products, which
 * lie at or right of it. Each side is cut at the plus signs into molecules, and each molecule
 * becomes its own "$MOL" block from Mol2000Generator, following an "$RXN" header and a counts
 * line. The fields hold the per-call arrow, pluses and sides; generateWithSave resets them and
 * getBody fills them in order.
 */
package com.epam.ketcher.data.model.format.mol.rxn2000;

import android.support.annotation.NonNull;

import com.epam.ketcher.data.model.format.Generator;
import com.epam.ketcher.data.model.format.StructureType;
import com.epam.ketcher.data.model.format.mol.RxnUtil;
import com.epam.ketcher.data.model.format.mol.mol2000.Mol2000Generator;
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

public class Rxn2000Generator extends Generator {

    /**
     * Set by getBody on each call and read by separation and getMol.
     */
    private ArrFigure arrFigure;
    /**
     * getMol reads this list, so it must be filled before getMol runs.
     */
    private List<PlusFigure> plusFigure;
    private List<IFigure> reactants;
    private List<IFigure> products;

    public Rxn2000Generator(int centerX, int centerY, Collection<IFigure> figures) {
        super(centerX, centerY, figures);
    }

    @Override
    public String generate() {
        return generateWithSave(true);
    }

    public String generateWithSave(boolean saveToCommand) {
        StringBuilder builder = new StringBuilder();
        plusFigure = new ArrayList<>();
        reactants = new ArrayList<>();
        List<IFigure> catalyst = new ArrayList<>();
        products = new ArrayList<>();
        String result;

        // The figures collection must actually be a List, or this cast throws ClassCastException.
        // Zero arrows or two or more arrows both fall back to a single molfile.
        if (getArrFigureNum((List<IFigure>) figures) != 1) {
            result = new Mol2000Generator(centerX, centerY, figures).generate();
        } else {
            builder.append(getHeader());
            builder.append(getBody((List<IFigure>) figures, centerX, centerY, catalyst, saveToCommand));
            result = builder.toString();
        }
        return result;
    }

    @NonNull
    private String getBody(List<IFigure> figures, int centerX, int centerY, List<IFigure> catalyst, boolean saveToCommand) {
        int arrFigureNum = getArrFigureNum(figures);
        int reactantsCount;
        int catalystCount;
        int productsCount;
        StringBuilder reactantsBuilder = new StringBuilder();
        StringBuilder catalystBuilder = new StringBuilder();
        StringBuilder productsBuilder = new StringBuilder();
        StringBuilder builder = new StringBuilder();

        // Everything below works on the list RxnUtil returns, with saveToCommand passed through.
        List<IFigure> modifyedList = new RxnUtil().prepareToGenerate(figures, saveToCommand);

        arrFigure = getArrFigure(modifyedList);
        plusFigure = getPlusFigure(modifyedList);
        // separation needs arrFigure to be set already, which is why getArrFigure runs first.
        separation(modifyedList, arrFigureNum);

        // A side with no figures keeps a count of 0.
        reactantsCount                      = catalystCount                         = productsCount                     = 0;
        if (!plusFigure.isEmpty()){
            // The count written for a side is the number of "$MOL" blocks getMol produced for it.
            reactantsCount   = reactants.isEmpty()  ? reactantsCount    :           getMol(reactants, reactantsBuilder, centerX, centerY);
            catalystCount    = catalyst.isEmpty()   ? catalystCount     :           getMol(catalyst, catalystBuilder, centerX, centerY);
            productsCount    = products.isEmpty()   ? productsCount     :           getMol(products, productsBuilder, centerX, centerY);

            // This builds the counts line, for example "  2  1" for two reactant molecules and one
            // product.
            builder.append("  ").append(reactantsCount).append("  ").append(productsCount);

            if (!catalyst.isEmpty()){
                builder.append(" ").append(catalystCount);
            }

            builder.append(reactantsBuilder)
                    .append(catalystBuilder)
                    .append(productsBuilder);
        }else {
            // Without plus signs, each non-empty side is written as one molecule, so each count is
            // 1 or 0.
            if (!reactants.isEmpty()) {
                builder.append("  ").append(1).append("  ");
            } else {
                builder.append("  ").append(0).append("  ");
            }
            if (!products.isEmpty()) {
                builder.append(1);
            } else {
                builder.append(0);
            }
            if (!reactants.isEmpty()) {
                // Each molecule block starts on a new line with "$MOL", followed by the full
                // molfile.
                builder.append("\n$MOL\n").append(new Mol2000Generator(centerX, centerY, reactants).generate());
            }
            if (!products.isEmpty()) {
                builder.append("\n$MOL\n").append(new Mol2000Generator(centerX, centerY, products).generate());
            }
        }

        return builder.toString();
    }

    private int getArrFigureNum(List<IFigure> figures) {
        int arrFigureNum = 0;
        for (IFigure iFigure : figures) {
            if (iFigure instanceof ArrFigure) arrFigureNum++;
        }
        return arrFigureNum;
    }

    private ArrFigure getArrFigure(List<IFigure> modifyedList) {
        ArrFigure arrFigure = null;
        for (IFigure iFigure : modifyedList) {
            if (iFigure instanceof ArrFigure) {
                arrFigure = ((ArrFigure) iFigure);
                break;
            }
        }
        return arrFigure;
    }

    private List<PlusFigure> getPlusFigure(List<IFigure> modifyedList) {
        List<PlusFigure> plusFigures = new ArrayList<>();
        for (IFigure iFigure : modifyedList) {
            if (iFigure instanceof PlusFigure) plusFigures.add(((PlusFigure) iFigure));
        }
        return plusFigures;
    }

    private void separation(List<IFigure> figures, int arrNum) {
        if (arrNum == 0) {
            for (IFigure ifigure : figures) {
                if (ifigure instanceof AtomFigure || ifigure instanceof RGroupFigure){
                    reactants.add(ifigure);
                }if (ifigure instanceof BondFigure){
                    reactants.add(ifigure);
                }
            }
        } else {
            for (IFigure ifigure : figures) {
                if (ifigure instanceof AtomFigure || ifigure instanceof RGroupFigure){
                    // A figure whose x equals the arrow's x goes to products.
                    if (ifigure.getX() < arrFigure.getX()) reactants.add(ifigure);
                    if (ifigure.getX() >= arrFigure.getX()) products.add(ifigure);
                }if (ifigure instanceof BondFigure){
                    // A bond is placed by the x of its from-end only, whatever the x of its other
                    // end.
                    if (((BondFigure) ifigure).getFrom().getX() < arrFigure.getX()) reactants.add(ifigure);
                    if (((BondFigure) ifigure).getFrom().getX() >= arrFigure.getX()) products.add(ifigure);
                }

            }
        }

    }

    /**
     * Cuts one side into molecules at the plus signs, taken in list order. For each plus, the
     * figures still left of it form one molecule and are removed from summand. After the last
     * plus, the figures right of it form the final molecule. For example, reactants at x 10, 50
     * and 90 with pluses at 30 and 70 give three molecules. This method empties the caller's list
     * of every figure it groups.
     */
    private int getMol(List<IFigure> summand, StringBuilder builder, int centerX, int centerY) {
        int mollNum = 0;

        if (summand == null)
            return 0;

        List<IFigure> thisReaction;
        for (int j = 0; j < plusFigure.size(); j++) {
            thisReaction = new ArrayList<>();
            for (IFigure ifigure : summand) {
                if (ifigure instanceof BondFigure){
                    if (((BondFigure) ifigure).getFrom().getX() < plusFigure.get(j).getX()) thisReaction.add(ifigure);
                }else{
                    if (ifigure.getX() < plusFigure.get(j).getX()) thisReaction.add(ifigure);
                }
            }
            for (IFigure ifigure : thisReaction){
                // Removing grouped figures stops a later plus further right from taking them
                // again.
                summand.remove(ifigure);
            }
            if (!thisReaction.isEmpty()) {
                mollNum++;
                builder.append("\n$MOL\n").append(new Mol2000Generator(centerX, centerY, thisReaction).generate());
            }
        }
        thisReaction = new ArrayList<>();
        for (IFigure ifigure : summand) {
            if (ifigure instanceof BondFigure){
                // The tests are strict, so a figure whose x equals the last plus's x matches
                // neither this test nor the earlier ones and is not written.
                if (((BondFigure) ifigure).getFrom().getX() > plusFigure.get(plusFigure.size() - 1).getX()) {
                    thisReaction.add(ifigure);
                }
            }else{
                if (ifigure.getX() > plusFigure.get(plusFigure.size() - 1).getX()) {
                    thisReaction.add(ifigure);
                }
            }
        }
        if (!thisReaction.isEmpty()) {
            mollNum++;
            builder.append("\n$MOL\n").append(new Mol2000Generator(centerX, centerY, thisReaction).generate());
        }
        return mollNum;
    }

    @NonNull
    private String getHeader() {
        String format = new SimpleDateFormat("MMddyyHHmm").format(new Date());
        String formatHeader = String.format("%2s%8s%10s%2s%2s%10s%12s%6s%n",
                "", "Ketcher", format, "", "", "", "", "");

        // The header is "$RXN", a blank line, the program line, and another blank line.
        return "$RXN" + "\n\n" + formatHeader + "\n";
    }

    @Override
    public File generateFile(File path, String name) {
        String body = generate();
        File file;
        // Only the last directory level is created; a file that cannot be written throws.
        if (!path.exists()) path.mkdir();
        // The file gets the RXN2000 extension even when generate fell back to a molfile.
        file = new File(path, name + StructureType.TYPE_RXN2000.getExpansion());
        try {
            FileOutputStream f = new FileOutputStream(file);
            PrintWriter pw = new PrintWriter(f);
            pw.print(body);
            pw.flush();
            pw.close();
            f.close();
            // PrintWriter does not throw on write failure, so its error flag is turned into an
            // exception here.
            if (pw.checkError()) throw new IOException("Could not write " + file);
        } catch (FileNotFoundException e) {
            throw new RuntimeException(e);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return file;
    }
}
