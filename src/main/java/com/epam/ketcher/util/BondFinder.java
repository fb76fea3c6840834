/*
 * Predicate for DataManager.find that matches bond figures touching a given element.
 */
package com.epam.ketcher.util;

import com.epam.ketcher.ui.figure.ElementFigure;
import com.epam.ketcher.ui.figure.IFigure;
import com.epam.ketcher.ui.figure.bond.BondFigure;

public class BondFinder implements IFinder {

    private ElementFigure e;

    public BondFinder(ElementFigure e) {
        this.e = e;
    }

    @Override
    public boolean compare(IFigure f) {
        if (f instanceof BondFigure) {
            BondFigure b = (BondFigure) f;
            // Matches a bond if either end equals the element, so one bond is found once even when
            // both ends are the same element.
            if (b.getTo().equals(e) || b.getFrom().equals(e)) {
                return true;
            }
        }
        return false;
    }
}
