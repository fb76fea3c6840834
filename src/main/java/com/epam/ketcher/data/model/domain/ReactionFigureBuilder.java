/*
 * Creates reaction-scheme figures at a given point for the type fixed at construction: ARROW
 * yields an ArrFigure and PLUS yields a PlusFigure.
 */
package com.epam.ketcher.data.model.domain;

import com.epam.ketcher.ui.figure.reaction.ArrFigure;
import com.epam.ketcher.ui.figure.reaction.PlusFigure;
import com.epam.ketcher.ui.figure.reaction.ReactionFigure;
import com.epam.ketcher.ui.figure.reaction.ReactionFigureType;

public class ReactionFigureBuilder {

    private ReactionFigureType type;

    public ReactionFigureBuilder(ReactionFigureType type){
        this.type = type;
    }

    /**
     * Any other type returns null, so callers must check the result.
     */
    public ReactionFigure buildFigure(float x, float y){
        if(type == ReactionFigureType.ARROW) return new ArrFigure (x,y);
        else if(type == ReactionFigureType.PLUS) return new PlusFigure (x,y);
        else return null;
    }
}
