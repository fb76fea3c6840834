/*
 * Drags a new bond out of an existing atom. The first qualifying move adds a carbon atom and a
 * bond as a live preview, later moves swing that atom around the selected one in 30-degree steps,
 * and the lift discards the preview, joins it to an overlapped atom, or records both figures as
 * created. move and up share the preview figures, the overlapped atom and one Command, which up
 * pushes to the undo stack before clearing all gesture state.
 */
package com.epam.ketcher.ui.touchlistener.toolstouchlistener.bond;

import com.epam.ketcher.data.model.command.Command;
import com.epam.ketcher.data.model.command.EventFactory;
import com.epam.ketcher.data.model.domain.ChemBondBuilder;
import com.epam.ketcher.data.model.domain.ChemElementHolder;
import com.epam.ketcher.data.repository.DataManager;
import com.epam.ketcher.data.repository.HistoryManager;
import com.epam.ketcher.ui.figure.AtomFigure;
import com.epam.ketcher.ui.figure.ElementFigure;
import com.epam.ketcher.ui.figure.FigureScale;
import com.epam.ketcher.ui.figure.IFigure;
import com.epam.ketcher.ui.figure.bond.BondFigure;
import com.epam.ketcher.ui.touchlistener.toolstouchlistener.TouchListenerUtil;
import com.epam.ketcher.ui.view.Screen;
import com.epam.ketcher.util.FigureUtil;
import com.epam.ketcher.util.IFinder;

import java.util.ArrayList;
import java.util.List;

class MergePainterBondMaker extends BondMaker {

    /**
     * Shared by all instances and reread from FigureScale on each move and lift.
     */
    private static int LENGTH = FigureScale.getBondLength();
    private int lastAngle;

    private BondFigure bondFigure;
    private ElementFigure elementFigure;
    private ElementFigure overlap;
    private List<ElementFigure> movingFigure;
    private Command command;
    private ChemBondBuilder builder;
    private IFigure selectedFigure;

    MergePainterBondMaker(ChemBondBuilder builder, IFigure selectedFigure) {
        this.builder = builder;
        command = new Command();
        // The cast that follows is unchecked, so selectedFigure must be an ElementFigure.
        this.selectedFigure = selectedFigure;
        ((ElementFigure)selectedFigure).setSelectedTrack(true);
        movingFigure = new ArrayList<>();
    }

    @Override
    public void down(Screen view, float x, float y) {
        super.down(view, x, y);
    }

    @Override
    public void move(Screen view, float x, float y) {
        LENGTH = FigureScale.getBondLength();
        if (this.selectedFigure != null && this.selectedFigure instanceof ElementFigure) {
            // Adding the view offset to the atom's model position puts both points in screen
            // coordinates.
            int rotateAngle = FigureUtil.getRotateAngle(selectedFigure.getX() + view.getDx(), selectedFigure.getY() + view.getDy(), x, y);
            if (elementFigure == null) {
                // The preview appears only once the pointer is at least 100 units from the
                // selected atom and the angle is a multiple of 30 degrees.
                if (FigureUtil.getDistance(selectedFigure.getX() + view.getDx(), selectedFigure.getY() + view.getDy(),
                        x, y) >= 100 && rotateAngle % 30 == 0) {
                    lastAngle = rotateAngle;
                    double angleX = Math.cos(rotateAngle * Math.PI / 180);
                    double angleY = Math.sin(rotateAngle * Math.PI / 180);
                    // The atom sits LENGTH away, against the angle's cosine and sine: with the
                    // selected atom at (100, 100), LENGTH 80 and angle 0 it lands at (20, 100); at
                    // angle 90 it lands at (100, 20).
                    float _x = (float) (selectedFigure.getX() - LENGTH * angleX);
                    float _y = (float) (selectedFigure.getY() - LENGTH * angleY);
                    elementFigure = new AtomFigure(_x, _y, ChemElementHolder.build("C"));
                    bondFigure = BondFigure.bondFactory((ElementFigure)selectedFigure, elementFigure, builder);
                    // Both figures are added at once so the preview is drawn, but nothing enters
                    // the command until up.
                    DataManager.get().addFigure(elementFigure);
                    DataManager.get().addFigure(bondFigure);

                    movingFigure.add(elementFigure);
                    overlap = (ElementFigure) TouchListenerUtil.findOverlapping(elementFigure);
                }
            } else if (rotateAngle % 30 == 0 && rotateAngle != lastAngle) {
                // Turns by the change since the last step: going from 30 to 90 degrees rotates the
                // preview by 60.
                TouchListenerUtil.rotate(movingFigure, view,
                        selectedFigure.getX() + view.getDx(),
                        selectedFigure.getY() + view.getDy(),
                        (rotateAngle - lastAngle));
                lastAngle = rotateAngle;
                if (overlap != null) {
                    overlap.setIntersect(false);
                }
                overlap = (ElementFigure) TouchListenerUtil.findOverlapping(elementFigure);
            }
        }
    }

    @Override
    public void up(Screen view, float x, float y) {
        super.up(view, x, y);
        LENGTH = FigureScale.getBondLength();
        if (this.selectedFigure != null) {
            addBondToPainter(view, x, y);
        }

        // Pushed even when the preview was reverted and the command is empty.
        HistoryManager.get().addToUndoStack(command);
        movingFigure.clear();
        selectedFigure = null;
        elementFigure = null;
        bondFigure = null;
        command = null;
        overlap = null;
    }

    @Override
    public void cancel() {
        // Without an active press there is no preview to remove, and no command is pushed.
        if(down) {
            revertEditing();
            movingFigure.clear();
            selectedFigure = null;
            elementFigure = null;
            bondFigure = null;
            command = null;
            overlap = null;
        }
    }

    @Override
    public void resolveConflict() {
        if (selectedFigure != null) {
            ((ElementFigure)selectedFigure).setSelectedTrack(false);
            selectedFigure.setSelected(false);
            selectedFigure.setIntersect(false);
        }
        if (elementFigure != null) {
            elementFigure.setIntersect(false);
        }
        if (overlap != null) {
            overlap.setIntersect(false);
        }

        if(down) {
            cancel();
        }
    }

    /**
     * Swaps an existing bond for the dragged one: the new bond leaves DataManager, each end atom
     * of the old bond gets removeBond with the old bond's pipe count, and an update event from old
     * to new is recorded.
     */
    private void replaceBond(Command command, BondFigure oldBondFigure, BondFigure newBondFigure){
        DataManager.get().removeFigure(newBondFigure);
        oldBondFigure.getTo().removeBond(oldBondFigure.getChemBond().getPipeCount());
        oldBondFigure.getFrom().removeBond(oldBondFigure.getChemBond().getPipeCount());
        command.addEvent(EventFactory.getUpdateEvent(oldBondFigure, newBondFigure));
    }

    private void addBondToPainter(Screen view, float x, float y) {
        ((ElementFigure)selectedFigure).setSelectedTrack(false);
        // Lifting back on the selected atom records nothing.
        if(selectedFigure.isTouching(view, x, y)){
            revertEditing();
        }else  if (overlap != null) {
            overlap.setIntersect(false);
            elementFigure.setIntersect(false);
            // The preview atom is dropped, and the bond will end on the overlapped atom instead.
            DataManager.get().removeFigure(elementFigure);
            // Finds a bond, other than the preview bond, that joins the overlapped and selected
            // atoms in either direction.
            List<IFigure> overlapBondList = DataManager.get().find(new IFinder() {
                @Override
                public boolean compare(IFigure figure) {
                    if(figure instanceof BondFigure){
                        if(figure.equals(bondFigure)) return false;
                        if(((BondFigure)figure).getFrom().equals(overlap) || ((BondFigure)figure).getTo().equals(overlap)){
                            if(((BondFigure)figure).getFrom().equals(selectedFigure) || ((BondFigure)figure).getTo().equals(selectedFigure)){
                                return true;
                            }
                        }
                    }
                    return false;
                }
            });
            if(!overlapBondList.isEmpty()){
                // Only the first match counts. If its pipe count and stereo type equal the
                // builder's, the preview bond is removed and no event is added; otherwise the old
                // bond is replaced.
                BondFigure overlapBondFigure = (BondFigure) overlapBondList.get(0);
                if(overlapBondFigure.getChemBond().getPipeCount() == builder.getPipeCount() && overlapBondFigure.getChemBond().getStereoType()  == builder.getStereoType()){
                    bondFigure.setTo(null);
                    bondFigure.setFrom(null);
                    DataManager.get().removeFigure(bondFigure);
                }else{
                    bondFigure.setTo(overlap);
                    replaceBond(command, overlapBondFigure, bondFigure);
                }
            }else{
                // Only the bond is recorded, since the overlapped atom already exists.
                bondFigure.setTo(overlap);
                command.addEvent(EventFactory.getCreateEvent(bondFigure));
            }
        }else{
            // With no overlap, the preview atom and bond stay as placed and both are recorded.
            command.addEvent(EventFactory.getCreateEvent(elementFigure));
            command.addEvent(EventFactory.getCreateEvent(bondFigure));
        }
    }

    private void revertEditing() {
        // The null check covers a press that never produced a preview.
        DataManager.get().removeFigure(bondFigure);
        DataManager.get().removeFigure(elementFigure);
        if(bondFigure != null){
            bondFigure.setTo(null);
            bondFigure.setFrom(null);
        }
    }

}
