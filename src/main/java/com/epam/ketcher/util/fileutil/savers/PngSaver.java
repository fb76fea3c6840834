/*
 * Renders figures onto a white bitmap sized to the element figures' bounding box and writes it as
 * a PNG. getImage computes the bounds, builds an ImageScreen for them and draws bonds before
 * everything else. save subscribes to that image and writes it under an images subfolder of
 * folderPath. Both steps are deferred until subscription.
 */
package com.epam.ketcher.util.fileutil.savers;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.epam.ketcher.data.model.format.StructureType;
import com.epam.ketcher.ui.figure.AbsElementFigure;
import com.epam.ketcher.ui.figure.IFigure;
import com.epam.ketcher.ui.figure.bond.BondFigure;
import com.epam.ketcher.ui.view.ImageScreen;
import com.epam.ketcher.ui.view.Screen;
import com.epam.ketcher.util.HeteroatomUtil;
import com.epam.ketcher.util.Renderer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import rx.Observable;

class PngSaver implements FileSaver, ImageSaver {

    /**
     * Margin added around the element bounds on every side; half of it is added again to the
     * bitmap's width and height, which is 50 after integer division.
     */
    private static final Integer PADDING = 100;
    /**
     * Quality hint passed to Bitmap.compress.
     */
    private static final Integer COMPRESS = 100;

    @Override
    public Observable<File> save(String folderPath, String fileName, int centerX, int centerY, List<IFigure> figures) {
        return getImage(folderPath, fileName, centerX, centerY, figures)
                .flatMap(bitmap -> {
                    Observable<File> observable;
                    File file;
                    try {
                        // The PNG goes in folderPath/images, not folderPath itself; mkdir makes
                        // only that last level, so folderPath must already exist for the write to
                        // succeed.
                        File mFolder = new File(folderPath, "images");
                        if (!mFolder.exists()) {
                            //noinspection ResultOfMethodCallIgnored
                            mFolder.mkdir();
                        }
                        file = new File(mFolder, fileName + StructureType.TYPE_PNG.getExpansion());
                        OutputStream fOut = new FileOutputStream(file);
                        boolean written = bitmap.compress(Bitmap.CompressFormat.PNG, COMPRESS, fOut);
                        fOut.flush();
                        fOut.close();
                        // compress reports a failed write by returning false.
                        if (!written) throw new IOException("Could not write " + file);

                        observable = Observable.just(file);
                    } catch (IOException ioException) {
                        // A write failure becomes an error emission instead of an exception thrown
                        // out of flatMap.
                        observable = Observable.error(ioException);
                    }
                    return observable;
                });
    }

    @Override
    public Observable<Bitmap> getImage(String folderPath, String fileName, int centerX, int centerY, List<IFigure> figures) {
        return Observable.fromCallable(() -> {
            Float minX = null;
            Float minY = null;
            Float maxX = null;
            Float maxY = null;

            // Only AbsElementFigure instances count toward the bounds, so bonds and other figures
            // are drawn but don't widen the image. The first element found seeds all four bounds.
            for (IFigure figure : figures) {
                if (figure instanceof AbsElementFigure) {
                    if (minX == null) minX = figure.getX();
                    if (minY == null) minY = figure.getY();
                    if (maxX == null) maxX = figure.getX();
                    if (maxY == null) maxY = figure.getY();
                    if (figure.getX() > maxX)
                        maxX = figure.getX();
                    if (figure.getY() > maxY)
                        maxY = figure.getY();
                    if (minX > figure.getX())
                        minX = figure.getX();
                    if (minY > figure.getY())
                        minY = figure.getY();
                }
            }

            // With no element figures the bounds are still null here, and unboxing them throws,
            // which fromCallable delivers as an error. Example: elements spanning x 200 to 600
            // give minX 100 and maxX 700.
            minX -= PADDING;
            maxX += PADDING;
            minY -= PADDING;
            maxY += PADDING;

            Screen imageScreen = new ImageScreen(minX, minY, maxX, maxY);
            // Width is measured from zero, not from minX: it is maxX plus 50 plus the screen's dx.
            // With maxX 700 that is 750 plus dx, before truncation to int.
            float bitmapWidth = maxX + PADDING / 2 + imageScreen.getDx();
            float bitmapHeight = maxY + PADDING / 2 + imageScreen.getDy();
            Bitmap bitmap = Bitmap.createBitmap((int) bitmapWidth, (int) bitmapHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.WHITE);
            canvas.save();

            HeteroatomUtil.updateListHydroLabel(figures, figures);

            Renderer renderer = new Renderer();

            // Bonds are drawn first so that atoms and other figures end up on top of them
            for (IFigure figure : figures) {
                if (figure instanceof BondFigure)
                    renderer.render(canvas, imageScreen, figure);
            }
            for (IFigure figure : figures) {
                if (!(figure instanceof BondFigure))
                    renderer.render(canvas, imageScreen, figure);
            }
            canvas.restore();
            return bitmap;
        });
    }

}
