/*
 * Draws a new bond with the current builder between two fresh "C" elements when a press lands on
 * empty space. down creates both elements and the bond and records their creation in one Command.
 * move highlights overlaps and, once the finger is more than a bond length away, swings the end
 * element around the start element. up merges overlaps into the Command and pushes it as one undo
 * step, while a resolveConflict that arrives while still pressed removes the three figures
 * instead.
 */
package com.epam.ketcher.ui.touchlistener.toolstouchlistener.bond;

import com.epam.ketcher.data.model.command.Command;
import com.epam.ketcher.data.model.command.EventFactory;
import com.epam.ketcher.data.model.domain.ChemBondBuilder;
import com.epam.ketcher.data.repository.DataManager;
import com.epam.ketcher.data.repository.HistoryManager;
import com.epam.ketcher.ui.figure.ElementFigure;
import com.epam.ketcher.ui.figure.FigureScale;
import com.epam.ketcher.ui.figure.IFigure;
import com.epam.ketcher.ui.figure.bond.BondFigure;
import com.epam.ketcher.ui.touchlistener.toolstouchlistener.TouchListenerUtil;
import com.epam.ketcher.ui.view.Screen;
import com.epam.ketcher.util.FigureUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class EmptySpaceBondMaker extends BondMaker {

    private ChemBondBuilder builder;
    /**
     * Latches true once the drag first exceeds a bond length and is never cleared for this maker.
     */
    private boolean isMoving = false;
    private ElementFigure elementFigureFrom;
    private ElementFigure elementFigureTo;
    //Conflict resolving
    private boolean isResolved = false;
    /**
     * Total rotation in degrees already applied to elementFigureTo, so each move applies only the
     * change.
     */
    private int lastAngle;
    private BondFigure bondFigure;
    /**
     * Elements currently highlighted as overlapping an end; their flag is cleared before each new
     * lookup so stale highlights don't remain.
     */
    private ElementFigure overlapTo;
    private ElementFigure overlapFrom;
    /**
     * Collects the create events and the conflict-merge events for one undo step; null after
     * cancel.
     */
    private Command command;

    EmptySpaceBondMaker(ChemBondBuilder builder) {
        this.builder = builder;
        command = new Command();
    }

    @Override
    public void down(Screen screen, float x, float y) {
        // A fresh press reopens conflict resolution.
        isResolved = false;
        super.down(screen, x, y);
        // The touch point is converted to model coordinates by removing the screen offset.
        addBond(x - screen.getDx(), y - screen.getDy());
    }

    @Override
    public void move(Screen screen, float x, float y) {
        if (overlapTo != null) {
            overlapTo.setIntersect(false);
        }
        overlapTo = (ElementFigure) TouchListenerUtil.findOverlapping(elementFigureTo);
        if (overlapFrom != null) {
            overlapFrom.setIntersect(false);
        }
        overlapFrom = (ElementFigure) TouchListenerUtil.findOverlapping(elementFigureFrom);
        //Rotate logic
        int rotateAngle = FigureUtil.getRotateAngle(elementFigureFrom.getX() + screen.getDx(), elementFigureFrom.getY() + screen.getDy(), x, y);
        if (!isMoving) {
            //Start rotating only once the movement distance exceeds the bond length
            int distance = FigureUtil.getDistance(elementFigureFrom.getX() + screen.getDx(), elementFigureFrom.getY() + screen.getDy(), x, y);

            if (distance > FigureScale.getBondLength()) {
                isMoving = true;
            }
        }
        if (isMoving) {
            List<ElementFigure> list = new ArrayList<ElementFigure>();
            list.add(elementFigureTo);
            // Applies the new target (rotateAngle + 180) minus what is already applied. First move
            // with rotateAngle 30: rotate by 210, lastAngle 210; next with 40: rotate by 10,
            // lastAngle 220.
            TouchListenerUtil.rotate(list, screen, elementFigureFrom.getX() + screen.getDx(), elementFigureFrom.getY() + screen.getDy(), rotateAngle - lastAngle + 180);
            lastAngle = rotateAngle + 180;
        }
    }

    @Override
    public void up(Screen screen, float x, float y) {
        // super.up clears down first, so resolveConflict takes the merge branch below.
        super.up(screen, x, y);
        try {
            resolveConflict();
            HistoryManager.get().addToUndoStack(command);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void cancel() {
        // Takes the bond and both elements out of DataManager.
        DataManager.get().removeFigure(bondFigure);
        DataManager.get().removeFigure(elementFigureFrom);
        DataManager.get().removeFigure(elementFigureTo);
        command = null;
        isResolved = false;
    }

    @Override
    public void resolveConflict() throws IOException {
        // Merge branch: only after release, and only once per press.
        if (!down && !isResolved) {
            List<IFigure> list = new ArrayList<IFigure>();
            list.add(elementFigureFrom);
            list.add(elementFigureTo);
            Map<IFigure, IFigure> intersectFigure = TouchListenerUtil.checkIntersection(list);
            // Overlapping elements are merged, with the merge events added to the same command as
            // the creation.
            FigureUtil.resolveIntersectionConflicts(intersectFigure, command);
            elementFigureFrom.setSelected(false);
            elementFigureTo.setSelected(false);
            elementFigureFrom.setSelectedTrack(false);
            elementFigureTo.setSelectedTrack(false);
            if (overlapTo != null) {
                overlapTo.setIntersect(false);
            }
            if (overlapFrom != null) {
                overlapFrom.setIntersect(false);
            }
            isResolved = true;
        } else if (down && !isResolved) {
            cancel();
        }
    }

    private void addBond(float x, float y) {
        // The two ends sit half a bond length either side of the touch x, on the same y.
        elementFigureFrom = ElementFigure.createPainter(x - FigureScale.getBondLength() / 2, y, "C");
        elementFigureTo = ElementFigure.createPainter(x + FigureScale.getBondLength() / 2, y, "C");
        bondFigure = BondFigure.bondFactory(elementFigureFrom, elementFigureTo, builder);
        DataManager.get().addFigure(elementFigureFrom);
        command.addEvent(EventFactory.getCreateEvent(elementFigureFrom));
        DataManager.get().addFigure(elementFigureTo);
        command.addEvent(EventFactory.getCreateEvent(elementFigureTo));
        DataManager.get().addFigure(bondFigure);
        command.addEvent(EventFactory.getCreateEvent(bondFigure));
    }
}
