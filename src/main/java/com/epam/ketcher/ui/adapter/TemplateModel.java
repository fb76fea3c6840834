package com.epam.ketcher.ui.adapter;

import java.util.Date;

/**
 * A saved structure file in the app's folder: its name, when it changed, and whether it is
 * selected in the list.
 */
public class TemplateModel {
    private final String fileName;
    private final Date dateChange;
    private boolean selected;

    public TemplateModel(String fileName, Date dateChange) {
        this.fileName = fileName;
        this.dateChange = dateChange;
    }

    public String getFileName() {
        return fileName;
    }

    public Date getDateChange() {
        return dateChange;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
