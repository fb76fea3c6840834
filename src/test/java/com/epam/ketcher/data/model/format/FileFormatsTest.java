/*
 * Checks that molecule and reaction text is read into drawing figures, and that each save format
 * reads back what it wrote. parse runs Background.parse to completion and takes its single
 * MolContainer. summary reduces a figure list to sorted counts of atom labels with charge and
 * valence, bond orders and other figure classes. saveAndOpen saves through Background.save into
 * the per-test temporary folder and parses the written file again, so round trips compare
 * summaries rather than positions. Further tests call the CML and RXN V3000 generators and
 * CycleManager directly, subscribe to one parse twice, and feed in malformed input and
 * destinations that cannot be written.
 */
package com.epam.ketcher.data.model.format;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.epam.ketcher.data.model.domain.ChemBondBuilder;
import com.epam.ketcher.data.model.domain.Radical;
import com.epam.ketcher.data.model.format.cml.CmlGenerator;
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
import java.util.concurrent.TimeUnit;

import rx.Notification;
import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * Robolectric supplies the Android framework classes so this code can run on the JVM.
 */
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

    /**
     * Builds the connection table of a carbon at x1 and an oxygen at x2, joined by one single
     * bond, and ends in a newline so another block can follow. The V2000 columns have a fixed
     * width: four spaces plus a six-character value such as "1.4000" fill the ten-character x
     * field, so a longer value like "-1.4000" would shift every later column.
     */
    static String carbonOxygen(String x1, String x2) {
        // The counts line declares two atoms and one bond.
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

    /**
     * JUnit creates a fresh folder before each test and deletes it afterwards, so files saved by
     * one test never meet those of another.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    static List<IFigure> parse(String text) {
        // Parses with zero offsets and blocks until done; single() throws unless the observable
        // emits exactly one container, so an empty or repeated result fails the test.
        return Background.parse(new MolContainer(text), 0, 0).toBlocking().single().getiFigures();
    }

    /** Labels with charges, bond orders, arrows and pluses, independent of order and position. */
    static String summary(List<IFigure> figures) {
        // A TreeMap keeps its keys sorted, so equal collections of figures always print the same
        // string, whatever their order in the list.
        TreeMap<String, Integer> counts = new TreeMap<>();
        for (IFigure figure : figures) {
            // Figures other than atoms and bonds are counted by class, which yields keys such as
            // ArrFigure and PlusFigure.
            String key = figure.getClass().getSimpleName();
            if (figure instanceof ElementFigure) {
                ElementFigure element = (ElementFigure) figure;
                // The key is the label, then the charge, then the explicit valence if one is set.
                // A nitrogen of charge 1 gives "N1", an oxygen of charge -1 gives "O-1", and a
                // carbon whose valence is explicitly 0 gives "C0v0".
                key = element.getElement().getLabel() + element.getElement().getCharge()
                        + (element.getElement().hasExplicitValence() ? "v" + element.getElement().getExplicitValence() : "");
            } else if (figure instanceof BondFigure) {
                // A bond's order is its pipe count, so a double bond counts under "bond2".
                key = "bond" + ((BondFigure) figure).getChemBond().getPipeCount();
            }
            counts.merge(key, 1, Integer::sum);
        }
        return counts.toString();
    }

    private List<IFigure> saveAndOpen(StructureType type, List<IFigure> figures) throws Exception {
        // Writes into the temporary folder under "saved_" plus the type's name. The observable's
        // single value is the written file, which is then read as UTF-8 and parsed as if a user
        // had opened it.
        File file = Background.save(type, folder.getRoot().getPath() + "/", "saved_" + type.getName(), figures, 0, 0)
                .toBlocking().single();
        return parse(new String(Files.readAllBytes(file.toPath()), "UTF-8"));
    }

    @Test
    public void molV2000WithNameCommentAndAtomBlockCharge() {
        // The third line is a comment, not the name. The oxygen's atom-block charge field holds 5,
        // which V2000 defines as a charge of -1, and there is no M  CHG line.
        String ethoxide = "ethoxide\n  OtherProgram 12162612002D\na comment line\n"
                + "  3  2  0  0  0  0  0  0  0  0999 V2000\n"
                + "    0.0000    0.0000    0.0000 C   0  0  0  0  0  0  0  0  0  0  0  0\n"
                + "    1.4000    0.0000    0.0000 C   0  0  0  0  0  0  0  0  0  0  0  0\n"
                + "    2.8000    0.0000    0.0000 O   0  5  0  0  0  0  0  0  0  0  0  0\n"
                + "  1  2  1  0  0  0  0\n  2  3  1  0  0  0  0\nM  END";
        MolContainer container = Background.parse(new MolContainer(ethoxide), 0, 0).toBlocking().single();
        // The description comes from the first header line only.
        assertEquals("ethoxide", container.getDescription());
        // Two neutral carbons, the oxygen at -1 from the atom block, and two single bonds.
        assertEquals("{C0=2, O-1=1, bond1=2}", summary(container.getiFigures()));
    }

    @Test
    public void everyMoleculeFormatReadsBackWhatItWrote() throws Exception {
        // the methyl carries the V2000 valence 15, which stands for an explicit valence of 0
        List<IFigure> ring = parse(RING.replace("2.8000    0.0000    0.0000 C   0  0  0  0  0  0", "2.8000    0.0000    0.0000 C   0  0  0  0  0 15"));
        // Five neutral ring carbons and the methyl with its explicit valence. Then N at +1 from M
        // CHG, three ring single bonds plus the methyl bond, and three double bonds.
        String expected = "{C0=5, C0v0=1, N1=1, bond1=4, bond2=3}";
        assertEquals(expected, summary(ring));
        // Each molecule format must keep charges, valence and bond orders through a save and
        // reopen; the type's name labels any failure.
        for (StructureType type : Arrays.asList(StructureType.TYPE_MOL2000, StructureType.TYPE_MOL3000, StructureType.TYPE_CML)) {
            assertEquals(type.getName(), expected, summary(saveAndOpen(type, ring)));
        }
    }

    @Test
    public void everyReactionFormatReadsBackWhatItWrote() throws Exception {
        List<IFigure> reaction = parse(REACTION);
        // The carbons of methanol and the product, the oxygens of methanol, water and the product,
        // one plus between the two reactants and one arrow, all built from the $RXN blocks.
        String expected = "{ArrFigure=1, C0=2, O0=3, PlusFigure=1, bond1=2}";
        assertEquals(expected, summary(reaction));
        // Both reaction formats must write the plus and the arrow back, so that reading again
        // gives the same reactant and product split.
        for (StructureType type : Arrays.asList(StructureType.TYPE_RXN2000, StructureType.TYPE_RXN3000)) {
            assertEquals(type.getName(), expected, summary(saveAndOpen(type, reaction)));
        }
    }

    @Test
    public void rxnV3000GroupsReactantsWhosePlusesWereDrawnRightToLeft() {
        // Carbons at x 0, 200 and 400 lie left of the arrow at 600, and the one at 800 lies right
        // of it. The pluses at 300 and 100 are added right to left, yet the generated counts must
        // still name three reactants and one product.
        List<IFigure> figures = new ArrayList<>();
        for (int x : new int[]{0, 200, 400, 800}) {
            figures.add(ElementFigure.createPainter(x, 0, "C"));
        }
        figures.add(new PlusFigure(300, 0));
        figures.add(new PlusFigure(100, 0));
        figures.add(new ArrFigure(600, 0));
        // Resets the shared DataManager to hold exactly these figures, so figures left by another
        // test take no part.
        DataManager.get().clear();
        DataManager.get().addFigure(figures);
        String rxn = new Rxn3000Generator(0, 0, figures).generate();
        assertTrue(rxn, rxn.contains("COUNTS 3 1"));
    }

    @Test
    public void cycleManagerMarksTheRingBondsOnly() {
        // RING holds six ring bonds and one methyl bond; the separate two-carbon chain adds one
        // more bond that lies in no cycle.
        List<IFigure> figures = parse(RING);
        ElementFigure methyl = ElementFigure.createPainter(400, 400, "C");
        ElementFigure ethyl = ElementFigure.createPainter(500, 400, "C");
        figures.add(methyl);
        figures.add(ethyl);
        figures.add(BondFigure.bondFactory(methyl, ethyl, new ChemBondBuilder(1)));
        // After CycleManager runs, only bonds inside a cycle may carry the smart flag, so six of
        // the eight bonds count.
        CycleManager.execute(figures);
        int ringBonds = 0;
        for (IFigure figure : figures) {
            if (figure instanceof BondFigure && ((BondFigure) figure).isSmartFlag()) ringBonds++;
        }
        assertEquals(6, ringBonds);
    }

    @Test
    public void molV2000ParsesTheSameTextAgainAndReadsEveryChargeLine() {
        Observable<MolContainer> parsing = Background.parse(new MolContainer(
                RING.replace("M  END", "M  CHG  1   7  -1\nM  END")), 0, 0);
        // The first subscription's result is dropped; the second subscription must parse the same
        // text afresh and give the same figures.
        parsing.toBlocking().single();
        // Both charge lines apply: the methyl at -1 and the nitrogen at +1.
        assertEquals("{C-1=1, C0=5, N1=1, bond1=4, bond2=3}", summary(parsing.toBlocking().single().getiFigures()));
    }

    @Test
    public void molV2000WithoutACountsLineFailsInsteadOfHanging() throws Exception {
        // The second line is not a counts line. Running on the io scheduler with a 20-second limit
        // makes a parser that never returns throw a TimeoutException instead of stalling the test.
        // materialize delivers an error as a notification rather than an exception.
        Notification<MolContainer> result = Background.parse(new MolContainer("name\nabc\nM  END"), 0, 0)
                .subscribeOn(Schedulers.io()).materialize().toBlocking().toFuture().get(20, TimeUnit.SECONDS);
        assertTrue(result.isOnError());
    }

    @Test
    public void molV3000ReadsBondsCarryingOtherProperties() {
        // Each bond line carries TOPO after its order and atoms, and the second also carries CFG.
        // Bond 1 is a single C-C bond and bond 2 a double C=O bond.
        String text = "\n  OtherProgram\n\n  0  0  0     0  0            999 V3000\nM  V30 BEGIN CTAB\n"
                + "M  V30 COUNTS 3 2 0 0 0\nM  V30 BEGIN ATOM\nM  V30 1 C 0 0 0 0\nM  V30 2 C 1.4 0 0 0\n"
                + "M  V30 3 O 2.8 0 0 0\nM  V30 END ATOM\nM  V30 BEGIN BOND\nM  V30 1 1 1 2 TOPO=1\n"
                + "M  V30 2 2 2 3 TOPO=2 CFG=2\nM  V30 END BOND\nM  V30 END CTAB\nM  END\n";
        assertEquals("{C0=2, O0=1, bond1=1, bond2=1}", summary(parse(text)));
    }

    @Test
    public void rxnV2000ReadsBackAMoleculeOfAHundredAtomsAndBonds() throws Exception {
        List<IFigure> figures = new ArrayList<>();
        // One hundred carbons sit evenly on a circle of radius 1600, one every 2π/100 radians, so
        // neighbours lie about 3200·sin(π/100) ≈ 100.5 apart.
        for (int i = 0; i < 100; i++) {
            double angle = 2 * Math.PI * i / 100;
            figures.add(ElementFigure.createPainter((float) (1600 * Math.cos(angle)), (float) (1600 * Math.sin(angle)), "C"));
        }
        // Bonding i to (i + 1) % 100 closes the ring: carbon 99 bonds back to carbon 0, giving 100
        // bonds. A hundred atoms and a hundred bonds fill all three digits of the V2000 counts
        // fields.
        for (int i = 0; i < 100; i++) {
            figures.add(BondFigure.bondFactory((ElementFigure) figures.get(i), (ElementFigure) figures.get((i + 1) % 100),
                    new ChemBondBuilder(1)));
        }
        // An arrow and an oxygen to the right of the ring make the ring the reactant and the
        // oxygen the product.
        figures.add(new ArrFigure(2000, 0));
        figures.add(ElementFigure.createPainter(2400, 0, "O"));
        assertEquals("{ArrFigure=1, C0=100, O0=1, bond1=100}", summary(saveAndOpen(StructureType.TYPE_RXN2000, figures)));
    }

    @Test
    public void cmlReadsLetterOrdersBondsOfNoLengthAndEveryMolecule() {
        // Bond orders are given as the letters D and S. Atoms a2 and a3 share the point (1.4, 0),
        // so bond b2 has no length, and the second molecule reuses the id a1 for its nitrogen.
        List<IFigure> figures = parse("<cml><molecule><atomArray><atom id=\"a1\" elementType=\"C\" x2=\"0\" y2=\"0\"/>"
                + "<atom id=\"a2\" elementType=\"O\" x2=\"1.4\" y2=\"0\"/><atom id=\"a3\" elementType=\"O\" x2=\"1.4\" y2=\"0\"/>"
                + "</atomArray><bondArray><bond id=\"b1\" atomRefs2=\"a1 a2\" order=\"D\"/>"
                + "<bond id=\"b2\" atomRefs2=\"a2 a3\" order=\"S\"/></bondArray></molecule>"
                + "<molecule><atomArray><atom id=\"a1\" elementType=\"N\" x2=\"5\" y2=\"0\"/></atomArray></molecule></cml>");
        // Atoms from both molecules must be read.
        assertEquals("{C0=1, N0=1, O0=2, bond1=1, bond2=1}", summary(figures));
        // Every figure's x must stay finite even with a zero-length bond in the input.
        for (IFigure figure : figures) {
            assertFalse(Float.isNaN(figure.getX()) || Float.isInfinite(figure.getX()));
        }
    }

    @Test
    public void cmlWritesEachAtomAndAttributeOnceWhateverTheCallsBefore() {
        ElementFigure oxygen = ElementFigure.createPainter(0, 0, "O");
        oxygen.getElement().setExplicitValence(1);
        oxygen.getElement().setRadical(Radical.MonoRadical);
        List<IFigure> figures = new ArrayList<>(Arrays.asList(oxygen, new ArrFigure(100, 0),
                ElementFigure.createPainter(200, 0, "C")));
        CmlGenerator generator = new CmlGenerator(0, 0, figures);
        // generate runs twice on one generator. The second output must hold exactly two <atom
        // elements and one hydrogenCount attribute, so nothing from the first call is repeated.
        generator.generate();
        String cml = generator.generate();
        // split gives one more piece than there are matches, hence the minus one.
        assertEquals(cml, 2, cml.split("<atom ").length - 1);
        assertEquals(cml, 1, cml.split("hydrogenCount").length - 1);
    }

    @Test
    public void savingIntoAFolderThatCannotBeMadeOrOntoAFullDiskFailsInEveryFormat() throws Exception {
        List<IFigure> ring = parse(RING);
        // A folder named full, with an images subfolder, receives links to /dev/full, where every
        // write fails with no space left while the folder itself stays readable.
        File full = folder.newFolder("full");
        folder.newFolder("full", "images");
        // Every StructureType must report an error rather than a file, first when the destination
        // folder does not exist and then when the file cannot be written.
        for (StructureType type : StructureType.values()) {
            Notification<File> result = Background.save(type, folder.getRoot() + "/missing/folder/", "ring", ring, 0, 0)
                    .materialize().toBlocking().first();
            assertTrue(type.getName(), result.isOnError());
            // every write to /dev/full fails as on a full disk
            File target = new File(type == StructureType.TYPE_PNG ? new File(full, "images") : full, "ring" + type.getExpansion());
            // Files.createSymbolicLink throws if the name already exists, hence the check.
            if (!target.exists()) Files.createSymbolicLink(target.toPath(), new File("/dev/full").toPath());
            result = Background.save(type, full + "/", "ring", ring, 0, 0).materialize().toBlocking().first();
            assertTrue(type.getName() + " on a full disk", result.isOnError());
        }
    }
}
