/*
 * Turns the trimmed text of a MolContainer into drawable figures by way of a network call.
 * NetworkComponent.getMolFile receives the text and runs on the io scheduler. Any "Ok." marker in
 * its reply is stripped. The remaining text goes to whichever parser ParserFactory picks for it at
 * scale 1.6. That parser's figures are then passed to Background.cleanUp with the same center
 * point. Only the observable path does this work; getFigures returns null.
 */
package com.epam.ketcher.data.model.format.inchi;

import com.epam.ketcher.data.model.format.Background;
import com.epam.ketcher.data.model.format.MolContainer;
import com.epam.ketcher.data.model.format.Parser;
import com.epam.ketcher.data.model.format.ParserFactory;
import com.epam.ketcher.rest.NetworkComponent;

import rx.Observable;
import rx.schedulers.Schedulers;

public class InchiParser implements Parser {

    @Override
    public Observable<MolContainer> getFiguresObservable(MolContainer data, int centerX, int centerY) {
        return NetworkComponent.getMolFile(data.getMolText().trim())
                .subscribeOn(Schedulers.io())
                .map(s -> {
                    // String.replace removes every occurrence of "Ok.", not just a leading one, so
                    // "Ok.abc" becomes "abc".
                    if (s.contains("Ok."))
                        return s.replace("Ok.", "");
                    return s;
                })
                .flatMap(ss -> ParserFactory.getParser(new MolContainer(ss), 1.6F)
                        .getFiguresObservable(new MolContainer(ss), centerX, centerY))
                .flatMap(f -> Background.cleanUp(centerX, centerY, f.getiFigures()));
    }

    @Override
    public MolContainer getFigures(MolContainer Data, int centerX, int centerY) {
        return null;
    }

}
