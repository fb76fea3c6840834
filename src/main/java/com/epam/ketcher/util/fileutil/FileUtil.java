package com.epam.ketcher.util.fileutil;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v13.app.FragmentCompat;
import android.support.v7.app.AlertDialog;

import com.epam.ketcher.R;
import com.epam.ketcher.data.model.format.StructureType;
import com.epam.ketcher.ui.adapter.TemplateModel;
import com.epam.ketcher.util.KetcherMessageException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.schedulers.Schedulers;

public class FileUtil {

    private final static int PERMISSION_REQUEST_CODE = 12;

    /**
     * Resolved once at class load and ends with "/", which copyFile relies on when it concatenates
     * paths.
     */
    static private final String KETCHER_PATH = Environment.getExternalStorageDirectory() + "/Ketcher/";

    /**
     * Opens file for reading.
     *
     * @param fileName the name of the file to open
     * @return the entire text of the file.
     */
    public static Observable<String> openFile(final String fileName) {
        // Nothing runs until subscription, then on the computation scheduler. Checks run in order:
        // null, empty, then supported extension, each with its own message.
        return Observable.fromCallable(() -> {
            if (fileName == null) {
                throw new KetcherMessageException(R.string.error_file_not_found);
            }
            if (fileName.isEmpty()) {
                throw new KetcherMessageException(R.string.error_file_is_empty);
            }
            if (!isRightName(fileName)) {
                throw new KetcherMessageException(R.string.error_wrong_file_name);
            }
            BufferedReader openReader;
            try {
                InputStream mol = new FileInputStream(fileName);
                openReader = new BufferedReader(new InputStreamReader(mol, "UTF-8"));
            } catch (IOException e) {
                e.printStackTrace();
                throw new KetcherMessageException(R.string.error_read_file);
            }

            try {
                return getFileData(openReader);
            } finally {
                openReader.close();
            }
        }).subscribeOn(Schedulers.computation());
    }

    @NonNull
    private static String getFileData(BufferedReader openReader) throws KetcherMessageException {
        StringBuilder data = new StringBuilder();
        int numRead;
        char[] buf = new char[1024];
        try {
            while ((numRead = openReader.read(buf)) != -1) {
                data.append(String.valueOf(buf, 0, numRead));
            }
        } catch (IOException e) {
            throw new KetcherMessageException(R.string.error_read_file);
        }
        return data.toString();
    }

    /**
     * Subscribe return List<TemplateModel> of all files with a supported extension in storage by path
     *
     * @return List<TemplateModel>
     */
    public static Observable<List<TemplateModel>> getListMolFile() {
        final File filePath = new File(KETCHER_PATH);
        // Creates the folder if absent, then keeps only non-directory entries with a supported
        // extension.
        return Observable.fromCallable(() -> {
            if (!filePath.isDirectory()) {
                filePath.mkdir();
            }
            File directory = new File(KETCHER_PATH);
            List<TemplateModel> filesInfo = new LinkedList<>();
            for (int i = 0; i < directory.list().length; i++) {
                if (isRightName(directory.list()[i]) && !new File(KETCHER_PATH + "/" + directory.list()[i]).isDirectory()) {
                    // The date is looked up by the same index i in listFiles(), so it is correct
                    // only when list() and listFiles() return entries in the same order.
                    filesInfo.add(new TemplateModel(directory.list()[i], getModifiedDate(i)));
                }
            }
            return filesInfo;
        }).subscribeOn(Schedulers.computation());
    }

    /**
     * Get date of last modified file by path
     *
     * @param nameFile - name of '.mol' file
     * @return - date of last modified file
     */
    public static Date getModifiedDate(String nameFile) {
        File directory = new File(KETCHER_PATH);
        for (int i = 0; i < directory.listFiles().length; i++) {
            if (nameFile.equals(directory.listFiles()[i].getName())) {
                return new Date(directory.listFiles()[i].lastModified());
            }
        }
        return new Date();
    }

    /**
     * Get date of last modified file by it's ordinal number by path
     *
     * @param num - ordinal number of '.mol' file
     * @return - date of last modified file
     */
    public static Date getModifiedDate(int num) {
        File directory = new File(KETCHER_PATH);
        if (directory.listFiles().length > num) {
            return new Date(directory.listFiles()[num].lastModified());
        } else {
            return new Date();
        }
    }

    /**
     * Deletes specific file from the default '/Ketcher' folder
     *
     * @param fileName the name of the file to delete
     * @return true if file was deleted.
     */
    public static boolean deleteFile(String fileName) {
        return deleteFile(KETCHER_PATH, fileName);
    }

    /**
     * Delete Item from the sd-card powered by specified nameItem
     *
     * @param pathTo   - path to item
     * @param nameItem - name of item
     * @return boolean operation success
     */
    public static boolean deleteFile(String pathTo, String nameItem) {
        return new File(pathTo, nameItem).delete();
    }

    /**
     * Create a copy of the specified file
     *
     * @param fileName the name of the file
     * @return Name of the new file.
     */
    public static String createCopyFile(String fileName) {
        return createCopyFile(fileName, KETCHER_PATH, KETCHER_PATH);
    }

    /**
     * copy file from source to target
     *
     * @param fileName   - name of item
     * @param pathFrom   - old path
     * @param pathTo     - new path
     * @param newNameFile - name of the copy
     * @return name of the copy, or null when it could not be made
     */
    public static String copyFile(String fileName, String newNameFile, String pathFrom, String pathTo) {
        // Paths are joined by plain concatenation, so pathFrom and pathTo must end with a
        // separator.
        try {
            File f = new File(pathTo);
            if (!f.exists()) {
                f.mkdirs();
            }
            InputStream in = new FileInputStream(pathFrom + fileName);
            OutputStream out = new FileOutputStream(pathTo + newNameFile);

            try {
                byte[] buffer = new byte[1024];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                out.flush();
            } finally {
                in.close();
                out.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return newNameFile;
    }

    /**
     * Create a copy of the specified file
     *
     * @param fileName the name of the file
     * @return Name of the new file.
     */
    private static String createCopyFile(String fileName, String pathFrom, String pathTo) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH);
        String currentDateAndTime = sdf.format(new Date());
        String name = fileName;
        String extension = "";
        // A dot at index 0 is not treated as an extension: "data.mol" becomes
        // "data_yyyyMMdd_HHmmss.mol" with the time filled in, while ".mol" gets the stamp appended
        // after the whole name.
        if ((fileName.lastIndexOf(".") != -1) && (fileName.lastIndexOf(".") != 0)) {
            extension = fileName.substring(fileName.lastIndexOf("."));
            name = fileName.substring(0, fileName.lastIndexOf("."));
        }
        String newNameFile = name + "_" + currentDateAndTime + extension;
        File file = new File(pathFrom, newNameFile);
        // Existence is checked in pathFrom; the public overload passes the same folder for both
        // paths. If the name is taken, no copy is made but the name is still returned.
        if (!file.exists()) {
            newNameFile = copyFile(fileName, newNameFile, pathFrom, pathTo);
        }
        return newNameFile;
    }

    /**
     * Check if file with this name have right expansion and it can be opened by  app
     *
     * @param fileName the name of the file
     * @return true if the expansion is supported.
     */
    private static boolean isRightName(String fileName) {
        boolean isRightName = false;
        String lowExtension = getExpansion(fileName).toLowerCase();
        for (StructureType fileFormat : StructureType.values()) {
            // Format extensions carry the leading dot (getFile appends them directly to the name),
            // while getExpansion strips it.
            if (fileFormat.getExpansion().toLowerCase().equals("." + lowExtension)) {
                isRightName = true;
                break;
            }
        }
        return isRightName;
    }


    /**
     * Returns the expansion of the specified file.
     *
     * @param filename the name of the file
     * @return the expansion of the specified file without dot
     */
    private static String getExpansion(String filename) {
        // Returns the text after the last dot, or an empty string when there is no dot or the only
        // dot is the first character.
        return (filename.lastIndexOf(".") != -1) && (filename.lastIndexOf(".") != 0)
                ? filename.substring(filename.lastIndexOf(".") + 1)
                : "";
    }

    /**
     * Creates a file object in the specified directory
     * with the specified name and extension
     *
     * @param mFolder       the directory where the file is placed
     * @param fileName      the name that is used for the file
     * @param structureType the format that is used for the mol
     * @return the file object
     */
    public static File getFile(File mFolder, String fileName, StructureType structureType) {
        if (!mFolder.exists()) {
            // mkdir creates only the last folder level. For PNG the "images" subfolder is not
            // created here.
            mFolder.mkdir();
        }
        File file;

        String fileExtension = structureType.getExpansion();

        if (structureType == StructureType.TYPE_PNG) {
            File imagePath = new File(mFolder, "images");
            file = new File(imagePath, fileName + fileExtension);
        } else {
            file = new File(mFolder, fileName + fileExtension);
        }
        return file;
    }

    /**
     * Shows an explanation dialog first when the platform asks for a rationale; choosing "No"
     * closes it without requesting. The result comes back with PERMISSION_REQUEST_CODE.
     */
    public static void checkAllowToSave(Activity activity, Fragment fragment) {
        if (FragmentCompat.shouldShowRequestPermissionRationale(fragment, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            new AlertDialog.Builder(activity)
                    .setTitle(activity.getString(R.string.trouble))
                    .setMessage(activity.getResources().getString(R.string.permission_message))
                    .setPositiveButton(activity.getString(R.string.yes), (dialog, which) -> FragmentCompat.requestPermissions(fragment,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                            PERMISSION_REQUEST_CODE))
                    .setNegativeButton(activity.getString(R.string.no), null)
                    .create()
                    .show();
        } else {
            FragmentCompat.requestPermissions(fragment,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    PERMISSION_REQUEST_CODE);
        }
    }

    /**
     * @return return path to app local storage.
     */
    public static String getKetcherPath() {
        File directory = new File(KETCHER_PATH);
        if (!directory.exists()) {
            directory.mkdir();
        }
        return KETCHER_PATH;
    }
}
