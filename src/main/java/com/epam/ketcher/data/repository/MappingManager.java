/*
 * Tracks the mapping numbers in use on element figures. A sorted set holds them, and mappingCount
 * mirrors its largest value, or 0 when the set is empty. unMap strips a number from every figure
 * as one undoable command, and setupMapping rebuilds the set from DataManager's figures.
 * Auto-mapping is fetched over the network and parsed into figures.
 */
package com.epam.ketcher.data.repository;

import com.epam.ketcher.data.model.command.Command;
import com.epam.ketcher.data.model.command.RemoveMapping;
import com.epam.ketcher.data.model.format.MolContainer;
import com.epam.ketcher.data.model.format.ParserFactory;
import com.epam.ketcher.rest.NetworkComponent;
import com.epam.ketcher.ui.figure.ElementFigure;
import com.epam.ketcher.ui.figure.IFigure;

import java.util.TreeSet;

import rx.Observable;
import rx.schedulers.Schedulers;

public class MappingManager implements MappingRepository {
  private int mappingCount = 0;
  private TreeSet<Integer> mappingSet = new TreeSet<>();
  private static MappingManager instance;

  /**
   * Trims the input, runs the request on the io scheduler, and parses each returned text into
   * figures placed around centerX, centerY.
   */
  public Observable<MolContainer> getFiguresObservable(String data, int centerX, int centerY) {
    return NetworkComponent.getAutoMappingFile(data.trim(), "discard")
            .subscribeOn(Schedulers.io())
            .flatMap(molText -> ParserFactory.getParser(new MolContainer(molText))
                    .getFiguresObservable(new MolContainer(molText), centerX, centerY));
  }

  private MappingManager() {
    mappingSet = new TreeSet<>();
    mappingCount = 0;
  }

  public static synchronized MappingManager get() {
    if (instance == null) instance = new MappingManager();
    return instance;
  }

  @Override
  public void clear() {
    mappingSet = new TreeSet<>();
    mappingCount = 0;
  }

  @Override
  public int increaseMappingCount() {
    // Hands out one past the current largest. With {2, 5} the count is 5, so the next call records
    // and returns 6.
    mappingCount++;
    mappingSet.add(mappingCount);
    return mappingCount;
  }

  @Override
  public void unMap(int mapping) {
    Command command = new Command();
    for (IFigure figure : DataManager.get().getFigures()) {
      if (figure instanceof ElementFigure
          && ((ElementFigure) figure).getMapping() == mapping) {
        command.addEvent(new RemoveMapping((ElementFigure) figure,
            ((ElementFigure) figure).getMapping()));
        ((ElementFigure) figure).setMapping(0);
        mappingSet.remove(mapping);
      }
    }
    // The count falls back to the highest remaining number; unmapping 5 from {2, 5} leaves 2.
    if (mappingSet.isEmpty()) mappingCount = 0;
    else mappingCount = mappingSet.last();
    if (!command.isEmpty()) HistoryManager.get().addToUndoStack(command);
  }

  @Override
  public void map(int newMap) {
    mappingSet.add(newMap);
    mappingCount = mappingSet.last();
  }

  /**
   * Called by DataManager for each figure it adds; non-element figures are ignored.
   */
  void addMappingIfNeeded(IFigure figure) {
    if (figure instanceof ElementFigure) {
      get().map(((ElementFigure) figure).getMapping());
    }
  }

  public void setupMapping() {
    get().clear();
    for (IFigure figure : DataManager.get().getFigures()) {
      if (figure instanceof ElementFigure) {
        ElementFigure elementFigure = ((ElementFigure) figure);
        // Only positive mapping numbers are recorded.
        if (elementFigure.getMapping() > 0) {
          get().map(elementFigure.getMapping());
        }
      }
    }
  }
}
