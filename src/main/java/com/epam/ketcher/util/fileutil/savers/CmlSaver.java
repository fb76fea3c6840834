/*
 * Saves figures as a CML file by handing the centre and figures to CmlGenerator, which writes into
 * folderPath; nothing runs until the Observable is subscribed.
 */
package com.epam.ketcher.util.fileutil.savers;

import com.epam.ketcher.data.model.format.cml.CmlGenerator;
import com.epam.ketcher.ui.figure.IFigure;

import java.io.File;
import java.util.List;

import rx.Observable;

class CmlSaver implements FileSaver {

    @Override
    public Observable<File> save(String folderPath, String fileName, int centerX, int centerY, List<IFigure> figures) {
        return Observable.fromCallable(() -> new CmlGenerator(centerX, centerY, figures).generateFile(new File(folderPath), fileName));
    }

}
