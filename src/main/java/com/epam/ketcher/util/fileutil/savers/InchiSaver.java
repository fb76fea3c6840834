/*
 * Converts figures into an InChI file in three steps: Mol2000Generator builds the MOL text,
 * NetworkComponent.fromMolToInchi turns it into InChI text, and getFile writes that text to disk.
 * Each step waits for the previous one through flatMap, and any error stops the chain and reaches
 * the subscriber.
 */
package com.epam.ketcher.util.fileutil.savers;

import com.epam.ketcher.data.model.format.StructureType;
import com.epam.ketcher.data.model.format.mol.mol2000.Mol2000Generator;
import com.epam.ketcher.rest.NetworkComponent;
import com.epam.ketcher.ui.figure.IFigure;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.List;

import rx.Observable;
import rx.schedulers.Schedulers;

class InchiSaver implements FileSaver {

    @Override
    public Observable<File> save(String folderPath, String fileName, int centerX, int centerY, List<IFigure> figures) {
        // subscribeOn moves the whole chain onto the io scheduler, including MOL generation and
        // the final write; the caller still chooses where results are observed.
        return Observable.fromCallable(() -> new Mol2000Generator(centerX, centerY, figures).generate())
                .flatMap(NetworkComponent::fromMolToInchi)
                .flatMap(s -> Observable.fromCallable(() -> getFile(folderPath, fileName, s)))
                .subscribeOn(Schedulers.io());

    }

    /**
     * Writes body straight into folderPath, and mkdir creates one level only. A failed write
     * throws, so the subscriber gets an error instead of the File.
     */
    private File getFile(String folderPath, String fileName, String body) {
        File path = new File(folderPath);
        if (!path.exists()) {
            path.mkdir();
        }
        File file = new File(path, fileName + StructureType.TYPE_INCHI.getExpansion());

        try {
            FileOutputStream out = new FileOutputStream(file);
            PrintWriter pw = new PrintWriter(out);
            pw.print(body);
            pw.flush();
            pw.close();
            out.close();
            // PrintWriter never throws on write errors and only sets a flag, so checkError is the
            // only way to detect one.
            if (pw.checkError()) throw new IOException("Could not write " + file);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return file;
    }
}
