package com.epam.ketcher.data.model.format;

import static org.junit.Assert.assertEquals;

import com.epam.ketcher.data.model.format.mol.mol2000.Mol2000Generator;
import com.epam.ketcher.data.model.format.mol.mol2000.Mol2000Parser;
import com.epam.ketcher.data.repository.DataManager;
import com.epam.ketcher.ui.figure.AtomFigure;
import com.epam.ketcher.ui.figure.IFigure;
import com.epam.ketcher.ui.figure.bond.BondFigure;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MolFormatTest {

    @Test
    public void readsAndWritesMolV2000() {
        String mol = "\n\n\n  2  1  0  0  0  0  0  0  0  0999 V2000\n"
                + "    0.0000    0.0000    0.0000 C   0  0  0  0  0  0  0  0  0  0  0  0\n"
                + "    1.0000    0.0000    0.0000 O   0  0  0  0  0  0  0  0  0  0  0  0\n"
                + "  1  2  2  0  0  0  0\nM  END";
        List<IFigure> figures = new Mol2000Parser().getFigures(new MolContainer(mol), 0, 0).getiFigures();
        assertEquals(3, figures.size());
        String out = new Mol2000Generator(0, 0, figures).generate();
        System.out.println(out);
    }
}
