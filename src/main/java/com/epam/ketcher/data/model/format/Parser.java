/*
 * Turns a MolContainer's text into figures placed around centerX and centerY. It can do this
 * directly, throwing KetcherParsingException on bad input, or as an Observable.
 */
package com.epam.ketcher.data.model.format;

import com.epam.ketcher.data.model.format.exception.KetcherParsingException;

import rx.Observable;

public interface Parser {
    MolContainer getFigures(MolContainer molContainer, int centerX, int centerY)
            throws KetcherParsingException;

    Observable<MolContainer> getFiguresObservable(MolContainer molContainer, int centerX,
                                                     int centerY);
}
