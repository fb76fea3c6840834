/*
 * Contract for drawing one figure type onto a canvas, offset by the screen's dx and dy.
 */
package com.epam.ketcher.ui.painter;

import android.graphics.Canvas;

import com.epam.ketcher.ui.figure.IFigure;
import com.epam.ketcher.ui.view.Screen;

public interface IPainter<T extends IFigure> {

    void draw(Canvas canvas, Screen screen, T figure);
}
