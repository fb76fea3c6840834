/*
 * Replaces a touched atom with a new atom of another label at the same position, recording the
 * creation and the merge in the caller's command.
 */
package com.epam.ketcher.ui.touchlistener.toolstouchlistener.element;

import com.epam.ketcher.data.model.command.Command;
import com.epam.ketcher.data.model.command.EventFactory;
import com.epam.ketcher.data.repository.DataManager;
import com.epam.ketcher.ui.figure.ElementFigure;
import com.epam.ketcher.util.FigureUtil;
import com.epam.ketcher.util.HeteroatomUtil;

class ElementReplacer {

  public static ElementFigure replace(ElementFigure selectedFigure,
                               String elementLabel,
                               Command command) {
    ElementFigure newFigure;
    try {
      newFigure = ElementFigure.createPainter(selectedFigure.getX(),
              selectedFigure.getY(),
              elementLabel);
      DataManager.get().addFigure(newFigure);
      command.addEvent(EventFactory.getCreateEvent(newFigure));
      selectedFigure.setSelectedTrack(false);
      // The new figure is already in DataManager and its create event is already in the command
      // before merger records the merge with the old figure.
      FigureUtil.merger(command,
              newFigure,
              selectedFigure);
      HeteroatomUtil.updateHydroLabel(newFigure);
    } catch (CloneNotSupportedException e) {
      e.printStackTrace();
      newFigure = null;
    }

    return newFigure;
  }
}
