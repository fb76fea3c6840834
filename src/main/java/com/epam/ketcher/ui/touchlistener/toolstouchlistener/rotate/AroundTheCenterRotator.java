/*
 * Rotates every selectable figure around one chosen element, with that element's position shifted
 * into screen coordinates.
 */
package com.epam.ketcher.ui.touchlistener.toolstouchlistener.rotate;

import com.epam.ketcher.data.repository.DataManager;
import com.epam.ketcher.ui.figure.ElementFigure;
import com.epam.ketcher.ui.view.Screen;

class AroundTheCenterRotator extends Rotator {

    AroundTheCenterRotator(Screen screen, ElementFigure center) {
        super(screen);
        centerX = center.getX() + screen.getDx();
        centerY = center.getY() + screen.getDy();
        selectedFigures = DataManager.get()
                .getSelectableFigures();
    }

}
