/*
 * Reaction arrow figure that rebuilds itself from its coordinates when cloned and reports the
 * renderer's arrow tag for drawing.
 */
package com.epam.ketcher.ui.figure.reaction;

import com.epam.ketcher.util.Renderer;

/**
 * Reaction Arrow
 */
public class ArrFigure extends ReactionFigure {

    public ArrFigure(float x, float y) {
        super(x, y);
    }

    @Override
    public ArrFigure clone() throws CloneNotSupportedException {
        super.clone();
        return new ArrFigure(x, y);
    }

    @Override
    public Integer getPainterTag() {
        return Renderer.ARROW_ELEMENT;
    }
}
