/*
 * Rearranges a reaction's figures along the X axis before they are shown. prepareToGenerate runs
 * three passes in order. resolvePlusIntersection pushes structures sideways so that pluses and
 * arrows lying inside a structure's X range end up outside it. deleteExtraPluses keeps one arrow
 * and drops leading, trailing and repeated pluses on each side of it. spaceCompressor sets a gap
 * of 150 between each reaction figure and its nearest neighbours. Structures are groups of element
 * and bond figures built from the graphs GraphSpliter returns, and every move changes the shared
 * figure objects in place. With save set, the old DataManager content is replaced and the whole
 * swap goes onto the undo stack as one command.
 */
package com.epam.ketcher.data.model.format.mol;

import android.support.annotation.NonNull;

import com.epam.ketcher.data.model.command.Command;
import com.epam.ketcher.data.model.command.EventFactory;
import com.epam.ketcher.data.model.graph.Graph;
import com.epam.ketcher.data.model.graph.GraphSpliter;
import com.epam.ketcher.data.repository.DataManager;
import com.epam.ketcher.data.repository.HistoryManager;
import com.epam.ketcher.data.repository.MappingManager;
import com.epam.ketcher.ui.figure.AbsElementFigure;
import com.epam.ketcher.ui.figure.ElementFigure;
import com.epam.ketcher.ui.figure.IFigure;
import com.epam.ketcher.ui.figure.bond.BondFigure;
import com.epam.ketcher.ui.figure.reaction.ArrFigure;
import com.epam.ketcher.ui.figure.reaction.PlusFigure;
import com.epam.ketcher.ui.figure.reaction.ReactionFigure;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * Helper class for arranging reaction figures
 */
public class RxnUtil {

    /**
     * Sorts in place from left to right by X.
     */
    public static void sortReactionFigure(List<ReactionFigure> figures) {
        if(!figures.isEmpty()) {
            Collections.sort(figures, (pf1, pf2) -> Float.compare(pf1.getX(), pf2.getX()));
        }
    }

    private static void sortFigure(List<IFigure> figures) {
        if(!figures.isEmpty()) {
            Collections.sort(figures, (pf1, pf2) -> Float.compare(pf1.getX(), pf2.getX()));
        }
    }

    /**
     * Compares the cached middleX, so each Structure must have had updateInfo called since its
     * figures last moved.
     */
    public static void sortStructure(List<Structure> structures) {
        if(!structures.isEmpty()) {
            Collections.sort(structures, (s1, s2) -> Float.compare(s1.getMiddleX(), s2.getMiddleX()));
        }
    }

    /**
     * The passes sort the caller's list in place. Without save, nothing outside the returned list
     * changes except figure coordinates.
     */
    public List<IFigure> prepareToGenerate(List<IFigure> figures, boolean save) {
        Command command = new Command();
        if (save) {
            // Runs before the passes. It records a remove event for each current figure and then
            // clears DataManager.
            command = getSaveDeletingInCommand();
        }
        List<IFigure> result = resolvePlusIntersection(figures);
        result = deleteExtraPluses(result);
        result=spaceCompressor(result);
        if (save) {
            updateDataManger(command, result);
        }
        return result;
    }

    @NonNull
    private Command getSaveDeletingInCommand() {
        Command command = new Command();
        for (IFigure figure : DataManager.get().getFigures()) {
            command.addEvent(EventFactory.getRemoveEvent(figure));
        }
        DataManager.get().clear(false);
        return command;
    }

    /**
     * Adds the new figures and queues their create events after the earlier remove events. It then
     * sets up mapping, adds a centering event and pushes everything as one undo step.
     */
    private void updateDataManger(Command command, List<IFigure> result) {
        DataManager.get().addFigure(result);
        for (IFigure figure : result) {
            command.addEvent(EventFactory.getCreateEvent(figure));
        }
        MappingManager.get().setupMapping();
        command.addEvent(EventFactory.getCenteringEvent());
        HistoryManager.get().addToUndoStack(command);
    }

    /**
     * Example: sorted [+, A, +, +, B, arrow, C, +] gives before [+, A, +, +, B] and after [C, +],
     * which end up as B, +, A and C. Because deleteLastPlus reverses each side, the returned order
     * is not by X; spaceCompressor sorts again.
     */
    private List<IFigure> deleteExtraPluses(List<IFigure> inputList) {
        sortFigure(inputList);
        List<IFigure> result = inputList;

        List<IFigure> beforeArr = new ArrayList<>();
        List<IFigure> afterArr = new ArrayList<>();
        boolean arr = false;
        // Only the last arrow met in X order is kept and any other arrow is left out. When no
        // arrow is present, this new arrow at (0,0) is placed between the sides.
        ArrFigure arrFigure = new ArrFigure(0,0);
        for (int i = 0; i < result.size(); i++) {
            if (result.get(i) instanceof ArrFigure) {
                arr = true;
                arrFigure = (ArrFigure) result.get(i);
            } else {
                if (arr) {
                    afterArr.add(result.get(i));
                } else {
                    beforeArr.add(result.get(i));
                }
            }
        }

        beforeArr = deleteFirstPlus(beforeArr);
        afterArr = deleteFirstPlus(afterArr);

        beforeArr = deleteLastPlus(beforeArr);
        afterArr = deleteLastPlus(afterArr);

        beforeArr = removeRepeatPlus(beforeArr);
        afterArr = removeRepeatPlus(afterArr);

        List<IFigure> result1 = new ArrayList<>();
        result1.addAll(beforeArr);
        result1.add(arrFigure);
        result1.addAll(afterArr);

        return result1;
    }

    /**
     * Keeps the first plus of a run, then jumps i to the next non-plus so the pluses between are
     * skipped. A run reaching the end of the list is not collapsed, and trailing-plus removal
     * beforehand keeps that from arising.
     */
    private List<IFigure> removeRepeatPlus(List<IFigure> list) {
        List<IFigure> result = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) instanceof PlusFigure) {
                result.add(list.get(i));
                for (int j = i + 1; j < list.size(); j++) {
                    if (!(list.get(j) instanceof PlusFigure)) {
                        result.add(list.get(j));
                        i = j;
                        break;
                    }
                }
            } else {
                result.add(list.get(i));
            }
        }
        return result;
    }

    /**
     * Once a non-plus is seen the flag stays set, so only the leading run of pluses is dropped. A
     * list of only pluses becomes empty.
     */
    private List<IFigure> deleteFirstPlus(List<IFigure> list) {
        List<IFigure> result = new ArrayList<>();
        boolean firstElement = false;
        for (int i = 0; i < list.size(); i++) {
            if (!(list.get(i) instanceof PlusFigure)) {
                firstElement = true;
            }
            if (firstElement) {
                result.add(list.get(i));
            }
        }
        return result;
    }

    // Drops trailing pluses; the result is in reverse order
    private List<IFigure> deleteLastPlus(List<IFigure> list) {
        ArrayList<IFigure> result = new ArrayList<>();
        boolean lastElement = false;
        for (int i = list.size()-1; i >=0; i--) {
            if (!(list.get(i) instanceof PlusFigure)) {
                lastElement = true;
            }
            if (lastElement) {
                result.add(list.get(i));
            }
        }
        return result;
    }

    /**
     * Builds one Structure per graph. Each Structure holds the same figure objects, so moving it
     * moves the figures in the caller's list.
     */
    private List<Structure> getAllStructures(List<IFigure> figure) {
        Set<Graph> graphs = GraphSpliter.getConnectivityFigures(figure);
        List<Structure> allAloneStructure = new LinkedList<>();
        for (Graph g : graphs) {
            allAloneStructure.add(new Structure(g));
        }
        return allAloneStructure;
    }

    private List<ReactionFigure> getReactionFigure(List<IFigure> figures) {
        List<ReactionFigure> list = new LinkedList<>();
        for (IFigure figure : figures) {
            if(figure instanceof PlusFigure) {
                list.add((PlusFigure)figure);
            }
            if(figure instanceof ArrFigure) {
                list.add((ArrFigure)figure);
            }
        }
        return list;
    }

    /**
     * Pushes a structure aside until its edge is 5 past any reaction figure whose X falls within
     * the structure's element range. Example: left 100, right 300, middle 200, plus at 250 gives a
     * step of 50 + 5 = 55. This structure, along with all others whose middle is at or left of
     * 250, shifts left, so it spans 45..245.
     */
    private List<IFigure> resolvePlusIntersection(List<IFigure> figures) {
        sortFigure(figures);
        List<Structure> structures = getAllStructures(figures);
        List<ReactionFigure> reactionFigures = getReactionFigure(figures);
        for (ReactionFigure reactionFigure : reactionFigures) {
            float reactionX = reactionFigure.getX();

            for (Structure structure : structures) {
                // Refreshed on every pass because earlier moves shifted the figures behind this
                // Structure without updating its cached sides.
                structure.updateInfo();
                if (reactionX >= structure.getLeftSideX() && reactionX <= structure.getRightSideX()) {
                    if (reactionX >= structure.getMiddleX()) {
                        float step  = Math.abs(structure.getRightSideX() - reactionX) + 5;
                        moveAllToLeft(reactionFigure, figures, step);
                    }
                    if (reactionX <= structure.getMiddleX()) {
                        float step  = Math.abs(structure.getLeftSideX() - reactionX) + 5;
                        moveAllToRight(reactionFigure, figures, step);
                    }
                }
            }
        }
        // The result is rebuilt from structures and reaction figures, so element and bond figures
        // come first, then pluses and arrows.
        List<IFigure> result = new LinkedList<>();
        for (Structure structure : structures) {
            result.addAll(structure.getFiguresFromStructure());
        }
        result.addAll(reactionFigures);
        return result;
    }

    /**
     * Rebuilds structures from current figure positions, so earlier moves are taken into account.
     * The moving point itself stays put, which opens the gap on its left.
     */
    private void moveAllToLeft(ReactionFigure pointOfMove, List<IFigure> figures, float step) {
        List<Structure> structures = getAllStructures(figures);
        List<ReactionFigure> reactionFigures =  getReactionFigure(figures);
        for (Structure structure : structures) {
            structure.updateInfo();
            if (pointOfMove.getX() >= structure.getMiddleX()) {
                structure.moveToLeft(step);
            }
        }

        for (ReactionFigure rf : reactionFigures) {
            if (!pointOfMove.equals(rf)) {
                if (pointOfMove.getX() >= rf.getX()) {
                    rf.setX(rf.getX() - step);
                }
            }
        }
    }

    /**
     * Mirror of moveAllToLeft: structures whose middle is at or right of the point, and other
     * reaction figures at or right of it, shift right by step.
     */
    private void moveAllToRight(ReactionFigure pointOfMove, List<IFigure> figures, float step) {
        List<Structure> structures = getAllStructures(figures);
        List<ReactionFigure> reactionFigures =  getReactionFigure(figures);
        for (Structure structure : structures) {
            structure.updateInfo();
            if (pointOfMove.getX() <= structure.getMiddleX()) {
                structure.moveToRight(step);
            }
            structure.updateInfo();
        }

        for (ReactionFigure rf : reactionFigures) {
            if (!pointOfMove.equals(rf)) {
                if (pointOfMove.getX() <= rf.getX()) {
                    rf.setX(rf.getX() + step);
                }
            }
        }
    }


    /**
     * Holds a group of element and bond figures that are moved together. Its sides and middle are
     * cached and go stale whenever the figures move, until updateInfo runs.
     */
    static class Structure {
        private float leftSideX;
        private float rightSideX;
        private float middleX;

        private List<IFigure> structure = new LinkedList<>();

         Structure(Graph graph) {
            for (ElementFigure p : graph.getElementFigures()) {
                structure.add(p);
            }
            for (BondFigure b : graph.getBondFigures()) {
                structure.add(b);
            }
            updateInfo();
        }

        List<IFigure> getFiguresFromStructure() {
            return structure;
        }

        void moveToLeft(float step) {
            for (IFigure figure : getFiguresFromStructure()) {
                figure.setX(figure.getX() - step);
            }
        }

        void moveToRight(float step) {
            for (IFigure figure : getFiguresFromStructure()) {
                figure.setX(figure.getX() + step);
            }
        }

        /**
         * Only element figures count, so bonds never widen the range. An empty structure leaves
         * left at Float.MAX_VALUE, right at -Float.MAX_VALUE and middle at 0.
         */
        void updateInfo() {
            float left = Float.MAX_VALUE;
            float right = -Float.MAX_VALUE;

            for (IFigure p : getFiguresFromStructure()) {
                if (p instanceof AbsElementFigure) {
                    if (left > p.getX()) {
                        left = p.getX();
                    }
                    if (right < p.getX()) {
                        right = p.getX();
                    }
                }
            }
            leftSideX = left;
            rightSideX = right;
            middleX = (left + right) / 2;
        }

        float getLeftSideX() {
            return leftSideX;
        }

        float getRightSideX() {
            return rightSideX;
        }

        float getMiddleX() {
            return middleX;
        }
    }

    // Keeps a distance of 150 between each reaction figure and its nearest neighbours
    private List<IFigure> spaceCompressor(List<IFigure> figures) {
        sortFigure(figures);
        // Reaction figures are handled in the order of the X-sorted list. Each pass shifts a whole
        // side rigidly, so spacing within that side is kept.
        List<ReactionFigure> pluses = new RxnUtil().getReactionFigure(figures);
        for (IFigure p : pluses) {
            ArrayList<IFigure> listLeft = new ArrayList<>();
            ArrayList<IFigure> listRight = new ArrayList<>();
            for (IFigure f : figures) {
                if (!p.equals(f)) {
                    // Figures with the same X as p count as the right side.
                    if (f.getX() < p.getX()) {
                        listLeft.add(f);
                    } else {
                        listRight.add(f);
                    }
                }
            }

            float maxLeftX = -Float.MAX_VALUE;
            for (IFigure f : listLeft) {
                if (maxLeftX < f.getX()) {
                    maxLeftX =  f.getX();
                }
            }
            // Example: p at 500 with its nearest left neighbour at 200 gives a gap of 300, so
            // every left figure moves by 300 - 150 = 150 and the nearest lands at 350. An empty
            // side leaves maxLeftX at -Float.MAX_VALUE, but the loop then moves nothing.
            if (Math.abs(maxLeftX - p.getX()) != 150) {
                for (IFigure f : listLeft) {
                    f.setX(f.getX() + Math.abs(maxLeftX - p.getX())-150);
                }
            }


            float minRightX = Float.MAX_VALUE;
            for (IFigure f : listRight) {
                if (minRightX > f.getX()) {
                    minRightX =  f.getX();
                }
            }
            // Example: p at 500 with its nearest right neighbour at 560 moves every right figure
            // by 150 - 60 = 90, so the nearest lands at 650.
            if (Math.abs(minRightX - p.getX()) != 150) {
                for (IFigure f : listRight) {
                    f.setX(f.getX() - Math.abs(minRightX - p.getX())+150);
                }
            }
        }

        return figures;
    }
}
