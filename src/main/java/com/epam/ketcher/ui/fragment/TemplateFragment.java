/*
 * Lists the saved template files in a grid, filters them by name, and lets the user copy, share or
 * delete the one that is selected. onViewCreated shows a progress dialog and calls getNameFiles,
 * which checks the write-storage permission, loads the file list asynchronously and hands it to
 * setAdapter. setAdapter sorts the list newest first, restores the saved selection and builds a
 * new TemplateAdapter over it. The static templateModels holds the full list while the adapter may
 * show only the filtered part, so copy, delete and share edit both. showSearch switches the menu
 * between its search group and its selection group, so the menu must be built before showSearch is
 * called.
 */
package com.epam.ketcher.ui.fragment;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v13.app.FragmentCompat;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.epam.ketcher.R;
import com.epam.ketcher.data.model.format.Background;
import com.epam.ketcher.data.model.format.MolContainer;
import com.epam.ketcher.data.repository.DataManager;
import com.epam.ketcher.data.repository.TemplateManager;
import com.epam.ketcher.ui.activity.drawactivity.DrawActivity;
import com.epam.ketcher.ui.adapter.TemplateAdapter;
import com.epam.ketcher.ui.adapter.TemplateModel;
import com.epam.ketcher.ui.fragment.dialog.DeleteDialog;
import com.epam.ketcher.ui.fragment.dialog.SaveDialog;
import com.epam.ketcher.util.KetcherMessageException;
import com.epam.ketcher.util.OpenFileSubscribeUtil;
import com.epam.ketcher.util.fileutil.FileUtil;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class TemplateFragment extends Fragment implements FragmentCompat.OnRequestPermissionsResultCallback {

    /**
     * Request code sent with the storage permission request in getNameFiles.
     */
    private static final int REQUEST_WRITE_STORAGE = 112 ;
    /**
     * Static, so every instance of this fragment in the process shares one list; it holds all
     * templates unfiltered and newest first, and getNameFiles replaces it.
     */
    private static List<TemplateModel> templateModels;
    /**
     * Assigned in onCreateOptionsMenu and null until then, which is why onResume and setAdapter
     * check it before use.
     */
    SearchView searchView;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.iconLogo)
    View iconLogo;
    private TemplateAdapter templateAdapter;
    /**
     * Current search text; it is null until the user types or state is restored, and it is saved
     * only when non-empty.
     */
    private String query;
    /**
     * Kept so onStop can stop a list load that is still running.
     */
    private Subscription listFileSubscribtion;
    /**
     * File name to mark as selected when setAdapter runs; restored from saved state, where
     * getString gives null for a missing key and then no model matches.
     */
    private String selectedElement = "";
    /**
     * Captured from the adapter when a menu item is chosen; the delete listener reads it after the
     * user confirms.
     */
    private String selectedFileName;
    private Menu menu;
    private ProgressDialog progressDialog;
    /**
     * The same listener serves a newly shown delete dialog and one found again after the view is
     * recreated, so a confirmation always deletes selectedFileName.
     */
    DeleteDialog.OnDialogResultListener onDialogResultListener = new DeleteDialog.OnDialogResultListener() {
        @Override
        public void onPositiveResult() {
            delete(selectedFileName);
        }

        @Override
        public void onNegativeResult() {
        }
    };

    /**
     * The flag is later passed to DataManager's clear when a template is opened in onItemSelected.
     */
    public static Fragment newInstance(boolean isNeedClearUndoBackstack) {
        Bundle arguments = new Bundle();
        arguments.putBoolean("IE_CLEAR_BACKSTACK", isNeedClearUndoBackstack);

        Fragment fragment = new TemplateFragment();
        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Restores the selected file and the query, which setAdapter and the search view's posted
        // callback read later.
        if (savedInstanceState != null) {
            selectedElement = savedInstanceState.getString("IS_SELECTED_ELEMENT");
            query = savedInstanceState.getString("IS_QUERY");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.template_fragment_main,container,false);
        // The instance survives configuration changes, so fields such as templateAdapter and query
        // outlive the recreated view.
        setRetainInstance(true);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be bound before getNameFiles, because setAdapter uses recyclerView and
        // iconLogo.
        ButterKnife.bind(this, view);
        setHasOptionsMenu(true);

        // getNameFiles dismisses this dialog on each path: success, load error, and missing
        // permission.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getResources().getString(R.string.text_waiting));
        progressDialog.show();

        getNameFiles();
        // After recreation, a delete dialog still on screen gets the listener again so its result
        // reaches this fragment.
        Fragment deleteDialog = getActivity().getSupportFragmentManager().findFragmentByTag("TAG_DELETE_DIALOG");
        if (deleteDialog != null) {
            ((DeleteDialog) deleteDialog).setOnDialogResultListener(onDialogResultListener);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The selected name is read before every item, including those passed to super, so the
        // delete listener sees the current selection.
        selectedFileName = templateAdapter.getSelectedFileName();
        switch (item.getItemId()) {
            case R.id.copy:
                return copy(selectedFileName);
            case R.id.share:
                return share(selectedFileName);
            case R.id.delete:
                DeleteDialog deleteDialog = new DeleteDialog();
                deleteDialog.setOnDialogResultListener(onDialogResultListener);
                deleteDialog.show(getActivity().getSupportFragmentManager(), "TAG_DELETE_DIALOG");
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Loads the selected file into DataManager through createSubscribe's subscriber, then opens
     * SaveDialog, whose subscriber receives the saved File. The menu then returns to search mode,
     * and the method returns true to consume the menu event.
     */
    public boolean share(String selectedName) {
        OpenFileSubscribeUtil openFileSubscribeUtil = new OpenFileSubscribeUtil(createSubscribe(), false);
        openFileSubscribeUtil.createObsrvableForOpenFile(getActivity(), selectedName);

        SaveDialog dialog = new SaveDialog();
        Subscriber<File> subscribeToSaveDialog = new Subscriber<File>() {
            @Override
            public void onCompleted() {
                Background.fromCache("CACHE_SAVE_DIALOG");
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // IOException gives the network message, KetcherMessageException gives its own
                // string resource, and any other error gives the generic error text.
                if (e instanceof IOException) {
                    Toast.makeText(getActivity().getApplicationContext(), getResources().getString(R.string.network_is_not_available), Toast.LENGTH_LONG).show();
                } else if(e instanceof KetcherMessageException) {
                    KetcherMessageException ex = (KetcherMessageException) e;
                    Toast.makeText(getActivity().getApplicationContext(), getResources().getString(ex.getMessageRes()), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getActivity().getApplicationContext(), getResources().getString(R.string.error), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onNext(File file) {
                // A saved file may be a template in the Ketcher folder, so it may be added to the
                // list.
                addSavedFileToModel(file, dialog);
            }
        };
        dialog.setSubscruber(subscribeToSaveDialog);
        dialog.show(getActivity().getFragmentManager(), "TAG_SAVE_IMAGE_DIALOG");

        showSearch(true);

        return true;
    }

    /**
     * Lists a file only if its extension lacks "png" and its parent folder plus "/" equals the
     * Ketcher path. For "a.b.mol", lastIndexOf gives the dot before "mol", and the extension is
     * "mol". A name like ".mol" has its dot at index 0, so its extension stays empty. The dialog
     * is dismissed in every case.
     */
    private void addSavedFileToModel(File file, SaveDialog dialog) {

        showSearch(true);

        String extension = "";
        int i = file.getName().lastIndexOf('.');
        if (i > 0) {
            extension = file.getName().substring(i + 1);
        }
        // only non-image files saved into the Ketcher folder are shown as templates
        if (!extension.contains("png") && (file.getParent() + "/").equals(FileUtil.getKetcherPath())) {
            // An entry with the same name is dropped from both the list and the adapter at the
            // same index, so an overwrite does not show twice.
            int index = 0;
            for (TemplateModel model : templateModels) {
                if (model.getFileName().equals(file.getName())) {
                    templateModels.remove(index);
                    templateAdapter.removeItem(index);
                    break;
                }
                index++;
            }
            TemplateModel currentModel = new TemplateModel(file.getName(), FileUtil.getModifiedDate(file.getName()));
            templateModels.add(0, currentModel);
            // The negated compare sorts newest first. For dates 5 and 9, compare(5, 9) is
            // positive, so 9 comes first; num is then where the new model landed.
            Collections.sort(templateModels, (x, y) -> -x.getDateChange().compareTo(y.getDateChange()));
            final int num =  templateModels.indexOf(currentModel);
            // Adapter changes and scrolling run on the UI thread.
            getActivity().runOnUiThread(() -> {
                templateAdapter.addElementToNum(currentModel, num);
                recyclerView.scrollToPosition(num);
            });
        }
        dialog.dismiss();
    }

    /**
     * FileUtil.createCopyFile returns the copy's name, or null when no copy was made.
     */
    public boolean copy(String selectedName) {
        String name = FileUtil.createCopyFile(selectedName);
        // No copy could be made, so none is listed.
        if (name == null) {
            Toast.makeText(getActivity(), R.string.error, Toast.LENGTH_SHORT).show();
            return true;
        }
        // The reloaded list is cached under the same key as getNameFiles. Its contents are not
        // used; the emission only triggers inserting the copy's model into templateModels at its
        // sorted place.
        Observable<List<TemplateModel>> cacheObservable =  FileUtil.getListMolFile()
                .observeOn(AndroidSchedulers.mainThread());

        Background.cache("CACHE_TEMPLATE_FRAGMENT", cacheObservable);

        cacheObservable.subscribe(success -> {
            TemplateModel currentModel = new TemplateModel(name, FileUtil.getModifiedDate(name));
            templateModels.add(0, currentModel);
            Collections.sort(templateModels, (x, y) -> -x.getDateChange().compareTo(y.getDateChange()));
            final int num =  templateModels.indexOf(currentModel);
            getActivity().runOnUiThread(
                    () -> {
                        templateAdapter.addElementToNum(currentModel, num);
                        recyclerView.scrollToPosition(num);
                    });
            // Clears the selection, since the copy is now the newest item.
            showSearch(true);
        });
        return true;
    }

    /**
     * Deletes the file and removes the first model with that name. The adapter is then given the
     * list filtered by the current query; a null query becomes "", which every name contains.
     */
    public boolean delete(String selectedName) {
        FileUtil.deleteFile(selectedName);
        // Sorting keeps the list in the newest-first order setAdapter used.
        Collections.sort(templateModels, (x, y) -> -x.getDateChange().compareTo(y.getDateChange()));

        for (int i = 0; i < templateModels.size(); i++) {
            if (templateModels.get(i).getFileName().equals(selectedName)) {
                templateModels.remove(i);
                break;
            }
        }
        // While a search narrows the list, the adapter's positions differ from templateModels'.
        templateAdapter.animateTo(filter(templateModels, query == null ? "" : query));
        showSearch(true);
        return true;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.template_menu, menu);

        this.menu = menu;

        // The search view starts collapsed and empty each time the menu is built; the listener is
        // set after this, so the reset does not refilter.
        searchView =
                (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setQuery("", true);
        searchView.setIconified(true);
        searchView.clearFocus();

        searchView.setOnQueryTextListener(
                new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String query) {
                        // Returning false leaves submit handling to the SearchView.
                        return false;
                    }

                    @Override
                    public boolean onQueryTextChange(String newText) {

                        // Every keystroke stores the text and refilters, so query always matches
                        // the field.
                        query = newText;
                        findQuery();
                        return false;
                    }
                });

        // An empty selected name shows the search group; any other name shows the selection group.
        if (templateAdapter.getSelectedFileName().equals("")) {
            showSearch(true);
        } else {
            showSearch(false);
        }
        // Posted so it runs after the search view is set up. A restored query expands the view,
        // refills it and refilters, and setQuery also reaches onQueryTextChange.
        searchView.post(() -> {
            if (query != null && !query.isEmpty()) {
                searchView.setIconified(false);
                searchView.setQuery(query, true);
                searchView.clearFocus();
                findQuery();
            }
        });
    }

    /**
     * Filters the full list by query and scrolls to the top. query must not be null, because
     * filter lowercases it; each caller either sets it or checks it first.
     */
    private void findQuery() {
        List<TemplateModel> filteredModelList = filter(templateModels, query);
        templateAdapter.animateTo(filteredModelList);
        recyclerView.scrollToPosition(0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // With an active query and the menu built only the filter is reapplied; otherwise the file
        // list is loaded again, and a menu built later restores the query.
        if (query != null && !query.isEmpty() && searchView != null) {
            searchView.setIconified(false);
            searchView.setQuery(query, true);
            searchView.clearFocus();
            findQuery();
        } else {
            getNameFiles();
        }
    }

    /**
     * Without the permission, it asks for it and shows an empty list. With it, setAdapter first
     * runs on an empty list, and the load callback replaces the list and rebuilds the adapter when
     * the files arrive.
     */
    private void getNameFiles() {

        boolean isPermissionGranted = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;

        if (!isPermissionGranted) {
            ActivityCompat.requestPermissions(getActivity(),
                    new String[] {
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    }, REQUEST_WRITE_STORAGE);
        }
        if (isPermissionGranted) {
            templateModels = new LinkedList<>();

            Observable<List<TemplateModel>> observableList = FileUtil.getListMolFile()
                    .observeOn(AndroidSchedulers.mainThread());
            Background.cache("CACHE_TEMPLATE_FRAGMENT", observableList);

            listFileSubscribtion = observableList.subscribe(
                            (success) -> {
                                // A result that arrives after detach is dropped; the progress
                                // dialog is closed either way.
                                if (!isDetached()) {
                                    // The emitted list itself becomes the shared list, so later
                                    // sorts, inserts and removals act on it.
                                    templateModels = success;
                                    setAdapter();
                                }
                                progressDialog.dismiss();
                                },
                            throwable -> {
                                throwable.printStackTrace();
                                progressDialog.dismiss();
                            }
                    );

        } else {
            templateModels = new LinkedList<>();
            progressDialog.dismiss();
        }
        // Runs in both branches, so the grid always has an adapter before the async result comes
        // back.
        setAdapter();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops delivery of a pending load; onResume loads again unless a query is active.
        if (listFileSubscribtion != null && !listFileSubscribtion.isUnsubscribed()) {
            listFileSubscribtion.unsubscribe();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the first selected model is saved, under the key onActivityCreated reads back.
        for (TemplateModel m : templateModels) {
            if (m.isSelected()) {
                outState.putString("IS_SELECTED_ELEMENT", m.getFileName());
                break;
            }
        }
        if (query != null && !query.isEmpty()) {
            outState.putString("IS_QUERY", query);
        }
    }

    private void setAdapter() {

            // Sorts newest first and marks at most one model, the first whose name equals
            // selectedElement.
            Collections.sort(templateModels, (x, y) -> -x.getDateChange().compareTo(y.getDateChange()));
            for (TemplateModel m : templateModels) {
                if (m.getFileName().equals(selectedElement)) {
                    m.setSelected(true);
                    break;
                }
            }
            // A new adapter is built on each call over the same shared list, and this fragment is
            // passed to it.
            templateAdapter = new TemplateAdapter(getActivity().getApplicationContext(), templateModels, this);
            // The logo shows when the adapter reports a count of 0 and is hidden otherwise.
            templateAdapter.setOnItemSetChanged(countLeft -> {
                if (countLeft == 0) {
                    iconLogo.setVisibility(View.VISIBLE);
                } else {
                    iconLogo.setVisibility(View.GONE);
                }
            });
            recyclerView.setAdapter(templateAdapter);
            // Two columns in landscape and one in portrait; any other orientation value leaves the
            // layout manager as it is.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                recyclerView.setLayoutManager(new GridLayoutManager(getActivity().getApplicationContext(), 2));
            } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                recyclerView.setLayoutManager(new GridLayoutManager(getActivity().getApplicationContext(), 1));
            }

            // Reapplies a restored query once the search view exists, because rebuilding the
            // adapter shows the unfiltered list.
            if (searchView != null) {
                searchView.post(() -> {
                    if (query != null && !query.isEmpty()) {
                        searchView.setIconified(false);
                        searchView.setQuery(query, true);
                        searchView.clearFocus();
                        findQuery();
                    }
                });
            }
    }

    /**
     * Case-insensitive substring match on file names, keeping the input order and the same model
     * objects. For example, "Benz" matches "benzene.mol", and an empty query matches every name.
     */
    private List<TemplateModel> filter(List<TemplateModel> models, String query) {
        query = query.toLowerCase();

        List<TemplateModel> filteredModelList = new LinkedList<>();

        for (TemplateModel model : models) {
            final String text = model.getFileName().toLowerCase();
            if (text.contains(query)) {
                filteredModelList.add(model);
            }
        }
        return filteredModelList;
    }

    /**
     * Clears DataManager with the flag from newInstance, loads the template's figures, opens
     * DrawActivity with the open-file extra, and then clears TemplateManager's template data.
     */
    public void onItemSelected(MolContainer molContainer) {
        DataManager.get().clear(getArguments().getBoolean("IE_CLEAR_BACKSTACK"));
        DataManager.get().addFigure(molContainer.getiFigures());
        Intent intent = new Intent(getContext().getApplicationContext(), DrawActivity.class);
        intent.putExtra("IE_FILE_NAME", "IE_FILE_IS_OPEN");
        startActivity(intent);
        TemplateManager.get().deleteTemplateData();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Uses the same column rule as setAdapter, two in landscape and one in portrait, taken
        // from the new configuration.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity().getApplicationContext(), 2));
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity().getApplicationContext(), 1));
        }
    }

    /**
     * Shows and enables one menu group and hides and disables the other. Search mode also clears
     * the adapter's selection, so both menu and templateAdapter must already exist.
     */
    public void showSearch(boolean searchMode) {
        menu.setGroupEnabled(R.id.searchGroup, searchMode);
        menu.setGroupVisible(R.id.searchGroup, searchMode);
        menu.setGroupEnabled(R.id.selectGroup, !searchMode);
        menu.setGroupVisible(R.id.selectGroup, !searchMode);
        if (searchMode) {
            templateAdapter.disableSelected();
        }
    }

    /**
     * The subscriber for opening a file in share: onNext replaces DataManager's contents with the
     * file's figures before SaveDialog uses them.
     */
    private Subscriber<? super MolContainer> createSubscribe() {
        return new Subscriber<MolContainer>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // The save dialog would save or share what the drawing held before, so it closes.
                Toast.makeText(getActivity().getApplicationContext(), getResources().getString(R.string.error), Toast.LENGTH_LONG).show();
                SaveDialog dialog = (SaveDialog) getActivity().getFragmentManager().findFragmentByTag("TAG_SAVE_IMAGE_DIALOG");
                if (dialog != null) dialog.dismiss();
            }

            @Override
            public void onNext(MolContainer molContainer) {
                // Called with false here, whereas onItemSelected passes the argument flag.
                DataManager.get().clear(false);
                DataManager.get().addFigure(molContainer.getiFigures());
            }
        };
    }
}
