/*
 * Handles a touch on an atom that already has the tool's label. Dragging grows a bonded atom
 * through ElementMover, while a release on the atom itself removes any dragged-out atom and leaves
 * the touched one as it was. The command, whether empty or not, goes onto the undo stack on up.
 */
package com.epam.ketcher.ui.touchlistener.toolstouchlistener.element;

import com.epam.ketcher.data.model.command.Command;
import com.epam.ketcher.data.repository.HistoryManager;
import com.epam.ketcher.ui.figure.ElementFigure;
import com.epam.ketcher.ui.view.Screen;

class SameElementMaker extends BondElementMaker {
  private ElementMover elementMover;

  SameElementMaker(ElementFigure selectedFigure, String elementLabel) {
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
    // Ending on the touched atom counts as a tap, so nothing new is kept.
    if (selectedFigure.isTouching(view, x, y)) {
      elementMover.removeChanges();
    } else {
      elementMover.addMoveEvents(command);
    }
    selectedFigure.setSelectedTrack(false);
    HistoryManager.get().addToUndoStack(command);
    setupToInitialState();
  }

  @Override
  public void cancel() {
    // Only a gesture that has passed down has drag changes to take back.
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
  public void setupToInitialState() {
    super.setupToInitialState();
  }
}
