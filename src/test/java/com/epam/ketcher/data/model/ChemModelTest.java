/*
 * Robolectric tests. One checks the valence of group-two elements. The other builds two disjoint
 * four-carbon rings, splits the figures into connected graphs, finds the rings in each and checks
 * that comparing two rings is antisymmetric.
 */
package com.epam.ketcher.data.model;

import static org.junit.Assert.assertEquals;

import com.epam.ketcher.data.model.domain.ChemBondBuilder;
import com.epam.ketcher.data.model.domain.ChemTable;
import com.epam.ketcher.data.model.graph.Cycle;
import com.epam.ketcher.data.model.graph.CycleFinder;
import com.epam.ketcher.data.model.graph.Graph;
import com.epam.ketcher.data.model.graph.GraphSpliter;
import com.epam.ketcher.ui.figure.ElementFigure;
import com.epam.ketcher.ui.figure.IFigure;
import com.epam.ketcher.ui.figure.bond.BondFigure;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The element table and the ring search. */
@RunWith(RobolectricTestRunner.class)
public class ChemModelTest {

    @Test
    public void everyMainGroupTwoElementHasValenceTwo() {
        // A label missing from ChemTable fails with a NullPointerException, not an assertion.
        for (String label : new String[]{"Be", "Mg", "Ca", "Sr", "Ba", "Ra"}) {
            assertEquals(label, 2, ChemTable.getElementByLabel(label).getValence());
        }
    }

    @Test
    public void twoSeparateFourRingsCompareOppositeWays() {
        List<IFigure> figures = new ArrayList<>();
        for (int ring = 0; ring < 2; ring++) {
            ElementFigure[] atoms = new ElementFigure[4];
            for (int i = 0; i < 4; i++) {
                // i % 2 gives x 0 or 100 and i / 2 gives y 0 or 100, so the atoms are square
                // corners (0,0), (100,0), (0,100) and (100,100); ring 1 is shifted 300 to the
                // right.
                figures.add(atoms[i] = ElementFigure.createPainter(300 * ring + 100 * (i % 2), 100 * (i / 2), "C"));
            }
            // Bonds 0-1, 1-3, 3-2 and 2-0 follow the square's edges, never a diagonal, so each
            // square is one four-membered ring.
            for (int[] ends : new int[][]{{0, 1}, {1, 3}, {3, 2}, {2, 0}}) {
                figures.add(BondFigure.bondFactory(atoms[ends[0]], atoms[ends[1]], new ChemBondBuilder(1)));
            }
        }
        List<Cycle> rings = new ArrayList<>();
        // Each connected part is searched on its own, and the two squares add up to two rings.
        for (Graph graph : GraphSpliter.getConnectivityFigures(figures)) {
            rings.addAll(new CycleFinder(graph).findCycles());
        }
        assertEquals(2, rings.size());
        // The signs must be opposite, and both zero when the rings compare equal.
        assertEquals(-Integer.signum(rings.get(0).compareTo(rings.get(1))), Integer.signum(rings.get(1).compareTo(rings.get(0))));
    }
}
