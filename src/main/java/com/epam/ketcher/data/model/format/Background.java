/*
 * Static entry points that run structure work off the main thread with RxJava: network clean-up of
 * the drawn figures, PNG upload and status polling, parsing text into figures, and saving to a
 * file. Network results pass through cache() so later subscribers reuse one response rather than
 * repeating the call. A static map lets one component store an Observable under a key for another
 * component to collect once.
 */
package com.epam.ketcher.data.model.format;

import com.epam.ketcher.data.model.format.mol.rxn2000.Rxn2000Generator;
import com.epam.ketcher.rest.NetworkComponent;
import com.epam.ketcher.ui.figure.IFigure;
import com.epam.ketcher.util.FigureCloneUtil;
import com.epam.ketcher.util.fileutil.savers.SaverFactory;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.schedulers.Schedulers;

public class Background {

    public static final String OK_RESPONSE = "Ok.";
    private static Map<String, Observable> observableMap = new HashMap<>();

    /**
     * Builds RXN text from the figures at subscription time (defer) on the io scheduler and sends
     * it as a MOL-output request. The returned struct is then parsed with scale 1.6 around centerX
     * and centerY.
     */
    public static Observable<MolContainer> cleanUp(final int centerX, final int centerY, List<IFigure> figureHolders) {
        return Observable.defer(() -> Observable.just(new Rxn2000Generator(0, 0,
                FigureCloneUtil.copy(figureHolders)).generateWithSave(false)))
                .subscribeOn(Schedulers.io())
                .map(molText -> new StructModelRequest(molText, StructModelRequest.OUTPUT_MOL))
                .flatMap(structModelRequest -> NetworkComponent.cleanUp(structModelRequest))
                .cache()
                .map(response -> response.struct)
                .flatMap(molText -> ParserFactory.getParser(new MolContainer(molText), 1.6f).getFiguresObservable(new MolContainer(molText), centerX, centerY))
                .map(iCurrentBackgrFigureHolders -> iCurrentBackgrFigureHolders);
    }

    /**
     * Once "Ok." is present, every "Ok." is removed.
     */
    public static Observable<String> sendPng(String filePath) {
        return Observable.just(filePath).subscribeOn(Schedulers.io())
                .flatMap(path -> NetworkComponent.sendPng(path))
                .cache()
                .map(id -> {
                    String answer = id;
                    if (answer.contains(OK_RESPONSE)) {
                        answer = answer.replace(OK_RESPONSE, "");
                    }
                    return answer;
                });
    }

    /**
     * Same shape as sendPng: every "Ok." is stripped from the status text before it is emitted.
     */
    public static Observable<String> getPngStatus(String id) {
        return Observable.just(id).subscribeOn(Schedulers.io())
                .flatMap(newId -> NetworkComponent.getPngStatus(newId))
                .cache()
                .map(status -> {
                    String answer = status;
                    if (answer.contains(OK_RESPONSE)) {
                        answer = answer.replace(OK_RESPONSE, "");
                    }
                    return answer;
                });
    }

    public static Observable<MolContainer> parse(MolContainer molContainer, int centerX, int centerY) {
        return ParserFactory.getParser(molContainer).getFiguresObservable(molContainer, centerX, centerY);
    }

    public static Observable<File> save(StructureType structureType, String dirPath, String fileName, List<IFigure> figureHolders,
                                        int centerX, int centerY) {
        return SaverFactory.createSaver(structureType)
                .save(dirPath, fileName, centerX, centerY, FigureCloneUtil.copy(figureHolders));
    }


    /**
     * Replaces any Observable already stored under the same key.
     */
    public static void cache(String ley, Observable observable) {
        observableMap.put(ley, observable);
    }


    /**
     * Removes the entry as it reads it, so each cached Observable is handed out once; a second
     * call or an unknown key returns null.
     */
    public static Observable fromCache(String key) {
        return observableMap.remove(key);
    }
}
