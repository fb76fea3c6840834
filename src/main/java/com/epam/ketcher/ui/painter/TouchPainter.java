/*
 * Draws a touch figure. After the inherited painter's draw, it adds a small radius-3 marker for
 * each set selected, intersected or selected-track flag, then a dot of the inherited RADIUS with
 * paintDot, all at the screen-shifted position.
 */
package com.epam.ketcher.ui.painter;

import android.graphics.Canvas;

import com.epam.ketcher.ui.figure.AbsElementFigure;
import com.epam.ketcher.ui.figure.TouchElementFigure;
import com.epam.ketcher.ui.view.Screen;

public class TouchPainter<T extends TouchElementFigure> extends Painter<T> {

	@Override
	public void draw(Canvas canvas, Screen screen, AbsElementFigure figure) {
		super.draw(canvas, screen, figure);
		if (figure.isSelected())
			canvas.drawCircle(figure.getX() + screen.getDx(), figure.getY()
					+ screen.getDy(), 3, paintSelected);
		if (figure.isIntersect())
			canvas.drawCircle(figure.getX() + screen.getDx(), figure.getY()
					+ screen.getDy(), 3, paintIntersected);
        if (figure.isSelectedTrack())
            canvas.drawCircle(figure.getX() + screen.getDx(), figure.getY()
                    + screen.getDy(), 3, paintSelected);
        // Drawn last and always, so it paints over the markers wherever they overlap.
        canvas.drawCircle(figure.getX() + screen.getDx(), figure.getY()
                + screen.getDy(), RADIUS, paintDot);
	}
}
