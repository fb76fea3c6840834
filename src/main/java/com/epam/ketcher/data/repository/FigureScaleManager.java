/*
 * A lazily created singleton holding one FigureScale, which every call returns as the same object.
 */
package com.epam.ketcher.data.repository;

import com.epam.ketcher.ui.figure.FigureScale;

public class FigureScaleManager implements FigureScaleRepository {
  private static FigureScaleManager instance;
  private FigureScale scale = new FigureScale();

  public static synchronized FigureScaleManager get() {
    if (instance == null) instance = new FigureScaleManager();
    return instance;
  }

  @Override
  public FigureScale getCurrentScale() {
    return scale;
  }
}
