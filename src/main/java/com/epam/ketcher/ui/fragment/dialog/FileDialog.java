/*
 * Shows a browsable list of the files in a directory and reports the chosen file's path to a
 * listener. The starting directory is the one from FileUtil.getKetcherPath(), or the path saved in
 * the instance state. onCreateView binds the views, wires the list and buttons, and fills the
 * files list that the adapter displays. Entering a directory or pressing Back changes currentPath,
 * and rebuildFiles then refills that same list in place. The title tracks the listed directory,
 * and rebuildFiles relies on it to recover from an unreadable folder. OK passes the adapter's
 * selected file to the listener set through setOpenDialogListener.
 */
package com.epam.ketcher.ui.fragment.dialog;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.epam.ketcher.R;
import com.epam.ketcher.ui.adapter.FileListAdapter;
import com.epam.ketcher.util.fileutil.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class FileDialog extends DialogFragment {
    /**
     * The directory being listed, saved as "filePath" in onSaveInstanceState and read back in
     * onCreateView.
     */
    private String currentPath = FileUtil.getKetcherPath();//NOSONAR
    private List<File> files = new ArrayList<>();//NOSONAR
    private FileListAdapter adapter;//NOSONAR
    /**
     * May stay null, in which case OK only closes the dialog.
     */
    private OnFileSelectedListener listener; //NOSONAR

    @BindView(R.id.titleTextView)
    TextView title;
    @BindView(R.id.fileListView)
    ListView listView;
    @BindView(R.id.backButton)
    Button backButton;
    @BindView(R.id.cancelButton)
    Button cancelButton;
    @BindView(R.id.okButton)
    Button okButton;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        final View view =
            inflater.inflate(R.layout.dialog_file_manager, container, false);

        ButterKnife.bind(this, view);

        // Restoring the path keeps the user in the same folder after the fragment is recreated.
        if (savedInstanceState != null) {
            String savedPath = savedInstanceState.getString("filePath");

            if (savedPath != null) {
                currentPath = savedPath;
            }
        }

        title.setText(currentPath);
        listView.setOnItemClickListener((parent, view1, position, id) -> clickOnListItem(parent, view1, position, id));
        okButton.setOnClickListener(v -> clickOk());
        backButton.setOnClickListener(v -> goBack());
        cancelButton.setOnClickListener(v -> dismiss());

        // The adapter holds this same list, and rebuildFiles refills it in place, so the list must
        // not be reassigned. A folder that can't be listed, e.g. without the storage permission,
        // opens empty.
        try {
            files.addAll(getFiles(currentPath));
        } catch (NullPointerException exception) {
            Toast.makeText(getActivity(), getActivity().getResources().getString(android.R.string.unknownName), Toast.LENGTH_SHORT).show();
        }
        adapter = new FileListAdapter(getActivity().getApplicationContext(), files);
        listView.setAdapter(adapter);

        return view;
    }

    /**
     * Moves up one level, for example from /sdcard/ketcher to /sdcard. At the root getParentFile
     * returns null, so Back does nothing there.
     */
    private void goBack() {
        File file = new File(currentPath);
        File parentDirectory = file.getParentFile();

        if (parentDirectory != null) {
            currentPath = parentDirectory.getPath();

            rebuildFiles((FileListAdapter) listView.getAdapter());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("filePath", currentPath);
    }

    /**
     * A click on a file only selects it. A click on a directory enters it, and rebuildFiles then
     * resets the selection for the new list.
     */
    final void clickOnListItem(AdapterView<?> parent, View view, int position, long id) {
        adapter.select(position);
        adapter.notifyDataSetChanged();

        File file = adapter.getItem(position);

        if (file.isDirectory()) {
            currentPath = file.getPath();
            rebuildFiles(adapter);
        }
    }

    private void clickOk() {
        // When no file is selected or no listener is set, OK only closes the dialog.
        File file = adapter.getSelectedItem();

        if (listener != null && file != null) {
            listener.onSelectedFile(file.toString());
        }

        dismiss();
    }

    private List<File> getFiles(String path) {
        final File directory = new File(path);
        // listFiles() returns null when the path can't be listed, and Arrays.asList then throws
        // NullPointerException. rebuildFiles then keeps the list and goes back to the shown path.
        List<File> fileList = Arrays.asList(directory.listFiles());

        // Sorting in place works because Arrays.asList is fixed-size but writable. Directories
        // come before files, and entries of the same kind compare by full path string. For
        // example, the directory /x/zeta precedes the file /x/alpha.txt, and /x/A.mol precedes
        // /x/a.mol because uppercase sorts first.
        Collections.sort(fileList,
            (left, right) -> left.isDirectory() && right.isFile() ? -1 :
                left.isFile() && right.isDirectory() ? 1 :
                    left.getPath().compareTo(right.getPath()));
        return fileList;
    }

    private void rebuildFiles(FileListAdapter adapter) {
        try {
            // The new listing is fetched before the list is cleared, so a failure leaves the old
            // entries on screen.
            List<File> newFiles = getFiles(currentPath);
            files.clear();
            files.addAll(newFiles);

            // Index -1 matches no position, so no old selection carries over into the new list.
            adapter.select(-1);
            adapter.notifyDataSetChanged();
            title.setText(currentPath);
        } catch (NullPointerException exception) {
            // The title still shows the directory whose files are listed.
            currentPath = title.getText().toString();
            final String errorRead = getActivity().getResources().getString(android.R.string.unknownName);

            Toast.makeText(getActivity(), errorRead, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns the dialog so the call can be chained when the dialog is created.
     */
    public FileDialog setOpenDialogListener(OnFileSelectedListener listener) {
        this.listener = listener;
        return this;
    }

    public interface OnFileSelectedListener {
        /**
         * @param path path in file system.
         */
        void onSelectedFile(String path);
    }
}
