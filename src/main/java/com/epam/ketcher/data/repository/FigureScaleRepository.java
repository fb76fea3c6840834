/*
 * Contract for fetching the current figure scale object.
 */
package com.epam.ketcher.data.repository;

import com.epam.ketcher.ui.figure.FigureScale;

public interface FigureScaleRepository {
  FigureScale getCurrentScale();
}
