/*
 * Rotates every figure in the drawing, not only the selectable ones, around the centre of all
 * figures. CollectionCenterFinder finds that centre, and it is shifted by the screen offset into
 * screen coordinates.
 */
package com.epam.ketcher.ui.touchlistener.toolstouchlistener.rotate;

import com.epam.ketcher.data.repository.DataManager;
import com.epam.ketcher.ui.figure.IFigure;
import com.epam.ketcher.ui.view.Screen;
import com.epam.ketcher.util.CollectionCenterFinder;

class WholeRotator extends Rotator {

    WholeRotator(Screen screen) {
        super(screen);
        CollectionCenterFinder<IFigure> finder = new CollectionCenterFinder<>(DataManager.get().getFigures());
        selectedFigures = DataManager.get()
                .getFigures();
        centerX = finder.getX() + screen.getDx();
        centerY = finder.getY() + screen.getDy();
    }

}
