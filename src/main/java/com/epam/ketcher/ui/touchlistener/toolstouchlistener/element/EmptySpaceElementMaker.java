/*
 * Drops a new atom with the tool's label where empty space was touched, turning screen coordinates
 * into model coordinates by subtracting the view offset. The atom and its create event are made on
 * down and the command goes onto the undo stack on up; moves are ignored.
 */
package com.epam.ketcher.ui.touchlistener.toolstouchlistener.element;

import com.epam.ketcher.data.model.command.Command;
import com.epam.ketcher.data.model.command.EventFactory;
import com.epam.ketcher.data.repository.DataManager;
import com.epam.ketcher.data.repository.HistoryManager;
import com.epam.ketcher.ui.figure.ElementFigure;
import com.epam.ketcher.ui.view.Screen;

class EmptySpaceElementMaker extends BondElementMaker {

  EmptySpaceElementMaker(String elementLabel) {
    super(elementLabel);
  }

  @Override
  public void down(Screen view, float x, float y) {
    super.down(view, x, y);
    command = new Command();
    selectedFigure = ElementFigure.createPainter(
            x - view.getDx(), y - view.getDy(), elementLabel);
    DataManager.get().addFigure(selectedFigure);
    command.addEvent(EventFactory.getCreateEvent(selectedFigure));
    selectedFigure.setSelectedTrack(true);
  }
  @Override
  public void move(Screen screen, float x, float y) { }

  @Override
  public void up(Screen view, float x, float y) {
    super.up(view, x, y);
    selectedFigure.setSelectedTrack(false);
    HistoryManager.get().addToUndoStack(command);
    setupToInitialState();
  }

  @Override
  public void cancel() {
    // A cancel after down completes the gesture like a normal up with a null view, so the atom
    // already added stays and is recorded for undo.
    if (down) {
      up(null, -1, -1);
    }
  }

  @Override
  public void resolveConflict() {
    selectedFigure.setSelectedTrack(false);
    selectedFigure.setSelected(false);
  }
}
