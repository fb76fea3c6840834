/*
 * Computes the center of the bounding box of the element figures in a collection once, at
 * construction, and stores it for later reads. Figures of any other type are skipped.
 */
package com.epam.ketcher.util;

import com.epam.ketcher.ui.figure.ElementFigure;
import com.epam.ketcher.ui.figure.IFigure;

import java.util.Collection;

public class CollectionCenterFinder<T extends IFigure> {
    private float x;
    private float y;

    public CollectionCenterFinder(Collection<T> iFigures) {

        // The min and max start at opposite extremes, so the first element sets them all; with no
        // elements the sums are 0 and the center is (0, 0).
        float xMin = Float.MAX_VALUE;
        float xMax = -Float.MAX_VALUE;

        float yMax = - Float.MAX_VALUE;
        float yMin = Float.MAX_VALUE;

        for (T i : iFigures) {
            if (i instanceof ElementFigure) {
                ElementFigure e = (ElementFigure) i;
                if (e.getX() < xMin) {
                    xMin = e.getX();
                }
                if (e.getY() < yMin) {
                    yMin = e.getY();
                }
                if (e.getX() > xMax) {
                    xMax = e.getX();
                }
                if (e.getY() > yMax) {
                    yMax = e.getY();
                }
            }
        }

        // Midpoint of the box: elements at (0,0), (4,2) and (1,6) give x (0+4)/2 = 2 and y (0+6)/2
        // = 3.
        this.x = (xMin + xMax)/2;
        this.y = (yMin + yMax)/2;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
