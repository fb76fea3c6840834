/*
 * Saves figures by letting Mol2000Generator build and write a file into folderPath; the work is
 * deferred until subscription and runs on the subscribing thread.
 */
package com.epam.ketcher.util.fileutil.savers;

import com.epam.ketcher.data.model.format.mol.mol2000.Mol2000Generator;
import com.epam.ketcher.ui.figure.IFigure;

import java.io.File;
import java.util.List;

import rx.Observable;

class MolSaver implements FileSaver {

    @Override
    public Observable<File> save(String folderPath, String fileName, int centerX, int centerY, List<IFigure> figures) {
        return Observable.fromCallable(() -> new Mol2000Generator(centerX, centerY, figures).generateFile(new File(folderPath), fileName));
    }

}
