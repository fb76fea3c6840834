/*
 * Common contract for savers that turn a figure list into a file, delivered lazily through an
 * Observable.
 */
package com.epam.ketcher.util.fileutil.savers;

import com.epam.ketcher.ui.figure.IFigure;

import java.io.File;
import java.util.List;

import rx.Observable;

public interface FileSaver {
    Observable<File> save(String folderPath, String fileName, int centerX, int centerY, List<IFigure> figures);
}
