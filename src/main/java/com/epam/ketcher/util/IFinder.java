/*
 * Match test for figures: compare says whether one figure is wanted.
 */
package com.epam.ketcher.util;

import com.epam.ketcher.ui.figure.IFigure;

public interface IFinder {
    boolean compare(IFigure figure);
}
