/*
 * Base for format writers: subclasses receive the drawing centre and the figure collection in the
 * constructor, then turn them into text with generate or into a file with generateFile.
 */
package com.epam.ketcher.data.model.format;

import com.epam.ketcher.ui.figure.IFigure;

import java.io.File;
import java.util.Collection;

public abstract class Generator {

    protected int centerX;
    protected int centerY;
    protected Collection<IFigure> figures;
    protected final String APP_NAME = "Ketcher";
    protected final String EMPTY_STRING = "";

    public Generator(final int centerX, final int centerY,
                     final Collection<IFigure> figures) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.figures = figures;
    }

    public abstract String generate();

    public abstract File generateFile(File file, final String fileLabel);
}
