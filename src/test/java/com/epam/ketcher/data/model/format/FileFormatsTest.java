package com.epam.ketcher.data.model.format;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.epam.ketcher.data.model.domain.ChemBondBuilder;
import com.epam.ketcher.data.model.format.mol.rxn3000.Rxn3000Generator;
import com.epam.ketcher.data.repository.DataManager;
import com.epam.ketcher.ui.figure.ElementFigure;
import com.epam.ketcher.ui.figure.IFigure;
import com.epam.ketcher.ui.figure.bond.BondFigure;
import com.epam.ketcher.ui.figure.reaction.ArrFigure;
import com.epam.ketcher.ui.figure.reaction.PlusFigure;
import com.epam.ketcher.util.CycleManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class FileFormatsTest {
    /** Toluene-like ring with a methyl, an N+ charge given by an M  CHG line. */
    public static final String RING = "toluene\n  OtherProgram 12162612002D\nring with a methyl\n"
            + "  7  7  0  0  0  0  0  0  0  0999 V2000\n"
            + "    1.4000    0.0000    0.0000 C   0  0  0  0  0  0  0  0  0  0  0  0\n"
            + "    0.7000    1.2124    0.0000 C   0  0  0  0  0  0  0  0  0  0  0  0\n"
            + "   -0.7000    1.2124    0.0000 C   0  0  0  0  0  0  0  0  0  0  0  0\n"
            + "   -1.4000    0.0000    0.0000 N   0  0  0  0  0  0  0  0  0  0  0  0\n"
            + "   -0.7000   -1.2124    0.0000 C   0  0  0  0  0  0  0  0  0  0  0  0\n"
            + "    0.7000   -1.2124    0.0000 C   0  0  0  0  0  0  0  0  0  0  0  0\n"
            + "    2.8000    0.0000    0.0000 C   0  0  0  0  0  0  0  0  0  0  0  0\n"
            + "  1  2  2  0  0  0  0\n  2  3  1  0  0  0  0\n  3  4  2  0  0  0  0\n"
            + "  4  5  1  0  0  0  0\n  5  6  2  0  0  0  0\n  6  1  1  0  0  0  0\n"
            + "  1  7  1  0  0  0  0\nM  CHG  1   4   1\nM  END";

    static String carbonOxygen(String x1, String x2) {
        return "  2  1  0  0  0  0  0  0  0  0999 V2000\n"
                + "    " + x1 + "    0.0000    0.0000 C   0  0  0  0  0  0  0  0  0  0  0  0\n"
                + "    " + x2 + "    0.0000    0.0000 O   0  0  0  0  0  0  0  0  0  0  0  0\n"
                + "  1  2  1  0  0  0  0\nM  END\n";
    }

    /** A + B -> C, each block with a name line as other programs write them. */
    static final String REACTION = "$RXN\nreaction\n  OtherProgram\n\n  2  1\n"
            + "$MOL\nmethanol\n  OtherProgram\n\n" + carbonOxygen("0.0000", "1.4000")
            + "$MOL\nwater\n  OtherProgram\n\n" + "  1  0  0  0  0  0  0  0  0  0999 V2000\n"
            + "    3.0000    0.0000    0.0000 O   0  0  0  0  0  0  0  0  0  0  0  0\nM  END\n"
            + "$MOL\nproduct\n  OtherProgram\n\n" + carbonOxygen("6.0000", "7.4000");

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    static List<IFigure> parse(String text) {
        return Background.parse(new MolContainer(text), 0, 0).toBlocking().single().getiFigures();
    }

    /** Labels with charges, bond orders, arrows and pluses, independent of order and position. */
    static String summary(List<IFigure> figures) {
        TreeMap<String, Integer> counts = new TreeMap<>();
        for (IFigure figure : figures) {
            String key = figure.getClass().getSimpleName();
            if (figure instanceof ElementFigure) {
                ElementFigure element = (ElementFigure) figure;
                key = element.getElement().getLabel() + element.getElement().getCharge();
            } else if (figure instanceof BondFigure) {
                key = "bond" + ((BondFigure) figure).getChemBond().getPipeCount();
            }
            counts.merge(key, 1, Integer::sum);
        }
        return counts.toString();
    }

    private List<IFigure> saveAndOpen(StructureType type, List<IFigure> figures) throws Exception {
        File file = Background.save(type, folder.getRoot().getPath() + "/", "saved_" + type.getName(), figures, 0, 0)
                .toBlocking().single();
        return parse(new String(Files.readAllBytes(file.toPath()), "UTF-8"));
    }

    @Test
    public void molV2000WithNameCommentAndAtomBlockCharge() {
        String ethoxide = "ethoxide\n  OtherProgram 12162612002D\na comment line\n"
                + "  3  2  0  0  0  0  0  0  0  0999 V2000\n"
                + "    0.0000    0.0000    0.0000 C   0  0  0  0  0  0  0  0  0  0  0  0\n"
                + "    1.4000    0.0000    0.0000 C   0  0  0  0  0  0  0  0  0  0  0  0\n"
                + "    2.8000    0.0000    0.0000 O   0  5  0  0  0  0  0  0  0  0  0  0\n"
                + "  1  2  1  0  0  0  0\n  2  3  1  0  0  0  0\nM  END";
        MolContainer container = Background.parse(new MolContainer(ethoxide), 0, 0).toBlocking().single();
        assertEquals("ethoxide", container.getDescription());
        assertEquals("{C0=2, O-1=1, bond1=2}", summary(container.getiFigures()));
    }

    @Test
    public void everyMoleculeFormatReadsBackWhatItWrote() throws Exception {
        List<IFigure> ring = parse(RING);
        String expected = "{C0=6, N1=1, bond1=4, bond2=3}";
        assertEquals(expected, summary(ring));
        for (StructureType type : Arrays.asList(StructureType.TYPE_MOL2000, StructureType.TYPE_MOL3000, StructureType.TYPE_CML)) {
            assertEquals(type.getName(), expected, summary(saveAndOpen(type, ring)));
        }
    }

    @Test
    public void everyReactionFormatReadsBackWhatItWrote() throws Exception {
        List<IFigure> reaction = parse(REACTION);
        String expected = "{ArrFigure=1, C0=2, O0=3, PlusFigure=1, bond1=2}";
        assertEquals(expected, summary(reaction));
        for (StructureType type : Arrays.asList(StructureType.TYPE_RXN2000, StructureType.TYPE_RXN3000)) {
            assertEquals(type.getName(), expected, summary(saveAndOpen(type, reaction)));
        }
    }

    @Test
    public void rxnV3000GroupsReactantsWhosePlusesWereDrawnRightToLeft() {
        List<IFigure> figures = new ArrayList<>();
        for (int x : new int[]{0, 200, 400, 800}) {
            figures.add(ElementFigure.createPainter(x, 0, "C"));
        }
        figures.add(new PlusFigure(300, 0));
        figures.add(new PlusFigure(100, 0));
        figures.add(new ArrFigure(600, 0));
        DataManager.get().clear();
        DataManager.get().addFigure(figures);
        String rxn = new Rxn3000Generator(0, 0, figures).generate();
        assertTrue(rxn, rxn.contains("COUNTS 3 1"));
    }

    @Test
    public void cycleManagerMarksTheRingBondsOnly() {
        List<IFigure> figures = parse(RING);
        ElementFigure methyl = ElementFigure.createPainter(400, 400, "C");
        ElementFigure ethyl = ElementFigure.createPainter(500, 400, "C");
        figures.add(methyl);
        figures.add(ethyl);
        figures.add(BondFigure.bondFactory(methyl, ethyl, new ChemBondBuilder(1)));
        CycleManager.execute(figures);
        int ringBonds = 0;
        for (IFigure figure : figures) {
            if (figure instanceof BondFigure && ((BondFigure) figure).isSmartFlag()) ringBonds++;
        }
        assertEquals(6, ringBonds);
    }
}
