/*
 * Carries a structure between formats: the text that was parsed or produced, its source file, the
 * figures parsed from it, and a description.
 */
package com.epam.ketcher.data.model.format;

import com.epam.ketcher.ui.figure.IFigure;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

public class MolContainer {
    private File file;
    private String molText;
    private List<IFigure> iFigures;
    private String description;

    /**
     * Only the figures are set here, so file, molText and description stay null. The text
     * constructors instead start with an empty list and an empty description.
     */
    public MolContainer(List<IFigure> iFigures) {
        this.iFigures = iFigures;
    }

    public MolContainer(String molText, File file) {
        this.file = file;
        this.molText = molText;
        iFigures = new LinkedList<>();
        description = "";
    }

    /**
     * Behaves like the two-argument constructor with a null file.
     */
    public MolContainer(String molText) {
        this.file = null;
        this.molText = molText;
        iFigures = new LinkedList<>();
        description = "";
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public String getMolText() {
        return molText;
    }

    public void setMolText(String molText) {
        this.molText = molText;
    }

    public List<IFigure> getiFigures() {
        return iFigures;
    }

    public void setiFigures(List<IFigure> iFigures) {
        this.iFigures = iFigures;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
