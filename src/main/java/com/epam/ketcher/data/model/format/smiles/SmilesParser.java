/*
 * Converts SMILES text to figures. It asks a network service for a mol file, parses that file with
 * the parser ParserFactory picks, and tidies the result with Background.cleanUp.
 */
package com.epam.ketcher.data.model.format.smiles;

import com.epam.ketcher.data.model.format.Background;
import com.epam.ketcher.data.model.format.MolContainer;
import com.epam.ketcher.data.model.format.Parser;
import com.epam.ketcher.data.model.format.ParserFactory;
import com.epam.ketcher.rest.NetworkComponent;

import rx.Observable;
import rx.schedulers.Schedulers;

public class SmilesParser implements Parser {

    public SmilesParser() {
    }

    @Override
    public Observable<MolContainer> getFiguresObservable(MolContainer data, int centerX, int centerY) {

        // The request is subscribed on the io scheduler, and the text is trimmed before it is
        // sent.
        return NetworkComponent.getMolFile(data.getMolText().trim())
            .subscribeOn(Schedulers.io())
            .map(s -> {
                // Strips the "Ok." marker from the response.
                if (s.contains("Ok.")) {
                    s = s.replace("Ok.", "");
                }
                return s;
            })
            .flatMap(ss -> ParserFactory.getParser(new MolContainer(ss), 1.6F).getFiguresObservable(new MolContainer(ss), centerX, centerY))
            .flatMap(f -> Background.cleanUp(centerX, centerY, f.getiFigures()));
    }

    @Override
    public MolContainer getFigures(MolContainer Data, int centerX, int centerY) {
        // Only the observable path produces figures; this method returns null.
        return  null;
    }
}
