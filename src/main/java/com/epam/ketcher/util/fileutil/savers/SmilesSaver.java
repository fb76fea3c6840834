package com.epam.ketcher.util.fileutil.savers;

import com.epam.ketcher.data.model.format.StructureType;
import com.epam.ketcher.data.model.format.mol.rxn2000.Rxn2000Generator;
import com.epam.ketcher.rest.NetworkComponent;
import com.epam.ketcher.ui.figure.IFigure;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.List;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * converts figures to SMILES and writes them to a file
 */
class SmilesSaver implements FileSaver {
    /**
     * Conversion runs when subscribed, on the io scheduler: figures become an RXN string, then the
     * network call turns it into SMILES, then the file is written.
     */
    @Override
    public Observable<File> save(String path, String name, int centerX, int centerY, List<IFigure> list) {
        return Observable.fromCallable(() -> new Rxn2000Generator(centerX, centerY, list).generate())
                .flatMap(molString -> NetworkComponent.fromMolToSmiles(molString))
                .flatMap(s -> Observable.fromCallable(() -> getFile(path, name, s)))
                .subscribeOn(Schedulers.io());
    }

    /**
     * Writes the SMILES text to the file name plus the SMILES extension inside path, creating the
     * directory if needed. A failed write throws, so the subscriber gets an error.
     */
    private File getFile(String path, String name, String body) {
        File filePath = new File(path);
        if (!filePath.exists()) {
            filePath.mkdir();
        }

        File file = new File(filePath, name + StructureType.TYPE_SMILE.getExpansion());
        FileOutputStream outputStream;
        try {
            outputStream = new FileOutputStream(file);
            PrintWriter writer = new PrintWriter(outputStream);
            writer.print(body);
            writer.flush();
            writer.close();
            outputStream.close();
            if (writer.checkError()) throw new IOException("Could not write " + file);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return file;
    }
}
