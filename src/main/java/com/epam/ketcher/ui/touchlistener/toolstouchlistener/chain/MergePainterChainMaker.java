/*
 * Grows a chain from an existing atom: down opens a Command and selects that atom as the head, and
 * up records the chain and merges overlaps before clear pushes the command to undo.
 */
package com.epam.ketcher.ui.touchlistener.toolstouchlistener.chain;

import com.epam.ketcher.data.model.command.Command;
import com.epam.ketcher.data.model.domain.ChemBondBuilder;
import com.epam.ketcher.ui.figure.ElementFigure;
import com.epam.ketcher.ui.view.Screen;

class MergePainterChainMaker extends ChainMaker {

    MergePainterChainMaker(ChemBondBuilder bondBuilder, ElementFigure baseElementFigure) {
        this.baseElement = baseElementFigure;
        this.bondBuilder = bondBuilder;
    }

    @Override
    public void down(Screen view, float x, float y) {
        command = new Command();
        baseElement.setSelected(true);
        headOfChain = baseElement;
    }

    @Override
    public void up(Screen view, float x, float y) {
        super.up(view, x, y);
        clear();
    }

}
