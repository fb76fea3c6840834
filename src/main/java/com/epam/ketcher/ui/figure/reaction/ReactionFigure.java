package com.epam.ketcher.ui.figure.reaction;

import com.epam.ketcher.ui.figure.AbsElementFigure;

/**
 * The figure designed to display
 * the elements of the reaction
 */
public abstract class ReactionFigure extends AbsElementFigure {

    /**
     * Package-private, so only subclasses in this package can call it.
     */
    ReactionFigure(float x, float y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public ReactionFigure clone() throws CloneNotSupportedException {
        return (ReactionFigure) super.clone();
    }
}
