/*
 * Handles a touch on an atom whose label differs from the tool's. A tap that ends on the atom
 * replaces it with the tool's element, while a drag lets ElementMover grow a new bonded atom and
 * leaves the touched one unchanged. In both cases the command goes onto the undo stack on up.
 */
package com.epam.ketcher.ui.touchlistener.toolstouchlistener.element;

import com.epam.ketcher.data.model.command.Command;
import com.epam.ketcher.data.repository.HistoryManager;
import com.epam.ketcher.ui.figure.ElementFigure;
import com.epam.ketcher.ui.view.Screen;

class ReplaceElementMaker extends BondElementMaker {
  private ElementFigure newElementFigure = null;
  private ElementMover elementMover;

  ReplaceElementMaker(ElementFigure selectedFigure, String elementLabel) {
    super(elementLabel);
    this.selectedFigure = selectedFigure;
    elementMover = new ElementMover(this.selectedFigure, this.elementLabel);
  }

  @Override
  public void down(Screen view, float x, float y) {
    super.down(view, x, y);
    command = new Command();
    selectedFigure.setSelectedTrack(true);
  }

  @Override
  public void move(Screen view, float x, float y) {
    elementMover.move(view, x, y);
  }

  @Override
  public void up(Screen view, float x, float y) {
    super.up(view, x, y);
    // Ending on the touched atom counts as a tap: any dragged-out atom is removed and the
    // replacement is made, so the selection cleared afterwards belongs to the new figure.
    if (selectedFigure.isTouching(view, x, y)) {
      elementMover.removeChanges();
      selectedFigure = getNewElementFigure();
    } else {
      elementMover.addMoveEvents(command);
    }
    selectedFigure.setSelectedTrack(false);
    HistoryManager.get().addToUndoStack(command);
    setupToInitialState();
  }

  @Override
  public void cancel() {
    if (down) {
      elementMover.removeChanges();
    }
  }

  @Override
  public void resolveConflict() {
    selectedFigure.setSelectedTrack(false);
    selectedFigure.setSelected(false);
  }

  @Override
  public ElementFigure getSelectedFigure() {
    // While dragging, the preference screen targets the touched atom; otherwise the replacement is
    // created on demand, so a long press without a drag replaces the atom first.
    return elementMover.isOnDistance() ? selectedFigure: getNewElementFigure();
  }

  private ElementFigure getNewElementFigure() {
    // Cached so that a later call after a successful replacement reuses it instead of creating
    // another figure.
    if (newElementFigure == null) {
      newElementFigure = ElementReplacer.replace(selectedFigure, elementLabel, command);
    }
    return newElementFigure;
  }
}
