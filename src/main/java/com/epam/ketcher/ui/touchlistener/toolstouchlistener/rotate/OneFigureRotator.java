/*
 * Rotates the selectable figures around their common centre, which CollectionCenterFinder works
 * out and which is then shifted by the screen offset into screen coordinates.
 */
package com.epam.ketcher.ui.touchlistener.toolstouchlistener.rotate;

import com.epam.ketcher.data.repository.DataManager;
import com.epam.ketcher.ui.figure.IFigure;
import com.epam.ketcher.ui.view.Screen;
import com.epam.ketcher.util.CollectionCenterFinder;

class OneFigureRotator extends Rotator {

    OneFigureRotator(Screen screen) {
        super(screen);
        CollectionCenterFinder<IFigure> finder = new CollectionCenterFinder<>(DataManager.get().getSelectableFigures());
        centerX = finder.getX() + screen.getDx();
        centerY = finder.getY() + screen.getDy();
        selectedFigures = DataManager.get()
                .getSelectableFigures();
    }

}
