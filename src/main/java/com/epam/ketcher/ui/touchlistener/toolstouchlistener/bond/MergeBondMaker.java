/*
 * Edits an existing bond after a press on it: on release it replaces the bond according to the
 * current builder and pushes the update event as one undo step. move and cancel do nothing. The
 * command is set to null after the replacement, so a later resolveConflict is a no-op, while one
 * that arrives before release performs the replacement.
 */
package com.epam.ketcher.ui.touchlistener.toolstouchlistener.bond;

import com.epam.ketcher.data.model.command.Command;
import com.epam.ketcher.data.model.command.EventFactory;
import com.epam.ketcher.data.model.domain.ChemBondBuilder;
import com.epam.ketcher.data.repository.DataManager;
import com.epam.ketcher.data.repository.HistoryManager;
import com.epam.ketcher.ui.figure.bond.BondFigure;
import com.epam.ketcher.ui.figure.bond.SnakeStereoBondFigure;
import com.epam.ketcher.ui.figure.bond.TriangleStereoBondFigure;
import com.epam.ketcher.ui.figure.bond.ZebraStereoBondFigure;
import com.epam.ketcher.ui.view.Screen;

class MergeBondMaker extends BondMaker {

    private ChemBondBuilder builder;
    private BondFigure selectedBondFigure;
    private Command command;

    MergeBondMaker(ChemBondBuilder builder, BondFigure selectedBondFigure) {
        this.builder = builder;
        command = new Command();
        this.selectedBondFigure = selectedBondFigure;
    }

    @Override
    public void move(Screen screen, float x, float y) {
    }

    @Override
    public void up(Screen screen, float x, float y) {
        super.up(screen, x, y);
        replace();
    }

    @Override
    public void cancel() {
    }

    /**
     * Nulling command and the selection marks this press as handled for resolveConflict.
     */
    public void replace() {
        editBond();
        HistoryManager.get().addToUndoStack(command);
        selectedBondFigure = null;
        command = null;
    }

    @Override
    public void resolveConflict() {
        if (command != null) {
            replace();
        }
    }

    private void editBond() {
        if (selectedBondFigure != null) {
            changeTypeOfBond();
        }
    }

    /**
     * A builder with pipe count 1 and stereo 0 cycles the tapped bond. A builder matching the
     * bond's pipe count and stereo type reverses stereo bonds and leaves other bonds unchanged,
     * though the command is still pushed with no event. Any other builder replaces the bond with
     * its own type.
     */
    private void changeTypeOfBond() {
        int pipe = selectedBondFigure.getChemBond().getPipeCount();
        int stereo = selectedBondFigure.getChemBond().getStereoType();
        if (builder.getPipeCount() == 1
                && builder.getStereoType() == 0) {
            if (isMonoBond(pipe, stereo)) {
                replaceMonoBond();
            } else if (isDoubleBond(pipe)) {
                replaceDoubleBond();
            } else if (isTripleBond(pipe, stereo)) {
                replaceTripleBond();
            }
        } else if (builder.getPipeCount() == pipe
                && builder.getStereoType() == stereo) {
            // Only zebra, snake and triangle stereo types get reversed here.
            if (isStereoBond()) {
                replaceBondFigureFromBuilderWithRotation();
            }
        } else {
            replaceBondFigureFromBuilder();
        }
    }

    private void replaceTripleBond() {
        replaceBond(command, selectedBondFigure, BondFigure.bondFactory(
                selectedBondFigure.getFrom(),
                selectedBondFigure.getTo(),
                new ChemBondBuilder(1)));
    }

    private void replaceDoubleBond() {
        replaceBond(command, selectedBondFigure, BondFigure.bondFactory(
                selectedBondFigure.getFrom(),
                selectedBondFigure.getTo(),
                new ChemBondBuilder(3)));
    }

    private void replaceMonoBond() {
        replaceBond(command, selectedBondFigure, BondFigure.bondFactory(
                selectedBondFigure.getFrom(),
                selectedBondFigure.getTo(),
                new ChemBondBuilder(2)));
    }

    private boolean isMonoBond(int pipe, int stereo) {
        return pipe == 1 && stereo == 0;
    }

    private boolean isDoubleBond(int pipe) {
        return pipe == 2;
    }

    private boolean isTripleBond(int pipe, int stereo) {
        return pipe == 3 || stereo != 0;
    }

    private boolean isStereoBond() {
        return builder.getPipeCount() == selectedBondFigure.getChemBond().getPipeCount()
                && builder.getStereoType() == selectedBondFigure.getChemBond().getStereoType()
                && (selectedBondFigure.getChemBond().getStereoType() == ZebraStereoBondFigure.STEREO_TYPE
                || selectedBondFigure.getChemBond().getStereoType() == SnakeStereoBondFigure.STEREO_TYPE
                || selectedBondFigure.getChemBond().getStereoType() == TriangleStereoBondFigure.STEREO_TYPE);
    }

    /**
     * Passing to and from swapped makes the new bond start at the old bond's end element.
     */
    private void replaceBondFigureFromBuilderWithRotation() {
        replaceBond(command, selectedBondFigure, BondFigure.bondFactory(
                selectedBondFigure.getTo(),
                selectedBondFigure.getFrom(),
                builder));
    }

    private void replaceBondFigureFromBuilder() {
        replaceBond(command, selectedBondFigure, BondFigure.bondFactory(
                selectedBondFigure.getFrom(),
                selectedBondFigure.getTo(),
                builder));
    }

    /**
     * Drops newBondFigure from DataManager, takes the old pipe count off both end elements, and
     * leaves the update event in command as the record of the old-to-new change.
     */
    private void replaceBond(Command command, BondFigure oldBondFigure, BondFigure newBondFigure) {
        DataManager.get().removeFigure(newBondFigure);
        oldBondFigure.getTo().removeBond(oldBondFigure.getChemBond().getPipeCount());
        oldBondFigure.getFrom().removeBond(oldBondFigure.getChemBond().getPipeCount());
        command.addEvent(EventFactory.getUpdateEvent(oldBondFigure, newBondFigure));
    }
}
