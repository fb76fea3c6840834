/*
 * Chooses and holds the state for one element-tool gesture: getMaker picks a strategy for each
 * touch, and each subclass fills command and selectedFigure between down and up.
 */
package com.epam.ketcher.ui.touchlistener.toolstouchlistener.element;

import com.epam.ketcher.data.model.command.Command;
import com.epam.ketcher.ui.figure.ElementFigure;
import com.epam.ketcher.ui.touchlistener.toolstouchlistener.bond.BondMaker;

abstract class BondElementMaker extends BondMaker {
  protected Command command;
  ElementFigure selectedFigure;
  String elementLabel;

  BondElementMaker(String elementLabel) {
    this.elementLabel = elementLabel;
  }

  /**
   * A null figure means the touch hit empty space. A figure that already carries the tool's label
   * gets SameElementMaker, and any other figure gets ReplaceElementMaker.
   */
  static BondElementMaker getMaker(ElementFigure selectedFigure, String elementLabel) {
    return selectedFigure == null ? new EmptySpaceElementMaker(elementLabel) :
                selectedFigure.getElement().getLabel().equals(elementLabel) ?
                        new SameElementMaker(selectedFigure, elementLabel) : new ReplaceElementMaker(selectedFigure, elementLabel);
  }

  public void setupToInitialState() {
    selectedFigure.setSelected(false);
  }

  public ElementFigure getSelectedFigure() {
    return selectedFigure;
  }
}
