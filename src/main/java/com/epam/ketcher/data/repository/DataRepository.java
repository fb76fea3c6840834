/*
 * Contract for the figure store: add, remove, id and arrow lookup, selection reset, clearing and a
 * sequence counter.
 */
package com.epam.ketcher.data.repository;

import com.epam.ketcher.ui.figure.ElementFigure;
import com.epam.ketcher.ui.figure.IFigure;
import com.epam.ketcher.ui.figure.reaction.ArrFigure;

import java.util.Collection;
import java.util.List;

public interface DataRepository {
  List<IFigure> getFigures();
  boolean addFigure(IFigure figure);
  void addFigure(Collection<IFigure> figures);
  boolean removeFigure(IFigure figure);
  void removeFigure(Collection<IFigure> figures);
  void removeFigure(int id);
  /**
   * Returns the next value of a counter kept by the store.
   */
  int seq();
  void clear();
  void clear(boolean clearBackStack);
  boolean isEmpty();
  ElementFigure getFigureByID(int id);
  void unSelectAllFigures();
  ArrFigure getArrow();
}
