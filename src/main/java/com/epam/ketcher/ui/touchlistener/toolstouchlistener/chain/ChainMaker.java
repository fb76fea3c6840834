/*
 * Base for the chain tool: dragging from a start atom grows a zig-zag chain of carbon atoms and
 * bonds, rotates it in bond-angle steps and shrinks it when the pointer comes back. Subclasses set
 * command, bondBuilder, baseElement and headOfChain in down. move then extends, shortens or
 * rotates the chain and marks overlaps, and up records every chain figure and merges each
 * overlapped pair. clear ends the gesture by pushing a non-empty command to the undo stack.
 */
package com.epam.ketcher.ui.touchlistener.toolstouchlistener.chain;

import com.epam.ketcher.data.model.command.Command;
import com.epam.ketcher.data.model.command.EventFactory;
import com.epam.ketcher.data.model.domain.ChemBondBuilder;
import com.epam.ketcher.data.model.domain.ChemElementHolder;
import com.epam.ketcher.data.repository.DataManager;
import com.epam.ketcher.data.repository.HistoryManager;
import com.epam.ketcher.ui.figure.AtomFigure;
import com.epam.ketcher.ui.figure.ElementFigure;
import com.epam.ketcher.ui.figure.IFigure;
import com.epam.ketcher.ui.figure.bond.BondFigure;
import com.epam.ketcher.ui.touchlistener.toolstouchlistener.TouchListenerUtil;
import com.epam.ketcher.ui.view.Screen;
import com.epam.ketcher.util.FigureUtil;

import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

abstract class ChainMaker {

    protected Command command;
    ChemBondBuilder bondBuilder;
    ElementFigure headOfChain;
    private Integer lastAngle;
    ElementFigure baseElement;
    /**
     * Direction
     */
    private Integer mainVector;
    /**
     * Collection of figures, connected in one chain
     */
    private Deque<IFigure> chain = new LinkedList<>();
    /**
     * Maps each existing atom to the chain figure overlapping it; the map is rebuilt on every move
     * and read by resolveConflict.
     */
    private Map<IFigure, IFigure> intersectFigure = new HashMap<>();
    private double headAngle = BondFigure.getBondRotateAngle();


    /**
     * Initialise chain maker and create base figure
     */
    public abstract void down(Screen view, float x, float y);

    /**
     * Record creation of all elements of the selection chain in the command
     */
    public void up(Screen view, float x, float y) {
        // Create events go in before resolveConflict passes the command to FigureUtil.merger.
        for (IFigure eachFigure : chain) {
            command.addEvent(EventFactory.getCreateEvent(eachFigure));
        }

        resolveConflict();
    }

    /**
     * reset all state elements of chain
     */
    public void resolveConflict() {
        for (Map.Entry<IFigure, IFigure> eachOverlap : intersectFigure.entrySet()) {
            eachOverlap.getKey().setIntersect(false);
            eachOverlap.getValue().setIntersect(false);
            try {
                // Each pair goes to FigureUtil.merger as the chain figure followed by the existing
                // atom. Once clear has nulled the command, only the highlights are reset, and a
                // failed clone is printed without stopping the loop.
                if (command != null) {
                    FigureUtil.merger(command, (ElementFigure)eachOverlap.getValue(),
                            (ElementFigure)eachOverlap.getKey());
                }
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }

        if (baseElement != null) {
            baseElement.setSelected(false);
            baseElement.setSelectedTrack(false);
        }
    }

    /**
     * <p>
     * Method will handle all logics of rotation, adding atoms and check intersection of selection chain.
     * </p>
     */
    public void move(Screen view, float x, float y) {

        intersectFigure.clear();

        int fullDistance = FigureUtil.getDistance(baseElement.getX() + view.getDx(), baseElement.getY() + view.getDy(), x, y);

        if(headOfChain == null) headOfChain = baseElement;
        int fromStartToEndDistance = FigureUtil.getDistance(baseElement.getX() + view.getDx(), baseElement.getY() + view.getDy(),
                headOfChain.getX() + view.getDx(), headOfChain.getY() + view.getDy());

        // How far the pointer reaches past the current head: with the head 100 from the base and
        // the pointer 190 from it, distance is 90.
        int distance = fullDistance - fromStartToEndDistance;
        // Integer division truncates toward zero to a multiple of 10, so 47 becomes 40 and -47
        // becomes -40.
        int rotateAngle = FigureUtil.getRotateAngle(baseElement.getX() + view.getDx(), baseElement.getY() + view.getDy(), x, y) / 10 * 10;

        // A new link needs the pointer more than four touch radii past the head, at a multiple of
        // the bond rotate angle; falling back to or behind the head removes the last link.
        if (distance > BondFigure.getTouchRadius() * 4 && rotateAngle % BondFigure.getBondRotateAngle() == 0 ) {
            addNewHeadOfChain(rotateAngle);
        } else if (distance <= 0 &&!chain.isEmpty()) {
           revertChanges();
        } else {
            rotate(view, rotateAngle);
        }
        checkIntersection();
    }


    /**
     * clear buffer for a new selection
     */
    protected void clear() {

        if (baseElement != null) {
            baseElement.setSelected(false);
            baseElement.setSelectedTrack(false);
        }

        if(command != null && !command.isEmpty()) {
            HistoryManager.get().addToUndoStack(command);
        }
        command = null;
    }


    /**
     * check intersection of chain wit all other Atoms
     */
    private void checkIntersection() {
        // Chain figures are tested against every ElementFigure outside the chain, and an atom
        // already matched is skipped, so it pairs with the first chain figure that hits it.
        for (IFigure figure : chain) {
            figure.setIntersect(false);
            for (IFigure entry : DataManager.get().getFigures()) {
                if (entry instanceof ElementFigure &&
                        !entry.equals(figure) &&
                        !chain.contains(entry) &&
                        !intersectFigure.containsKey(entry)) {
                    entry.setIntersect(false);
                    if (figure.isIntersection(entry)) {
                        figure.setIntersect(true);
                        entry.setIntersect(true);
                        intersectFigure.put(entry, figure);
                    }
                }
            }
        }
    }

    /**
     * Getting a new element figure on alternative angele
     *
     * @param headOfChain last element of chain
     * @return new  atom
     */
    private ElementFigure getNextPartOfChain(ElementFigure headOfChain) {
        // mainVector plus the alternating bend: with mainVector 0 and headAngle 30, the links
        // point at 30, -30, 30 and so on, each 100 units from the previous head.
        double angle = mainVector + headAngle;
        headAngle = -headAngle;
        double angleX = Math.cos(angle * Math.PI / 180);
        double angleY = Math.sin(angle * Math.PI / 180);
        float x = (float) (headOfChain.getX() - 100* angleX);
        float y = (float) (headOfChain.getY() - 100 * angleY);
        return new AtomFigure(x, y, ChemElementHolder.build("C"));
    }

    /**
     * Rotate whole chain
     *
     * @param rotateAngle than angle
     */
    protected void rotate(Screen view, int rotateAngle) {

        if(lastAngle  == null) lastAngle = rotateAngle;

        // Turns only by whole multiples of the bond rotate angle, around the base's screen
        // position; mainVector follows so that new links extend in the new direction.
        if (((Math.abs(rotateAngle - lastAngle)) % BondFigure.getBondRotateAngle()) == 0) {
            mainVector = rotateAngle;
            TouchListenerUtil.rotate(chain, view, baseElement.getX() + view.getDx(), baseElement.getY() + view.getDy(), rotateAngle - lastAngle, true);
            lastAngle = rotateAngle;
        }
    }

    /**
     * Revert last adding atoms and bond
     */
    private void revertChanges() {
        // The tail is the last atom, then its bond. The head falls back to the previous atom, or
        // to null when the chain empties, and move replaces that null with baseElement; flipping
        // headAngle makes the next link reuse the removed bend.
        IFigure untouchedAtom = chain.pollLast();
        IFigure untouchedBond = chain.pollLast();
        DataManager.get().removeFigure(untouchedAtom);
        DataManager.get().removeFigure(untouchedBond);
        ((BondFigure) untouchedBond).setFrom(null);
        headOfChain = (ElementFigure) chain.peekLast();
        headAngle = 0 - headAngle;
    }

    /**
     * Adding new element and bond to chain
     *
     * @param rotateAngle received rotation angle
     */
    private void addNewHeadOfChain(int rotateAngle) {

        if(mainVector == null) mainVector = rotateAngle;

        ElementFigure nextPartOfChain = getNextPartOfChain(headOfChain);
        BondFigure b = BondFigure.bondFactory(headOfChain, nextPartOfChain, bondBuilder);
        headOfChain = nextPartOfChain;
        // Each link is stored as the bond followed by its atom, an order revertChanges relies on.
        // Both figures are also added to DataManager so the chain is drawn during the drag.
        chain.add(b);
        chain.add(nextPartOfChain);

        DataManager.get().addFigure(nextPartOfChain);
        DataManager.get().addFigure(b);
    }
}
