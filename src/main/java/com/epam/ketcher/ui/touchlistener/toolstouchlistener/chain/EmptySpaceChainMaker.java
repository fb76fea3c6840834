/*
 * Grows a chain from an empty spot: down places a touch placeholder, and up either turns a tap
 * into a single C–C bond, drops the placeholder when the drag added no link, or swaps it for a
 * carbon atom before recording the chain. clear then pushes the command to the undo stack.
 */
package com.epam.ketcher.ui.touchlistener.toolstouchlistener.chain;

import com.epam.ketcher.data.model.command.Command;
import com.epam.ketcher.data.model.command.EventFactory;
import com.epam.ketcher.data.model.domain.ChemBondBuilder;
import com.epam.ketcher.data.repository.DataManager;
import com.epam.ketcher.ui.figure.ElementFigure;
import com.epam.ketcher.ui.figure.FigureScale;
import com.epam.ketcher.ui.figure.IFigure;
import com.epam.ketcher.ui.figure.TouchElementFigure;
import com.epam.ketcher.ui.figure.bond.BondFigure;
import com.epam.ketcher.ui.view.Screen;
import com.epam.ketcher.util.BondFinder;

import java.util.Collection;

class EmptySpaceChainMaker extends ChainMaker {

    EmptySpaceChainMaker(ChemBondBuilder bondBilder) {
        this.bondBuilder = bondBilder;
    }

    @Override
    public void down(Screen view, float x, float y) {
        command = new Command();
        // The placeholder is stored in model coordinates by subtracting the view offset from the
        // screen point.
        baseElement = new TouchElementFigure(x - view.getDx(), y - view.getDy());
        DataManager.get().addFigure(baseElement);
        baseElement.setSelectedTrack(true);
        baseElement.setSelected(true);
        headOfChain = baseElement;
    }

    @Override
    public void up(Screen view, float x, float y) {
        // A tap, a lift on the start point with no link added, gives one horizontal C–C bond
        // centred on the tap point. With bond length 80 and tap x=200, the atoms sit at 160 and 240.
        if (baseElement == headOfChain && baseElement.isTouching(view, x, y)) {
            addBond();
        } else if(baseElement == headOfChain){
            DataManager.get().removeFigure(baseElement);
            clear();
        }else{
            // Runs before super.up so the first bond already ends on the new carbon atom when the
            // chain's create events are recorded.
            replaceTouchPainterToC();
            super.up(view, x, y);
        }
        // In the no-link case clear has already run and nulled the command, so this call only
        // resets the selection flags.
        clear();
    }

    private void addBond() {
        // The placeholder itself is never recorded; only the two atoms and the bond go into the
        // command.
        DataManager.get().removeFigure(headOfChain);

        ElementFigure elementFigureFrom = ElementFigure.createPainter(headOfChain.getX() - FigureScale.getBondLength() / 2,
                headOfChain.getY(), "C");

        ElementFigure elementFigureTo = ElementFigure.createPainter(headOfChain.getX() + FigureScale.getBondLength() / 2,
                headOfChain.getY(), "C");

        BondFigure bondFigure = BondFigure.bondFactory(elementFigureFrom, elementFigureTo, new ChemBondBuilder(1));

        DataManager.get().addFigure(elementFigureFrom);
        command.addEvent(EventFactory.getCreateEvent(elementFigureFrom));

        DataManager.get().addFigure(elementFigureTo);
        command.addEvent(EventFactory.getCreateEvent(elementFigureTo));

        DataManager.get().addFigure(bondFigure);
        command.addEvent(EventFactory.getCreateEvent(bondFigure));

    }

    private void replaceTouchPainterToC(){
        baseElement.setSelected(false);
        baseElement.setSelectedTrack(false);
        if(baseElement != null) {
            // If BondFinder finds no bond, the placeholder is simply removed. Otherwise a C atom
            // takes its place, the first bond's matching end moves to it, and baseElement points
            // at it so later deselection reaches it.
            Collection<IFigure> overlapBondList = DataManager.get().find(new BondFinder(baseElement));
            if(!overlapBondList.iterator().hasNext()) {
                DataManager.get().removeFigure(baseElement);
            }else{
                ElementFigure insteadTouchElementFigure = ElementFigure.createPainter(baseElement.getX(), baseElement.getY(), "C");
                DataManager.get().addFigure(insteadTouchElementFigure);
                command.addEvent(EventFactory.getCreateEvent(insteadTouchElementFigure));

                BondFigure bondFigure = (BondFigure) overlapBondList.iterator().next();
                if(bondFigure.getFrom() == baseElement){
                    bondFigure.setFrom(insteadTouchElementFigure);
                }else {
                    bondFigure.setTo(insteadTouchElementFigure);
                }

                DataManager.get().removeFigure(baseElement);
                baseElement = insteadTouchElementFigure;
            }
        }

    }

    @Override
    public void resolveConflict() {
        super.resolveConflict();
        // If no link was added, the placeholder is removed so an aborted gesture leaves nothing
        // behind.
        if(baseElement == headOfChain) DataManager.get().removeFigure(baseElement);
    }
}
