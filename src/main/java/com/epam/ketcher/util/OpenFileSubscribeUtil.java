/*
 * Opens a structure file under FileUtil.getKetcherPath, parses it in the background and hands the
 * result to a subscriber on the main thread, with preferences deciding whether a preview may go
 * ahead.
 */
package com.epam.ketcher.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.epam.ketcher.data.model.format.Background;
import com.epam.ketcher.data.model.format.MolContainer;
import com.epam.ketcher.data.model.format.ParserFactory;
import com.epam.ketcher.data.model.format.StructureType;
import com.epam.ketcher.util.fileutil.FileUtil;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class OpenFileSubscribeUtil {
    private Subscriber<? super MolContainer> parseSubscriber;
    private boolean preview;

    public OpenFileSubscribeUtil(Subscriber<? super MolContainer> parseSubscriber, boolean preview){
        this.parseSubscriber = parseSubscriber;
        this.preview = preview;
    }

    public void setParseSubscriber(Subscriber<? super MolContainer> subscriber){
        this.parseSubscriber = subscriber;
    }

    /**
     * Uses centre (0,0) and drops the Subscription, so the caller cannot cancel this load.
     */
    public void createObsrvableForOpenFile(Context context, String fileName) {
        createObsrvableForOpenFile(context, fileName, 0, 0);
    }

    public Subscription createObsrvableForOpenFile(Context context, String fileName, int centerX, int centerY) {
        // Preferences are read once per call and captured by the filters below.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        boolean allowInternetPreview = sp.getBoolean("PREF_ALLOW_INTERNET_FILE_PREVIEW", false);
        boolean allowPreview = sp.getBoolean("PREF_ALLOW_FILE_PREVIEW", true);

        return FileUtil.openFile((FileUtil.getKetcherPath() + fileName))
                .filter(path -> !preview || allowPreview)
                .filter(path -> {
                    StructureType type = ParserFactory.getType(path);
                    return preview && !allowInternetPreview ? type != StructureType.TYPE_INCHI && type != StructureType.TYPE_SMILE
                            : true;
                })
                .flatMap(path -> Background.parse(new MolContainer(path), centerX, centerY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(parseSubscriber);
    }
}
