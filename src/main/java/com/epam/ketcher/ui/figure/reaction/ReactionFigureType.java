package com.epam.ketcher.ui.figure.reaction;

/**
 * Contains a type of the {@link ReactionFigure}
 */
public enum ReactionFigureType {
    /**
     * The two kinds of reaction markup: an arrow and a plus sign.
     */
    ARROW,
    PLUS;
}
