/*
 * Drags a new bonded atom out of a touched atom during a gesture. On the first move that is far
 * enough from the atom and lands on a 15-degree angle, it creates the new atom 100 units away with
 * a single bond and adds both to DataManager. Later moves rotate that atom around the touched one
 * in 15-degree steps and track the figure it overlaps. On release the owner calls addMoveEvents,
 * which merges into any overlapped figure and records create events, or removeChanges, which takes
 * the figures back out.
 */
package com.epam.ketcher.ui.touchlistener.toolstouchlistener.element;

import com.epam.ketcher.data.model.command.Command;
import com.epam.ketcher.data.model.command.EventFactory;
import com.epam.ketcher.data.model.domain.ChemBondBuilder;
import com.epam.ketcher.data.repository.DataManager;
import com.epam.ketcher.ui.figure.ElementFigure;
import com.epam.ketcher.ui.figure.IFigure;
import com.epam.ketcher.ui.figure.bond.BondFigure;
import com.epam.ketcher.ui.touchlistener.toolstouchlistener.TouchListenerUtil;
import com.epam.ketcher.ui.view.Screen;
import com.epam.ketcher.util.FigureUtil;
import com.epam.ketcher.util.HeteroatomUtil;

import java.util.ArrayList;
import java.util.List;

class ElementMover {
  private List<ElementFigure> movingFigure;
  protected ElementFigure e;
  /**
   * Angle at which the new atom currently sits, so that a rotation turns it only by the difference
   * to the new angle.
   */
  private int lastAngle;
  /**
   * Figure the new atom currently lies over, marked as intersecting; its flag is cleared before
   * each new search so that only one figure stays marked.
   */
  private IFigure overlap;
  private BondFigure bondFigure;
  private ElementFigure selectedFigure;
  private String elementLabel;
  private boolean onDistance = false;

  ElementMover(ElementFigure selectedFigure, String elementLabel) {
    this.selectedFigure = selectedFigure;
    this.elementLabel = elementLabel;
    movingFigure = new ArrayList<>();
  }

  public void move(Screen view, float x, float y) {
    int angle = FigureUtil.getRotateAngle(selectedFigure.getX() + view.getDx(),
              selectedFigure.getY() + view.getDy(), x, y);
    if (e == null) {
      int positionDistance = FigureUtil.getDistance(selectedFigure.getX() + view.getDx(),
              selectedFigure.getY() + view.getDy(), x, y);

      // the new element only appears outside the touch radius and snaps to 15 degree steps
      if (positionDistance >= BondFigure.getTouchRadius() + 5 && angle % 15 == 0) {
        lastAngle = angle;
        createElementOnDistance(angle);

        movingFigure.add(e);
        overlap = TouchListenerUtil.findOverlapping(e);
        HeteroatomUtil.updateHydroLabel(e);
        HeteroatomUtil.updateHydroLabel(selectedFigure);
      }
      return;
    }
    // Rotation happens only on exact 15-degree angles that differ from the last one, for example
    // from 30 to 45 it rotates by 15; angles in between leave the atom where it is.
    if ((angle % 15 == 0) && (angle != lastAngle)) {
      TouchListenerUtil.rotate(movingFigure,
              view,
              selectedFigure.getX() + view.getDx(),
              selectedFigure.getY() + view.getDy(),
              (angle - lastAngle));
      lastAngle = angle;
      if (overlap != null) {
        overlap.setIntersect(false);
      }
      overlap = TouchListenerUtil.findOverlapping(e);
      HeteroatomUtil.updateHydroLabel(e);
      HeteroatomUtil.updateHydroLabel(selectedFigure);
    }
  }

  private void createElementOnDistance(int angle) {
    e = createPainter(angle);
    bondFigure = BondFigure.bondFactory(selectedFigure, e, new ChemBondBuilder(1));
    HeteroatomUtil.updateHydroLabel(e);
    HeteroatomUtil.updateHydroLabel(selectedFigure);
    DataManager.get().addFigure(e);
    DataManager.get().addFigure(bondFigure);
    onDistance = true;
  }

  private ElementFigure createPainter(int positionAngle) {
    double calculatedX = Math.cos(positionAngle * Math.PI / 180);
    double calculatedY = Math.sin(positionAngle * Math.PI / 180);
    // Offsets the new atom 100 units from the touched one by subtracting the cosine and sine
    // terms; at angle 0 it lands at the touched x minus 100, with the same y.
    float x = (float) (selectedFigure.getX() - calculatedX * 100.0);
    float y = (float) (selectedFigure.getY() - calculatedY * 100.0);

    return ElementFigure.createPainter(x, y, elementLabel);
  }

  void addMoveEvents(Command command) {
    if (overlap != null) {
      try {
        overlap.setIntersect(false);
        e.setIntersect(false);
        // The overlapped figure is cast to ElementFigure so the new atom can be merged into it,
        // and the merge goes into the same command as the create events below.
        FigureUtil.merger(command, e, (ElementFigure) overlap);
        HeteroatomUtil.updateHydroLabel(e);
      } catch (CloneNotSupportedException e1) {
        e1.printStackTrace();
      }
      // Once the atom is merged, the moving list is emptied so it is no longer rotated.
      movingFigure.clear();
    }
    if (bondFigure != null) {
      command.addEvent(EventFactory.getCreateEvent(bondFigure));
    }
    if (e != null) {
      command.addEvent(EventFactory.getCreateEvent(e));
    }
  }

  void removeChanges() {
    if (overlap != null) {
      overlap.setIntersect(false);
    }
    DataManager.get().removeFigure(e);
    DataManager.get().removeFigure(bondFigure);
    if (bondFigure != null) {
      // Detaches the bond from the touched atom, keyed by the bond's pipe count, before its
      // hydrogen label is recomputed.
      selectedFigure.removeBond(bondFigure.getChemBond().getPipeCount());
    }
    HeteroatomUtil.updateHydroLabel(selectedFigure);
  }

  /**
   * True once the new atom has been created, which lets owners tell a drag from a tap.
   */
  boolean isOnDistance() {
    return onDistance;
  }
}
