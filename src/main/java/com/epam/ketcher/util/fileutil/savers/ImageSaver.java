/*
 * Contract for savers that can render the figure list into an in-memory Bitmap instead of a file.
 */
package com.epam.ketcher.util.fileutil.savers;

import android.graphics.Bitmap;

import com.epam.ketcher.ui.figure.IFigure;

import java.util.List;

import rx.Observable;

interface ImageSaver {
    Observable<Bitmap> getImage(String receivedPath, String receivedFileName, int centerX, int centerY, List<IFigure> figures);
}
