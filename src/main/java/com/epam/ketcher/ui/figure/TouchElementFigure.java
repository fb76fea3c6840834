/*
 * Element figure placed at given coordinates with a fresh DataManager sequence id and a new
 * TouchHolder as its element, drawn with the Renderer TOUCH_ELEMENT painter tag.
 */
package com.epam.ketcher.ui.figure;

import com.epam.ketcher.data.model.domain.TouchHolder;
import com.epam.ketcher.data.repository.DataManager;
import com.epam.ketcher.util.Renderer;

public class TouchElementFigure extends ElementFigure {

    public TouchElementFigure(float x, float y) {
        this.id = DataManager.get().seq();
        this.x = x;
        this.y = y;
        element = new TouchHolder();
    }

    @Override
    public Integer getPainterTag() {
        return Renderer.TOUCH_ELEMENT;
    }
}
