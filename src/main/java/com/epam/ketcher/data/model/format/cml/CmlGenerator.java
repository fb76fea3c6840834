/*
 * Serializes the drawn figures to a CML document string and, through generateFile, to a file.
 * generate creates a fresh XML serializer and opens the cml root. It then writes either a single
 * molecule or, when the figures contain an arrow, a reaction with one reactant molecule and one
 * product molecule, and closes the document. Within each molecule, atoms are written before bonds,
 * because each bond looks up its atom ids in painterStringMap, which generateAtoms fills. The
 * serializer and the reactant and product lists are instance state used by the private steps, so
 * they are only meaningful during a generate call.
 */
package com.epam.ketcher.data.model.format.cml;

import android.util.Xml;

import com.epam.ketcher.data.model.format.Generator;
import com.epam.ketcher.data.model.format.StructureType;
import com.epam.ketcher.data.repository.DataManager;
import com.epam.ketcher.ui.figure.ElementFigure;
import com.epam.ketcher.ui.figure.IFigure;
import com.epam.ketcher.ui.figure.bond.BondFigure;
import com.epam.ketcher.ui.figure.reaction.ArrFigure;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlSerializer;

public class CmlGenerator extends Generator {

    private static final String CHARACTER_ENCODING = "UTF-8";

    private XmlSerializer xmlSerializer;
    /**
     * Maps each exported atom figure to its CML id so that bonds can reference atoms written
     * earlier; entries are added and never removed.
     */
    private Map<ElementFigure, String> painterStringMap = new HashMap<>();
    private ArrayList<IFigure> reactants = new ArrayList<>();
    private ArrayList<IFigure> products = new ArrayList<>();

    public CmlGenerator(int x, int y, Collection<IFigure> figures) {
        super(x, y, figures);
    }

    /**
     * Returns the finished XML text, or null if the serializer throws an IOException.
     */
    @Override
    public String generate() {
        xmlSerializer = Xml.newSerializer();
        String fileString = null;

        try {
            // Must run first, because it binds the serializer to the StringWriter whose text is
            // returned.
            StringWriter writer = generateUsualBeginning();

            generateMainPart();

            generateUsualEnd();
            fileString = writer.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return fileString;
    }

    private StringWriter generateUsualBeginning() throws IOException {
        StringWriter writer = new StringWriter();
        xmlSerializer.setOutput(writer);
        xmlSerializer.startDocument(CHARACTER_ENCODING, true);
        xmlSerializer.startTag(CmlTag.EMPTY_TAG, CmlTag.CML_TAG);

        return writer;
    }

    private void generateMainPart() throws IOException {
        DataManager manager = DataManager.get();
        // The presence of an arrow among the figures decides whether a plain molecule or a
        // reaction is written.
        ArrFigure arrow = manager.getArrow(figures);
        if (arrow == null)
            generateMolecule(figures);
        else
            generateReaction();
    }

    private void generateUsualEnd() throws IOException {
        xmlSerializer.endTag(CmlTag.EMPTY_TAG, CmlTag.CML_TAG);
        xmlSerializer.endDocument();
    }

    private void generateMolecule(Collection<IFigure> figures) throws IOException {
        xmlSerializer.startTag(CmlTag.EMPTY_TAG, CmlTag.MOLECULE_TAG);
        // The title attribute is always written, with an empty value.
        xmlSerializer.attribute(CmlTag.EMPTY_TAG, CmlTag.TITLE_TAG, CmlTag.EMPTY_TAG);
        generateAtoms(figures);
        generateBonds(figures);
        xmlSerializer.endTag(CmlTag.EMPTY_TAG, CmlTag.MOLECULE_TAG);
    }

    /**
     * Each list contains exactly one molecule, built from the figures split around the arrow.
     */
    private void generateReaction() throws IOException {
        xmlSerializer.startTag(CmlTag.EMPTY_TAG, CmlTag.REACTION_TAG);
        xmlSerializer.attribute(CmlTag.EMPTY_TAG, CmlTag.TITLE_TAG, CmlTag.EMPTY_TAG);
        splitToReactantsAndProducts();
        xmlSerializer.startTag(CmlTag.EMPTY_TAG, CmlTag.REACTANT_LIST_TAG);
        generateMolecule(reactants);
        xmlSerializer.endTag(CmlTag.EMPTY_TAG, CmlTag.REACTANT_LIST_TAG);
        xmlSerializer.startTag(CmlTag.EMPTY_TAG, CmlTag.PRODUCT_LIST_TAG);
        generateMolecule(products);
        xmlSerializer.endTag(CmlTag.EMPTY_TAG, CmlTag.PRODUCT_LIST_TAG);
        xmlSerializer.endTag(CmlTag.EMPTY_TAG, CmlTag.REACTION_TAG);
    }

    /**
     * Atoms strictly left of the arrow become reactants; all others become products. With the
     * arrow at x 300, an atom at 150 is a reactant and an atom at 300 is a product. Figures that
     * are neither atoms nor bonds, such as the arrow, go into neither list, and an empty figure
     * collection leaves both lists empty.
     */
    private void splitToReactantsAndProducts() {
        reactants.clear();
        products.clear();
        if (figures.size() > 0) {
            DataManager manager = DataManager.get();
            ArrFigure arrow = manager.getArrow(figures);
            if (arrow != null) {
                for (IFigure figure : figures) {
                    if (figure instanceof ElementFigure) {
                        if (arrow.getX() > figure.getX()) {
                            reactants.add(figure);
                        } else {
                            products.add(figure);
                        }
                    }
                }
            }
            // Bonds are split after the atoms because their side is decided by looking up their
            // atoms in reactants.
            splitBondsToReactantAndProducts();
        }
    }

    /**
     * A bond follows its from atom: if that atom is a reactant the bond is one too, otherwise it
     * goes to products.
     */
    private void splitBondsToReactantAndProducts() {
        for (IFigure figure : figures) {
            if (figure instanceof BondFigure) {
                ElementFigure atomByBond = ((BondFigure) figure).getFrom();
                if (reactants.contains(atomByBond))
                    reactants.add(figure);
                else
                    products.add(figure);
            }
        }
    }

    /**
     * atomNumber restarts at 0 on every call, so in a reaction both the reactant and the product
     * molecule begin with "a0".
     */
    private void generateAtoms(Collection<IFigure> figures) throws IOException {
        int atomNumber = 0;

        xmlSerializer.startTag(CmlTag.EMPTY_TAG, CmlTag.ATOM_ARRAY_TAG);
        for (IFigure figure : figures) {
            if (figure instanceof ElementFigure) {
                CmlAtom cmlAtom = new CmlAtom((ElementFigure) figure, atomNumber);
                // The id is recorded before any bond is written, so generateBonds can resolve both
                // ends.
                painterStringMap.put((ElementFigure) figure, cmlAtom.getId());
                atomNumber++;
                cmlAtom.generate(xmlSerializer);
            }
        }
        xmlSerializer.endTag(CmlTag.EMPTY_TAG, CmlTag.ATOM_ARRAY_TAG);
    }

    private void generateBonds(Collection<IFigure> figures) throws IOException {
        // The bond array is written whenever the whole structure is non-empty
        if (this.figures.size() > 0) {
            // Bond ids start at 1, unlike atom ids, giving "b1", "b2" and so on.
            int bondNumber = 1;
            xmlSerializer.startTag(CmlTag.EMPTY_TAG, CmlTag.BOND_ARRAY_TAG);
            for (IFigure figure : figures) {
                if (figure instanceof BondFigure) {
                    BondFigure bondFigure = (BondFigure) figure;
                    String idElement1 = painterStringMap.get(bondFigure.getFrom());
                    String idElement2 = painterStringMap.get(bondFigure.getTo());
                    CmlBond cmlBond = new CmlBond(idElement1, idElement2, bondNumber, bondFigure);
                    cmlBond.generate(xmlSerializer);
                    bondNumber++;
                }
            }
            xmlSerializer.endTag(CmlTag.EMPTY_TAG, CmlTag.BOND_ARRAY_TAG);
        }
    }

    @Override
    public File generateFile(File directory, String nameFile) {
        File file = null;
        String fileString = generate();

        if (!directory.exists()) {
            directory.mkdir();
        }

        file = new File(directory, nameFile + StructureType.TYPE_CML.getExpansion());

        try {
            FileOutputStream f = new FileOutputStream(file);
            PrintWriter pw = new PrintWriter(f);
            pw.print(fileString);
            pw.flush();
            pw.close();
            f.close();
            // PrintWriter swallows its own IOExceptions, so checkError is the only way a failed
            // write is detected here.
            if (pw.checkError()) throw new IOException("Could not write " + file);
        } catch (FileNotFoundException e) {
            throw new RuntimeException(e);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

        return file;
    }
}
