/*
 * Holds a separate list of template figures, kept sorted with DataManager's comparator so that
 * non-element figures come first.
 */
package com.epam.ketcher.data.repository;

import com.epam.ketcher.ui.figure.IFigure;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class TemplateManager implements TemplateRepository {
  private static TemplateManager instance;
  private List<IFigure> templateData = new ArrayList<>();

  public static synchronized TemplateManager get() {
    if (instance == null) instance = new TemplateManager();
    return instance;
  }

  public List<IFigure> getTemplateData() {
    return templateData != null ? templateData : new LinkedList<>();
  }

  /**
   * Copies the entries into the existing list, so the caller's list is not kept.
   * setTemplateDataWithPlus instead stores the caller's list itself and sorts it in place.
   */
  public void setTemplateData(List<IFigure> figures) {
    templateData.clear();
    for (IFigure f : figures) {
      templateData.add(f);
    }
    sortTemplate();
  }

  public void setTemplateDataWithPlus(List<IFigure> figures) {
    templateData = figures;
    sortTemplate();
  }

  public void deleteTemplateData() {
    templateData = new ArrayList<>();
  }

  void sortTemplate() {
    Collections.sort(templateData, DataManager.comparator);
  }

  /**
   * Returns a new list of the selected template figures, in sorted order.
   */
  public List<IFigure> getSelectableTemplate() {
    List<IFigure> selectableFigures = new ArrayList<>();
    for (IFigure figure : templateData) {
      if (figure.isSelected()) {
        selectableFigures.add(figure);
      }
    }
    return selectableFigures;
  }
}
