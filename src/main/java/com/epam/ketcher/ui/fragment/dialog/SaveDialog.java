/*
 * Dialog that writes the drawn figures to a file in a chosen structure format, either into the
 * main folder on Save or into a sent_items subfolder on Share, which then opens a send chooser.
 * Before saving it checks the read-storage permission on API 23 and up, asks before overwriting an
 * existing file through AllowSavingDialog, and runs the conversion through Background.save as a
 * cached observable delivered on the main thread. In the background it also converts to InChI and
 * SMILES, and only when one of those completes does the format spinner list every type. On pause
 * an unfinished save is stashed in Background's cache and reattached on resume, while the spinner
 * position is kept in preferences.
 */
package com.epam.ketcher.ui.fragment.dialog;

import android.Manifest;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v13.app.FragmentCompat;
import android.support.v4.content.PermissionChecker;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.epam.ketcher.R;
import com.epam.ketcher.ScreenHolder;
import com.epam.ketcher.data.model.format.Background;
import com.epam.ketcher.data.model.format.StructureType;
import com.epam.ketcher.data.repository.DataManager;
import com.epam.ketcher.data.repository.HistoryManager;
import com.epam.ketcher.ui.notification.SaveNotification;
import com.epam.ketcher.ui.view.Screen;
import com.epam.ketcher.ui.view.TemplateKetcherView;
import com.epam.ketcher.util.CycleManager;
import com.epam.ketcher.util.fileutil.FileUtil;

import java.io.File;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Implements the permission callback so that a storage grant can resume the Save or Share press
 * that was pending.
 */
public class SaveDialog extends DialogFragment implements FragmentCompat.OnRequestPermissionsResultCallback {

    /**
     * Only a permission result carrying this code with a granted first entry resumes the pending
     * save in onRequestPermissionsResult.
     */
    private static final int PERMISSION_REQUEST_CODE = 12;
    /**
     * Tags the share chooser; onActivityResult dismisses the dialog for any returning request,
     * this one included.
     */
    public static final int REQUEST_SHARE_CODE = 15;

    @BindView(R.id.editText) EditText fileNameText;
    @BindView(R.id.fileNameTextInput) TextInputLayout fileNameTextInputLayout;
    @BindView(R.id.fileType) Spinner fileType;
    @BindView(R.id.save) Button saveButton;
    @BindView(R.id.share) Button shareButton;
    boolean local;

    // characters stripped from the typed file name
    Pattern pattern = Pattern.compile("[±£§¡?€¢§¶•ªº\"«\\\\]");
    /**
     * The overwrite confirmation last shown, replaced each time an existing target file is found
     * or the dialog is restored after recreation.
     */
    AllowSavingDialog dialog;

    /**
     * Target file worked out from the folder, the typed name and structureType just before the
     * existence check.
     */
    File file;
    /**
     * Format used by the next save; the spinner listener overwrites it and falls back to this
     * default when nothing is selected.
     */
    StructureType structureType = StructureType.TYPE_MOL2000;
    private SharedPreferences sharedPreferences;
    private ArrayAdapter spinnerAdapter;
    /**
     * Position that setNewSpinner restores: the stored preference, even when the reduced list was
     * too short to show it, or a position the user picked in the meantime.
     */
    private int oldSelection = 1;
    /**
     * The position last set on the spinner here; setNewSpinner keeps any other as the user's
     * choice.
     */
    private int shownSelection = 1;
    /**
     * Path of the last file handed to the share chooser.
     */
    String nameToDeleted = "";
    private Subscription saveSubscribtion;
    /**
     * Holds the InChI and SMILES conversions started in onViewCreated so onDestroyView can cancel
     * them together.
     */
    private CompositeSubscription serverSaverSubscriptions = new CompositeSubscription();

    /**
     * Answers from AllowSavingDialog: confirming overwrites by saving through saveSubscriber into
     * the main folder, while declining does nothing and leaves this dialog open.
     */
    AllowSavingDialog.OnDialogResultListener listener = new AllowSavingDialog.OnDialogResultListener() {
        @Override
        public void onPositiveResult() {
            save(saveSubscriber, FileUtil.getKetcherPath());
        }

        @Override
        public void onNegativeResult() {

        }
    };

    /**
     * Must be declared before pendingSubscriber, whose initializer copies this field;
     * createSaveSubscriber also assigns it itself.
     */
    Subscriber<File> saveSubscriber = createSaveSubscriber();

    Subscriber<File> shareSubscriber = createShareSubscriber();

    /**
     * The subscriber and folder of the last Save or Share press, for the permission result and a
     * pause. Until a press, saving into the main folder.
     */
    private Subscriber<File> pendingSubscriber = saveSubscriber;
    private String pendingPath = FileUtil.getKetcherPath();

    /**
     * Figure count at construction, the baseline for the count that onPause takes after a save.
     */
    int beforeSaveSize = DataManager.get().getFigures().size();
    /**
     * Last save observable, kept so onPause can stash it; once non-null it also shows that a save
     * was started.
     */
    private Observable<File> saveObserable;

    @NonNull
    private Subscriber<File> createShareSubscriber() {
        return new Subscriber<File>() {
        @Override public void onCompleted() {}

        @Override public void onError(Throwable e) {
            // Running out of memory gets its own message; any other error gets the generic one.
            if (e instanceof OutOfMemoryError) {
                e.printStackTrace();
                Toast.makeText(getActivity().getApplicationContext(), getActivity().getApplicationContext().getResources().getString(R.string.outOfMemoryForCreatingPng), Toast.LENGTH_SHORT).show();
            } else {
                e.printStackTrace();
                Toast.makeText(getActivity(), R.string.error, Toast.LENGTH_SHORT).show();
            }

        }

        @Override
        public void onNext(File file) {
            // The file goes out as a file URI with an email-style type and a fixed subject,
            // through a chooser whose return is caught in onActivityResult.
            Uri path = Uri.fromFile(file);
            nameToDeleted = file.getPath();
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.setType("vnd.android.cursor.dir/email");
            emailIntent.putExtra(Intent.EXTRA_STREAM, path);
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Ketcher");

            startActivityForResult(Intent.createChooser(emailIntent, "Send email "), REQUEST_SHARE_CODE);

        }
    };
    }

    /**
     * The Save button, the overwrite confirmation and a resumed save each read saveSubscriber when
     * they run, so they pick up this replacement; a pendingSubscriber already recorded keeps the
     * old one.
     */
    public void setSubscruber(Subscriber<File> subscruber) {
        this.saveSubscriber = subscruber;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding here fills the five widget fields that onViewCreated then wires up.
        View view = inflater.inflate(R.layout.fragment_save, container, false);
        ButterKnife.bind(this, view);
        getDialog().setTitle(R.string.save_menu_label);
        // The window is resized to make room for the soft keyboard while the name is typed.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Activity-private preferences carry the spinner position between dialogs, written by
        // onPause under the same PREF_SELECTION key read below.
        sharedPreferences = getActivity().getPreferences(Context.MODE_PRIVATE);
        fileNameText.addTextChangedListener(getTextWatcherForFileName());
        shareButton.setOnClickListener((view1 -> {
            // Shares go to a sent_items subfolder, which checkAllowSaving empties before writing.
            performClickOnSave(shareSubscriber, FileUtil.getKetcherPath() + "/sent_items");
        }));
        saveButton.setOnClickListener((view1 -> {
            performClickOnSave(saveSubscriber, FileUtil.getKetcherPath());
        }));
        fileType.setOnItemSelectedListener(getFileTypeListener());
        List<String> structureTypes = new LinkedList<>();
        StructureType[] types = StructureType.values();
        for (StructureType s : types) {
            // InChI and SMILES stay out of the first list; setNewSpinner lists every type once a
            // background conversion completes.
            if (!(s == StructureType.TYPE_SMILE || s == StructureType.TYPE_INCHI)) {
                structureTypes.add(s.getName());
            }
        }
        spinnerAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, structureTypes);
        fileType.setAdapter(spinnerAdapter);
        int selection = sharedPreferences.getInt("PREF_SELECTION", 1);
        oldSelection = selection;
        // A stored position beyond the reduced list falls back to 1 while oldSelection keeps it:
        // if 6 was stored and the list holds 5 items, the spinner shows 1 and setNewSpinner later
        // restores 6.
        if (selection >= fileType.getCount()) {
            selection = 1;
        }

        fileType.setSelection(selection);
        // Remembered so setNewSpinner can tell a user's pick from this programmatic one.
        shownSelection = selection;
        checkServerSaver();
        // After recreation, an overwrite dialog left under the tag is dismissed and replaced by a
        // new one wired to this instance's listener.
        findAllowSavingDialogIfExists();
    }

    private TextWatcher getTextWatcherForFileName() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Replacing the text fires afterTextChanged again, but the stripped text no longer
                // matches, so it stops after one more pass; for example a?b becomes ab.
                Matcher matcher = pattern.matcher(s.toString());
                if (matcher.find()) {
                    String s1 = matcher.replaceAll("");
                    s.replace(0, s.length(), s1);
                }

            }
        };
    }

    private AdapterView.OnItemSelectedListener getFileTypeListener() {
        return new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                StructureType[] fileFormats = StructureType.values();

                // The position indexes StructureType.values() directly, so position n selects the
                // enum constant at index n.
                structureType = fileFormats[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                structureType = StructureType.TYPE_MOL2000;
            }
        };
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Dismisses on any returning result whatever its code, so the dialog closes once the share
        // chooser returns.
        dismiss();
    }

    private void findAllowSavingDialogIfExists() {
        // Same tag that checkAllowSaving and continueSave use when showing the overwrite dialog.
        Fragment allowSavingFragment = getFragmentManager().findFragmentByTag("TAG_ALLOW_SAVING_DIALOG");
        if (allowSavingFragment != null) {
            dialog = (AllowSavingDialog) allowSavingFragment;
            dialog.dismiss();
            dialog = new AllowSavingDialog();
            dialog.setOnDialogResultListener(listener);
            dialog.show(getFragmentManager(), "TAG_ALLOW_SAVING_DIALOG");
        }
    }

    private void performClickOnSave(Subscriber<File> subscriber, String pathToSave) {
        local = false;
        // The pending pair is recorded before any check, so a later permission grant repeats this
        // exact press.
        pendingSubscriber = subscriber;
        pendingPath = pathToSave;
        // Runtime permission checks apply from API 23; older versions go straight to saving.
        if (Build.VERSION.SDK_INT >= 23)
            handlePermissionChecker(subscriber, pathToSave);
        else
            saveFile(subscriber, pathToSave);
    }

    private void handlePermissionChecker(Subscriber<File> subscriber, String pathToSave) {
        int permissionCheck = PermissionChecker.checkSelfPermission(getActivity(),
                Manifest.permission.READ_EXTERNAL_STORAGE);

        // With read-storage permission granted the save goes ahead; otherwise
        // FileUtil.checkAllowToSave gets this fragment, and a grant comes back through
        // onRequestPermissionsResult.
        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
            saveFile(subscriber, pathToSave);
        } else {
            FileUtil.checkAllowToSave(getActivity(), this);

        }
    }

    /**
     * Converts the figures to InChI and SMILES in the background. Each completion rebuilds the
     * spinner with all types, so the second rebuild repeats the first. On error the reduced list
     * stays. Both are cancelled when the view goes.
     */
    public void checkServerSaver() {
        // onNext is ignored; only completion matters, since completion is what widens the spinner
        // list.
        serverSaverSubscriptions.add(getInchiServerObservable().subscribe(new Subscriber<File>() {
            @Override
            public void onCompleted() {
                setNewSpinner();
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onNext(File file) {
            }
        }));

        serverSaverSubscriptions.add(getSmilesServerObservable().subscribe(new Subscriber<File>() {
            @Override
            public void onCompleted() {
                setNewSpinner();
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onNext(File file) {
            }
        }));
    }

    private void setNewSpinner() {
        // A type the user picked meanwhile stays selected; otherwise the stored one is restored.
        if (fileType.getSelectedItemPosition() != shownSelection) {
            oldSelection = fileType.getSelectedItemPosition();
        }
        List<String> strings = new LinkedList<>();
        // Unlike the list in onViewCreated, every type is listed, so positions now match
        // StructureType.values() one to one.
        for (StructureType type : StructureType.values()) {
            strings.add(type.getName());
        }
        spinnerAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, strings);
        fileType.setAdapter(spinnerAdapter);
        fileType.setSelection(oldSelection);
        shownSelection = oldSelection;
    }

    /**
     * Centre coordinates come from the host's Screen, or from a TemplateKetcherView centred at
     * 100, 100 when the activity is not a ScreenHolder; save and the SMILES observable use the
     * same fallback.
     */
    private Observable getInchiServerObservable() {
        Screen screen;
        if (getActivity() instanceof ScreenHolder) {
            screen = ((ScreenHolder) getActivity()).getScreen();
        } else {
            screen = new TemplateKetcherView(getActivity());
            ((TemplateKetcherView) screen).setCenterX(100);
            ((TemplateKetcherView) screen).setCenterY(100);
        }
        // cache() lets a late subscriber still receive the finished result, and observeOn delivers
        // it on the main thread, where the spinner is rebuilt.
        return Background.save(StructureType.TYPE_INCHI, FileUtil.getKetcherPath(), "inchi", DataManager.get().getFigures(), screen.getCenterX(), screen.getCenterY()).cache().observeOn(AndroidSchedulers.mainThread());
    }

    private Observable getSmilesServerObservable() {
        Screen screen;
        if (getActivity() instanceof ScreenHolder) {
            screen = ((ScreenHolder) getActivity()).getScreen();
        } else {
            screen = new TemplateKetcherView(getActivity());
            ((TemplateKetcherView) screen).setCenterX(100);
            ((TemplateKetcherView) screen).setCenterY(100);
        }
        return Background.save(StructureType.TYPE_SMILE, FileUtil.getKetcherPath(), "smiles", DataManager.get().getFigures(), screen.getCenterX(), screen.getCenterY()).cache().observeOn(AndroidSchedulers.mainThread());
    }

    public AllowSavingDialog.OnDialogResultListener getListener() {
        return listener;
    }

    /**
     * Runs after the name and permission checks; for the sent_items folder it first deletes every
     * file left there, removing earlier shares.
     */
    public void checkAllowSaving(Subscriber<File> subscriber, String pathToSave) {
        File dir = new File(pathToSave);
        // listFiles returns null when the folder is missing or unreadable, and then nothing is
        // deleted.
        if(dir.getName().equals("sent_items") && dir.listFiles() != null) {
            for (File f : dir.listFiles()) {
                f.delete();
            }
        }
        file = FileUtil.getFile(dir, fileNameText.getText().toString(), structureType);
        // An existing target asks before overwriting, and the listener's positive answer then
        // saves.
        if (file.exists()) {
            dialog = new AllowSavingDialog();
            dialog.show(getFragmentManager(), "TAG_ALLOW_SAVING_DIALOG");
            dialog.setOnDialogResultListener(listener);
        } else {
            continueSave(subscriber, pathToSave);
        }
    }

    public void save(Subscriber<File> subscriber, String pathToSave) {
        Screen screen;
        if (getActivity() instanceof ScreenHolder) {
            screen = ((ScreenHolder) getActivity()).getScreen();
        } else {
            screen = new TemplateKetcherView(getActivity());
            ((TemplateKetcherView) screen).setCenterX(100);
            ((TemplateKetcherView) screen).setCenterY(100);

        }
        // The observable is kept so onPause can stash an unfinished save under
        // "CACHE_SAVE_DIALOG". The subscriber is called through actions, so unsubscribing them on
        // pause or after an error leaves it able to receive a later result.
        saveObserable = Background.save(structureType, pathToSave, fileNameText.getText().toString(), DataManager.get().getFigures(), screen.getCenterX(), screen.getCenterY()).cache().observeOn(AndroidSchedulers.mainThread());
        saveSubscribtion = saveObserable.subscribe(subscriber::onNext, subscriber::onError, subscriber::onCompleted);
    }

    /**
     * Repeats the existence check against the same target, without clearing the folder first.
     */
    public void continueSave(Subscriber<File> subscriber, String pathToSave) {
        file = FileUtil.getFile(new File(pathToSave), fileNameText.getText().toString(), structureType);
        if (file.exists()) {
            dialog = new AllowSavingDialog();
            dialog.show(getFragmentManager(), "TAG_ALLOW_SAVING_DIALOG");
            dialog.setOnDialogResultListener(listener);
        } else {
            save(subscriber, pathToSave);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A save stashed by onPause is reattached to saveSubscriber; because it was cached, a
        // result that finished while paused still arrives.
        Observable<File> save = Background.fromCache("CACHE_SAVE_DIALOG");
        if (save != null) {
            saveSubscribtion = save.subscribe(saveSubscriber::onNext, saveSubscriber::onError, saveSubscriber::onCompleted);
        }

        // A stashed share gets a new share subscriber, whose result opens the chooser again.
        Observable share = Background.fromCache("CACHE_SHARE");
        if(share != null){
            share.subscribe(createShareSubscriber());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The InChI and SMILES temporary files are removed on every pause.
        deleteInnerFiles();
        // Only a save still in progress is stashed and detached; a share's under its own key.
        if (saveSubscribtion != null && !saveSubscribtion.isUnsubscribed()) {
            Background.cache(pendingSubscriber == shareSubscriber ? "CACHE_SHARE" : "CACHE_SAVE_DIALOG", saveObserable);
            saveSubscribtion.unsubscribe();

        }
        // The current position is stored for the next dialog; onViewCreated reads it back and
        // clamps it to the list.
        SharedPreferences.Editor ed = sharedPreferences.edit();
        ed.putInt("PREF_SELECTION", fileType.getSelectedItemPosition());
        ed.apply();
        int afterSaveSize = DataManager.get().getFigures().size();
        // A lower figure count means the save removed pluses. Otherwise, once a save ran, an
        // existing arrow means the save smoothed it.
        if (beforeSaveSize > afterSaveSize) {
            Toast.makeText(getActivity().getApplicationContext(), R.string.removing_pluses_after_save, Toast.LENGTH_SHORT).show();
        } else {
            if (saveObserable != null && DataManager.get().getArrow() != null) {
                Toast.makeText(getActivity().getApplicationContext(), R.string.smoothed_after_save, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void deleteInnerFiles() {
        FileUtil.deleteFile(FileUtil.getKetcherPath(), "/smiles.smi");
        FileUtil.deleteFile(FileUtil.getKetcherPath(), "/inchi.inchi");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // On grant, this goes on with the Save or Share that asked for the permission.
        if (requestCode == PERMISSION_REQUEST_CODE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            saveFile(pendingSubscriber, pendingPath);
        }

    }

    // create subscriber for saving and assign it to the fragment
    private Subscriber<File> createSaveSubscriber() {
        // Assigns the field as well as returning it; the field initializer calls this during
        // construction.
        saveSubscriber = new Subscriber<File>() {
            @Override
            public void onCompleted() {
                Background.fromCache("CACHE_SAVE_DIALOG");
            }

            @Override
            public void onError(Throwable e) {
                if (e instanceof OutOfMemoryError) {
                    Toast.makeText(getActivity().getApplicationContext(), getActivity().getApplicationContext().getResources().getString(R.string.outOfMemoryForCreatingPng), Toast.LENGTH_SHORT).show();
                } else {
                    showSaveErrorToast();

                }
            }

            @Override
            public void onNext(File file) {
                // A delivered file records the history stack size, posts a notification for that
                // file and closes the dialog.
                HistoryManager.get().saveStackSize();
                SaveNotification.show(getActivity(), file, structureType);
                dismiss();
            }
        };
        return saveSubscriber;
    }

    /**
     * On error, the InChI and SMILES types fall back to the temp file from checkServerSaver,
     * copied under the typed name. For example, "aspirin" with SMILES copies /smiles.smi to
     * aspirin.smi. Only a copy that was made counts as saved; other types report the error.
     */
    private void showSaveErrorToast() {
        String fileName = null;
        if (structureType == StructureType.TYPE_INCHI) {
            fileName = FileUtil.copyFile("/inchi.inchi", fileNameText.getText().toString() + ".inchi", FileUtil.getKetcherPath(), FileUtil.getKetcherPath());
        }
        if (structureType == StructureType.TYPE_SMILE) {
            fileName = FileUtil.copyFile("/smiles.smi", fileNameText.getText().toString() + ".smi", FileUtil.getKetcherPath(), FileUtil.getKetcherPath());
        }
        File file = fileName == null ? null : new File(FileUtil.getKetcherPath(), fileName);
        if (file != null && file.exists()) {
            SaveNotification.show(getActivity(), file, structureType);
            dismiss();
        } else {
            Toast.makeText(getActivity(), R.string.error, Toast.LENGTH_SHORT).show();
        }
    }

    private void saveFile(Subscriber<File> subscriber, String pathToSave) {
        // An empty name stops here and shows the required-field error on the input layout.
        if (fileNameText.getText().length() > 0) {
            checkAllowSaving(subscriber, pathToSave);
        } else {
            fileNameTextInputLayout.setError(getActivity().getString(R.string.required_field_text));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear cancels both conversions but leaves the composite usable, so a new view can add
        // subscriptions to it again.
        serverSaverSubscriptions.clear();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs on every dismissal, whether or not anything was saved, passing the current figures
        // to CycleManager.execute.
        CycleManager.execute(DataManager.get().getFigures());
    }
}
