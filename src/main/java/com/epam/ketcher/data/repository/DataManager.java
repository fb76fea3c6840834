/*
 * A process-wide store of drawing figures behind a lazily created singleton. Adding a figure skips
 * any already present, registers element mappings with MappingManager, then re-sorts so
 * non-element figures come before element figures. Lookups scan the list linearly and return the
 * first match or null. Clearing also resets mappings and the figure scale and, unless told
 * otherwise, the undo and redo history.
 */
package com.epam.ketcher.data.repository;

import com.epam.ketcher.ui.figure.AbsElementFigure;
import com.epam.ketcher.ui.figure.ElementFigure;
import com.epam.ketcher.ui.figure.FigureScale;
import com.epam.ketcher.ui.figure.IFigure;
import com.epam.ketcher.ui.figure.bond.BondFigure;
import com.epam.ketcher.ui.figure.reaction.ArrFigure;
import com.epam.ketcher.ui.figure.reaction.ReactionFigure;
import com.epam.ketcher.util.IFinder;
import com.epam.ketcher.util.thrashers.Thrasher;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class DataManager implements DataRepository {

  private static DataManager instance;
  /**
   * Counter behind seq(). clear does not reset it, so returned values keep rising for the life of
   * the instance.
   */
  private int seq;
  private FigureScale figureScale = new FigureScale();
  private List<IFigure> data = new ArrayList<>();

  private DataManager() {
    //no instance
  }

  /**
   * Synchronized, so concurrent first calls still create only one instance.
   */
  public static synchronized DataManager get() {
    if (instance == null) instance = new DataManager();
    return instance;
  }


  @Override
  public List<IFigure> getFigures() {
    return data;
  }

  @Override
  public boolean addFigure(IFigure figure) {
    boolean status = false;
    // contains relies on the figure's equals. A figure already present makes the call return
    // false, with no mapping update and no sort.
    if (!data.contains(figure)) {
      status = data.add(figure);
      MappingManager.get().addMappingIfNeeded(figure);
      // Sorting after every add keeps element figures after the rest. Collections.sort is stable,
      // so figures within each group keep their insertion order.
      sort();
    }
    return status;
  }

  private void sort() {
    Collections.sort(data, comparator);
  }

  /**
   * The bulk form sorts once, after the loop. Duplicates inside the input are skipped because the
   * first copy is already in data when the next is checked.
   */
  @Override
  public void addFigure(Collection<IFigure> figures) {
    for (IFigure figure : figures) {
      if (!data.contains(figure)) {
        data.add(figure);
        MappingManager.get().addMappingIfNeeded(figure);
      }
    }
    sort();
  }

  @Override
  public boolean removeFigure(IFigure figure) {
    boolean status = false;
    if (figure != null) {
      status = data.remove(figure);
    }
    return status;
  }

  @Override
  public void removeFigure(Collection<IFigure> figures) {
    data.removeAll(figures);
  }

  /**
   * Removes at most one figure: the first AbsElementFigure whose id equals the given int, which is
   * boxed for equals. Other figure kinds never match.
   */
  @Override
  public void removeFigure(int id) {
    for (Iterator<IFigure> iter = data.iterator(); iter.hasNext(); ) {
      IFigure figure = iter.next();
      if (figure instanceof AbsElementFigure && ((AbsElementFigure) figure).getId().equals(id)) {
        iter.remove();
        break;
      }
    }
  }

  @Override
  public int seq() {
    // Pre-increment, so the first call returns 1.
    return ++seq;
  }

  @Override
  public void clear() {
    clear(true);
  }

  @Override
  public void clear(boolean clearBackStack) {
    data.clear();
    MappingManager.get().clear();
    // clear(false) empties figures and mappings but keeps the undo and redo stacks.
    if (clearBackStack) HistoryManager.get().clearBackStack();
    FigureScale.setupInitialValue();
  }

  public List<IFigure> find(IFinder finder) {
    return find(finder, new ArrayList<>());
  }

  /**
   * Appends matches to the caller's list and returns that same list, so results can build up
   * across calls.
   */
  public List<IFigure> find(IFinder finder, List<IFigure> list) {
    for (IFigure f : data) {
      if (finder.compare(f)) {
        list.add(f);
      }
    }
    return list;
  }

  @Override
  public boolean isEmpty() {
    return data.isEmpty();
  }

  @Override
  public ElementFigure getFigureByID(int id) {
    ElementFigure figure = null;
    for (IFigure iFigure : data) {
      // Only ElementFigure instances are checked; the method returns null when no id matches.
      if (iFigure instanceof ElementFigure && ((ElementFigure) iFigure).getId().equals(id)) {
        figure = (ElementFigure) iFigure;
        break;
      }
    }
    return figure;
  }

  @Override
  public void unSelectAllFigures() {
    for (IFigure figure : data) {
      if (figure.isSelected()) {
        figure.setSelected(false);
      }
    }
  }

  /**
   * Collects selected AbsElementFigures other than ReactionFigure, plus bonds whose two ends are
   * both selected. A bond is chosen by its ends' state, not by its own selection flag. The
   * template list is re-sorted before returning.
   */
  public List<IFigure> getSelectableFigureWithBonds() {
    List<IFigure> selectable = new ArrayList<>();
    for (IFigure f : data) {
      if (f instanceof AbsElementFigure && !(f instanceof ReactionFigure) && f.isSelected()) {
        selectable.add(f);
      }
      if (f instanceof BondFigure
          && ((BondFigure) f).getTo().isSelected()
          && ((BondFigure) f).getFrom().isSelected()) {
        selectable.add(f);
      }
    }
    TemplateManager.get().sortTemplate();
    return selectable;
  }

  /**
   * Unlike the method above, this takes every figure whose own selected flag is set.
   */
  public List<IFigure> getSelectableFigures() {
    return find(figure -> figure.isSelected());
  }

  @Override
  public ArrFigure getArrow() {
    ArrFigure figure = null;
    for (IFigure iFigure : data) {
      if (iFigure instanceof ArrFigure) {
        figure = (ArrFigure) iFigure;
        break;
      }
    }
    return figure;
  }

  /**
   * Passes this singleton to the thrasher, which does the deletion.
   */
  public void delete(Thrasher thrasher) {
    thrasher.delete(get());
  }

  // Orders non-element figures before element figures.
  static final Comparator<IFigure> comparator =
      (lhs, rhs) -> {
        // Yields -1 only when lhs is not an ElementFigure and rhs is, 1 in the reverse case, and 0
        // otherwise. For example, (non-element, element) gives -1 and (element, element) gives 0.
        int i = 0;
        if (lhs.equals(rhs)) {
          i = 0;
        } else {
          if (lhs instanceof ElementFigure && rhs instanceof ElementFigure) i = 0;
          if (lhs instanceof ElementFigure && !(rhs instanceof ElementFigure)) i = 1;
          if (!(lhs instanceof ElementFigure) && rhs instanceof ElementFigure) i = -1;
          if (!(lhs instanceof ElementFigure) && !(rhs instanceof ElementFigure)) i = 0;
        }
        return i;
      };

  /**
   * The same first-ArrFigure search as getArrow(), but over a given collection; it returns null if
   * none is found.
   */
  public ArrFigure getArrow(Collection<IFigure> figures) {
    ArrFigure figure = null;
    for (IFigure iFigure : figures) {
      if (iFigure instanceof ArrFigure) {
        figure = (ArrFigure) iFigure;
        break;
      }
    }
    return figure;
  }

  /**
   * Counts only ElementFigure instances in the store.
   */
  public int getCountOfPainters() {
    int count = 0;
    for (IFigure figure : data) {
      if (figure instanceof ElementFigure) count++;
    }

    return count;
  }
}
