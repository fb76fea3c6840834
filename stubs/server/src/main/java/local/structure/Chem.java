// Local stand-in for the remote structure service the app calls: the chemistry work
// (format conversion, 2D layout, atom-atom mapping) done with CDK and OpenChemLib.
package local.structure;

import com.actelion.research.chem.StereoMolecule;
import com.actelion.research.chem.io.RXNFileCreator;
import com.actelion.research.chem.io.RXNFileParser;
import com.actelion.research.chem.reaction.Reaction;
import com.actelion.research.chem.reaction.mapping.ChemicalRuleEnhancedReactionMapper;
import io.github.dan2097.jnainchi.InchiStatus;
import org.openscience.cdk.aromaticity.Kekulization;
import org.openscience.cdk.exception.CDKException;
import org.openscience.cdk.geometry.GeometryUtil;
import org.openscience.cdk.inchi.InChIGenerator;
import org.openscience.cdk.inchi.InChIGeneratorFactory;
import org.openscience.cdk.inchi.InChIToStructure;
import org.openscience.cdk.interfaces.IAtom;
import org.openscience.cdk.interfaces.IAtomContainer;
import org.openscience.cdk.interfaces.IBond;
import org.openscience.cdk.interfaces.IChemObjectBuilder;
import org.openscience.cdk.interfaces.IPseudoAtom;
import org.openscience.cdk.interfaces.IReaction;
import org.openscience.cdk.io.MDLRXNV2000Reader;
import org.openscience.cdk.io.MDLRXNWriter;
import org.openscience.cdk.io.MDLV2000Reader;
import org.openscience.cdk.io.MDLV2000Writer;
import org.openscience.cdk.layout.StructureDiagramGenerator;
import org.openscience.cdk.silent.SilentChemObjectBuilder;
import org.openscience.cdk.smiles.SmiFlavor;
import org.openscience.cdk.smiles.SmilesGenerator;
import org.openscience.cdk.smiles.SmilesParser;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

final class Chem {
    static final String MOLFILE = "chemical/x-mdl-molfile";
    static final String RXNFILE = "chemical/x-mdl-rxnfile";
    static final String SMILES = "chemical/x-daylight-smiles";
    static final String INCHI = "chemical/x-inchi";

    /** Input problems: answered with HTTP 400. */
    static final class BadInput extends RuntimeException {
        BadInput(String message) { super(message); }
    }

    /** Result of an operation: text plus its mime type. */
    record Result(String struct, String format) {}

    private enum Kind { MOL, RXN, INCHI, SMILES, REACTION_SMILES }

    private static final IChemObjectBuilder BUILDER = SilentChemObjectBuilder.getInstance();
    private static final double ARROW_GAP = 5.0;   // room left for the reaction arrow
    private static final double MOL_GAP = 1.5;     // room between molecules on one side

    private Chem() {}

    private static Kind detect(String text) {
        if (text.contains("$RXN")) {
            if (text.contains("V3000")) throw new BadInput("only V2000 rxnfiles are supported");
            return Kind.RXN;
        }
        // V3000 molfiles and rxnfiles are refused here with a 400, although the remote structure
        // service reads them.
        if (text.contains("V3000")) throw new BadInput("only V2000 molfiles are supported");
        if (text.contains("V2000") || text.contains("M  END")) return Kind.MOL;
        String t = text.trim();
        if (t.startsWith("InChI=")) return Kind.INCHI;
        if (t.isEmpty()) throw new BadInput("empty structure");
        return t.contains(">") ? Kind.REACTION_SMILES : Kind.SMILES;
    }

    // ---- /convert --------------------------------------------------------

    static Result convert(String text, String outputFormat) throws Exception {
        Kind kind = detect(text);
        switch (outputFormat) {
            case MOLFILE:
                if (kind == Kind.RXN || kind == Kind.REACTION_SMILES)
                    return new Result(writeRxn(layout(readReaction(text, kind))), RXNFILE);
                return new Result(writeMol(layout(readMolecule(text, kind))), MOLFILE);
            case SMILES:
                if (kind == Kind.RXN || kind == Kind.REACTION_SMILES) {
                    IReaction rxn = readReaction(text, kind);
                    for (IAtomContainer m : molecules(rxn)) kekulizeIfNeeded(m);
                    return new Result(smilesGenerator().create(rxn), SMILES);
                }
                IAtomContainer mol = readMolecule(text, kind);
                kekulizeIfNeeded(mol);
                return new Result(smilesGenerator().create(mol), SMILES);
            case INCHI:
                if (kind == Kind.RXN || kind == Kind.REACTION_SMILES)
                    throw new BadInput("InChI cannot be made for a reaction");
                return new Result(inchi(readMolecule(text, kind)), INCHI);
            default:
                // Only molfile, SMILES and InChI outputs are made here; other formats the remote
                // service converts to, such as CML, get a 400.
                throw new BadInput("unsupported output_format: " + outputFormat);
        }
    }

    // ---- /clean ----------------------------------------------------------

    static Result clean(String text) throws Exception {
        Kind kind = detect(text);
        if (kind == Kind.RXN || kind == Kind.REACTION_SMILES)
            return new Result(writeRxn(layout(readReaction(text, kind))), RXNFILE);
        return new Result(writeMol(layout(readMolecule(text, kind))), MOLFILE);
    }

    // ---- /automap --------------------------------------------------------

    static Result automap(String text, String mode) throws Exception {
        // Only the discard mode is done here; the remote service's automap also takes keep, alter
        // and clear.
        if (!"discard".equals(mode)) throw new BadInput("unsupported mode: " + mode + " (use \"discard\")");
        if (detect(text) != Kind.RXN) throw new BadInput("automap needs a V2000 rxnfile");

        Reaction reaction = new RXNFileParser().getReaction(text);
        if (reaction == null || reaction.getReactants() == 0 || reaction.getProducts() == 0)
            throw new BadInput("reaction needs at least one reactant and one product");
        for (int i = 0; i < reaction.getMolecules(); i++) {
            StereoMolecule m = reaction.getMolecule(i);
            for (int a = 0; a < m.getAllAtoms(); a++) m.setAtomMapNo(a, 0, false);
        }
        new ChemicalRuleEnhancedReactionMapper().map(reaction);
        return new Result(new RXNFileCreator(reaction).getRXNfile(), RXNFILE);
    }

    // ---- reading ---------------------------------------------------------

    private static IAtomContainer readMolecule(String text, Kind kind) throws CDKException {
        IAtomContainer mol;
        switch (kind) {
            case MOL:
                try (MDLV2000Reader r = new MDLV2000Reader(new StringReader(text))) {
                    mol = r.read(BUILDER.newAtomContainer());
                } catch (java.io.IOException e) {
                    throw new CDKException(e.getMessage(), e);
                }
                break;
            case INCHI:
                InChIToStructure its = InChIGeneratorFactory.getInstance().getInChIToStructure(text.trim(), BUILDER);
                if (its.getStatus() != InchiStatus.SUCCESS && its.getStatus() != InchiStatus.WARNING)
                    throw new BadInput("cannot read InChI (" + its.getStatus() + ")"
                            + (its.getMessage() == null || its.getMessage().isBlank() ? "" : ": " + its.getMessage()));
                mol = its.getAtomContainer();
                break;
            case SMILES:
                mol = new SmilesParser(BUILDER).parseSmiles(text.trim());
                break;
            default:
                throw new BadInput("input is a reaction, not a molecule");
        }
        if (mol == null) throw new BadInput("could not read structure");
        return mol;
    }

    private static IReaction readReaction(String text, Kind kind) throws CDKException {
        IReaction rxn;
        if (kind == Kind.RXN) {
            try (MDLRXNV2000Reader r = new MDLRXNV2000Reader(new StringReader(text))) {
                rxn = r.read(BUILDER.newInstance(IReaction.class));
            } catch (java.io.IOException e) {
                throw new CDKException(e.getMessage(), e);
            }
        } else {
            rxn = new SmilesParser(BUILDER).parseReactionSmiles(text.trim());
        }
        if (rxn == null) throw new BadInput("could not read reaction");
        return rxn;
    }

    private static List<IAtomContainer> molecules(IReaction rxn) {
        List<IAtomContainer> all = new ArrayList<>();
        for (IAtomContainer m : rxn.getReactants().atomContainers()) all.add(m);
        for (IAtomContainer m : rxn.getAgents().atomContainers()) all.add(m);
        for (IAtomContainer m : rxn.getProducts().atomContainers()) all.add(m);
        return all;
    }

    // ---- layout ----------------------------------------------------------

    private static IAtomContainer layout(IAtomContainer mol) throws CDKException {
        if (mol.getAtomCount() == 0) return mol;
        for (IAtom a : mol.atoms()) { a.setPoint2d(null); a.setPoint3d(null); }
        new StructureDiagramGenerator().generateCoordinates(mol);
        return mol;
    }

    /** Lays out every molecule afresh, then places them left to right, leaving room for the arrow. */
    private static IReaction layout(IReaction rxn) throws CDKException {
        double x = 0;
        x = placeRow(rxn.getReactants().atomContainers(), x);
        boolean hasAgents = rxn.getAgents().getAtomContainerCount() > 0;
        x += hasAgents ? ARROW_GAP / 2 : ARROW_GAP;
        if (hasAgents) x = placeRow(rxn.getAgents().atomContainers(), x) + ARROW_GAP / 2;
        placeRow(rxn.getProducts().atomContainers(), x);
        return rxn;
    }

    private static double placeRow(Iterable<IAtomContainer> mols, double x) throws CDKException {
        boolean first = true;
        for (IAtomContainer m : mols) {
            if (m.getAtomCount() == 0) continue;
            layout(m);
            double[] mm = GeometryUtil.getMinMax(m); // minX, minY, maxX, maxY
            if (!first) x += MOL_GAP;
            GeometryUtil.translate2D(m, x - mm[0], -(mm[1] + mm[3]) / 2);
            x += mm[2] - mm[0];
            first = false;
        }
        return x;
    }

    // ---- writing ---------------------------------------------------------

    private static boolean hasUnsetOrders(IAtomContainer mol) {
        for (IBond b : mol.bonds())
            if (b.getOrder() == null || b.getOrder() == IBond.Order.UNSET) return true;
        return false;
    }

    /** Neutral default valences; a charged atom takes the valence of its isoelectronic neighbour element. */
    private static final int[] VALENCE = new int[54];
    static {
        int[][] v = {{5, 3}, {6, 4}, {7, 3}, {8, 2}, {9, 1}, {14, 4}, {15, 3}, {16, 2}, {17, 1},
                     {33, 3}, {34, 2}, {35, 1}, {52, 2}, {53, 1}};
        for (int[] e : v) VALENCE[e[0]] = e[1];
    }

    /**
     * Bond type 4 (aromatic) leaves the molfile reader unable to count implicit hydrogens on the atoms
     * it touches; each such atom is taken to get one double bond within the ring (none if it cannot).
     */
    private static void fillAromaticHydrogens(IAtomContainer mol) {
        for (IAtom a : mol.atoms()) {
            if (a.getImplicitHydrogenCount() != null || a instanceof IPseudoAtom || a.getAtomicNumber() == null) continue;
            int z = a.getAtomicNumber() - (a.getFormalCharge() == null ? 0 : a.getFormalCharge());
            int valence = z > 0 && z < VALENCE.length ? VALENCE[z] : 0;
            int used = 0, aromatic = 0;
            for (IBond b : mol.getConnectedBondsList(a)) {
                if (b.getOrder() == null || b.getOrder() == IBond.Order.UNSET) aromatic++;
                else used += b.getOrder().numeric();
            }
            used += mol.getConnectedSingleElectronsCount(a);
            int h = valence - used - aromatic - (aromatic > 0 ? 1 : 0);
            a.setImplicitHydrogenCount(Math.max(0, h));
        }
    }

    private static void kekulizeIfNeeded(IAtomContainer mol) {
        if (!hasUnsetOrders(mol)) return;
        fillAromaticHydrogens(mol);
        try {
            Kekulization.kekulize(mol);
        } catch (CDKException e) {
            throw new BadInput("aromatic bonds cannot be assigned single/double orders: " + e.getMessage());
        }
    }

    static String writeMol(IAtomContainer mol) throws CDKException {
        StringWriter sw = new StringWriter();
        try (MDLV2000Writer w = new MDLV2000Writer(sw)) {
            w.setWriteAromaticBondTypes(hasUnsetOrders(mol)); // bond type 4 input stays type 4
            w.write(mol);
        } catch (java.io.IOException e) {
            throw new CDKException(e.getMessage(), e);
        }
        return sw.toString();
    }

    private static String writeRxn(IReaction rxn) throws CDKException {
        StringWriter sw = new StringWriter();
        boolean aromatic = false;
        for (IAtomContainer m : molecules(rxn)) aromatic |= hasUnsetOrders(m);
        try (MDLRXNWriter w = new MDLRXNWriter(sw)) {
            if (aromatic) w.getSetting(MDLV2000Writer.OptWriteAromaticBondTypes).setSetting("true");
            w.write(rxn);
        } catch (java.io.IOException e) {
            throw new CDKException(e.getMessage(), e);
        }
        return sw.toString();
    }

    private static SmilesGenerator smilesGenerator() {
        return new SmilesGenerator(SmiFlavor.Absolute | SmiFlavor.AtomAtomMap);
    }

    private static String inchi(IAtomContainer mol) throws CDKException {
        for (IAtom a : mol.atoms())
            if (a instanceof IPseudoAtom)
                throw new BadInput("InChI cannot be made for a structure with R-groups, query or pseudo atoms");
        kekulizeIfNeeded(mol);
        InChIGenerator gen = InChIGeneratorFactory.getInstance().getInChIGenerator(mol);
        String inchi = gen.getInchi();
        if (inchi == null || (gen.getStatus() != InchiStatus.SUCCESS && gen.getStatus() != InchiStatus.WARNING))
            throw new BadInput("InChI generation failed (" + gen.getStatus() + ")"
                    + (gen.getMessage() == null || gen.getMessage().isBlank() ? "" : ": " + gen.getMessage()));
        return inchi;
    }
}
