/*
 * Shows a list of files as one text row each and highlights a single selected position. select
 * only stores the position, so the owner must refresh the list to repaint it. The position indexes
 * the shared list, so it has to be reset when that list is refilled, or getSelectedItem returns
 * another file or fails.
 */
package com.epam.ketcher.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.epam.ketcher.R;

import java.io.File;
import java.util.List;

/**
 * FileDialog's list. It shows the caller's own list, which the dialog refills in place, and
 * highlights one selected row.
 */
public class FileListAdapter extends BaseAdapter {

    private final Context context;
    private final List<File> files;
    private int selected = -1;

    public FileListAdapter(Context context, List<File> files) {
        this.context = context;
        this.files = files;
    }

    /**
     * -1 clears the selection.
     */
    public void select(int position) {
        selected = position;
    }

    public File getSelectedItem() {
        return selected == -1 ? null : files.get(selected);
    }

    @Override
    public int getCount() {
        return files.size();
    }

    @Override
    public File getItem(int position) {
        return files.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused, with only its text and background reset.
        TextView view = (TextView) convertView;
        if (view == null) {
            view = (TextView) LayoutInflater.from(context).inflate(R.layout.file_list_item, parent, false);
        }
        File file = getItem(position);
        // Folders end with a slash.
        view.setText(file.isDirectory() ? file.getName() + "/" : file.getName());
        // Every row sets its background, so a recycled row never keeps an old highlight.
        view.setBackgroundColor(position == selected
                ? ContextCompat.getColor(context, R.color.selected_item) : Color.TRANSPARENT);
        return view;
    }
}
