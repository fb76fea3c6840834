/*
 * Adds area selection: seed initial points, draw, init against a Screen, prepare the selection,
 * then ask per element figure; refresh undoes init.
 */
package com.epam.ketcher.ui.figure;

import android.graphics.Canvas;

import com.epam.ketcher.ui.view.Screen;

public interface ISelector extends IFigure {
    void setInitialPoints(Screen screen, float x, float y);

    void draw(Canvas canvas, Screen screen);

    boolean isInit();

    void refresh();

    void init(Screen screen);

    void prepareSelection(Screen screen);

    boolean isSelected(Screen screen, AbsElementFigure painter);
}
