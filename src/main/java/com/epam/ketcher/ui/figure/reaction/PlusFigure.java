/*
 * Reaction plus sign figure; cloning returns a new PlusFigure at the same x and y, and drawing
 * uses the renderer's plus tag.
 */
package com.epam.ketcher.ui.figure.reaction;

import com.epam.ketcher.util.Renderer;

/**
 * Reaction Plus markup element
 */
public class PlusFigure extends ReactionFigure {

    public PlusFigure(float x, float y) {
        super(x, y);
    }


    @Override
    public PlusFigure clone() throws CloneNotSupportedException {
        return new PlusFigure(x, y);
    }

    @Override
    public Integer getPainterTag() {
        return Renderer.PLUS_ELEMENT;
    }
}
