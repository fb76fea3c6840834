/*
 * Lets the user pick an image file, previews it, uploads it for recognition and opens the
 * recognized structure in DrawActivity. getFile checks a path and fills the preview. convert
 * uploads the file through Background.sendPng, and the upload id from its response lets getStatus
 * poll Background.getPngStatus, each request delayed five seconds, until openMol sees a success or
 * error state. Both observables are kept in Background's cache under fixed keys, so onStop caches
 * and unsubscribes a running request and onResume subscribes to a cached one again with a new
 * subscriber.
 */
package com.epam.ketcher.ui.fragment;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.epam.ketcher.R;
import com.epam.ketcher.data.model.format.Background;
import com.epam.ketcher.ui.activity.drawactivity.DrawActivity;
import com.epam.ketcher.ui.fragment.dialog.FileDialog;
import com.epam.ketcher.ui.fragment.dialog.ProgressDialogFragment;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class PngConverterFragment extends Fragment {

    @BindView(R.id.photo)
    ImageView photo;
    @BindView(R.id.convertButton)
    Button convertButton;
    @BindView(R.id.chooseButton)
    Button chooseButton;
    @BindView(R.id.xImageView)
    ImageView xImageView;
    @BindView(R.id.fileNameTextView)
    TextView fileNameTextView;

    PngConverterFragment fragment;

    /**
     * Id taken from the upload response's "upload_id" and passed to every status poll.
     */
    private String uploadId;
    /**
     * Path of the accepted image; because the instance is retained it survives view recreation and
     * is shown again by onCreateView.
     */
    private String imageFileName;

    Observable getStatusObservable;
    Observable sendPngObservable;

    private Subscription getPngStatusSubscription;
    private Subscription sendPngSubscription;

    private Subscriber<? super String> getPngStatusSubscriber;
    private Subscriber<? super String> sendPngSubscriber;

    /**
     * Checked by getStatus before starting each poll; set by stopSelf and cleared again in
     * onCreateView.
     */
    public boolean stop = false;

    /**
     * Copies the intent's extras as arguments and retains the instance, so fields such as
     * imageFileName and the subscriptions outlive a configuration change while the views are
     * rebuilt.
     */
    public static Fragment newInstance(Intent intent) {
        Fragment fragment = new PngConverterFragment();
        fragment.setArguments(intent.getExtras());
        fragment.setRetainInstance(true);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_png_converter, container, false);

        ButterKnife.bind(this, root);

        // Convert stays hidden until getFile accepts a file.
        convertButton.setVisibility(View.INVISIBLE);
        chooseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openFileDialog();
            }
        });
        convertButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                convert();
            }
        });

        fragment = this;
        // Restores the preview for a name kept from before the view was recreated; a null name
        // does nothing.
        getFile(imageFileName);

        stop = false;

        return root;
    }

    private void openFileDialog() {
        FileDialog fileDialog = new FileDialog();
        fileDialog.setOpenDialogListener(new FileDialog.OnFileSelectedListener() {
            @Override
            public void onSelectedFile(String filePath) {
                getFile(filePath);
            }
        });
        // Shown through the activity's platform FragmentManager, the same one onViewCreated
        // searches by this tag.
        FragmentManager fm = getActivity().getFragmentManager();
        fileDialog.show(fm, "TAG_FILE_DIALOG");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A file dialog still open across recreation is found by its tag and given a listener
        // again, so a selection made in it still reaches getFile.
        FileDialog fileDialog = (FileDialog) getActivity().getFragmentManager().findFragmentByTag("TAG_FILE_DIALOG");
        if (fileDialog != null) {
            fileDialog.setOpenDialogListener(new FileDialog.OnFileSelectedListener() {
                @Override
                public void onSelectedFile(String filePath) {
                    getFile(filePath);
                }
            });
        }
    }

    /**
     * Shows the file name, a clear button, the convert button and a preview. A rejected extension
     * shows a toast and leaves the views and imageFileName unchanged.
     */
    final void getFile(String path) {
        // A null or empty path leaves the views and imageFileName unchanged.
        if (path != null && !path.isEmpty()) {
            if (!isImage(path)) {
                Toast.makeText(getActivity(), getResources().getString(R.string.only_image), Toast.LENGTH_SHORT).show();
                return;
            }
            imageFileName = path;

            File file = new File(imageFileName);
            xImageView.setVisibility(View.VISIBLE);
            convertButton.setVisibility(View.VISIBLE);
            // The clear button resets the preview, the name and imageFileName, and hides convert
            // again.
            xImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PngConverterFragment.this.xImageView.setVisibility(View.INVISIBLE);
                    PngConverterFragment.this.photo.setImageDrawable(null);
                    PngConverterFragment.this.fileNameTextView.setText("");
                    imageFileName = null;
                    convertButton.setVisibility(View.GONE);
                }
            });
            fileNameTextView.setText(file.getName());

            Uri selectedImageUri = Uri.fromFile(file);

            try {
                Bitmap sourceBitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), selectedImageUri);
                if (sourceBitmap == null) {
                    // A null bitmap is handled by the same catch as a read failure.
                    throw new IOException("not a readable image: " + imageFileName);
                }
                // Scales to a fixed width of 512 while keeping the aspect ratio: a 1024x768 image
                // gives nh = 768 * 0.5 = 384, so a 512x384 bitmap, and a 256x256 image is enlarged
                // to 512x512.
                int nh = (int) (sourceBitmap.getHeight() * (512.0 / sourceBitmap.getWidth()));
                Bitmap scaled = Bitmap.createScaledBitmap(sourceBitmap, 512, nh, true);

                photo.setImageBitmap(scaled);
            } catch (IOException e) {
                e.printStackTrace();
                // An unreadable file is not offered for conversion.
                Toast.makeText(getActivity(), getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                convertButton.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void convert() {
        // Without a network only a toast is shown; no dialog opens and no request starts.
        if (isNetworkConnected()) {

            sendPngSubscriber = createSendPngSubscriber();

            // The progress dialog is closed later by openMol or showErrorMessage, both of which
            // find it by this tag.
            ProgressDialogFragment pg = new ProgressDialogFragment();
            pg.show(getActivity().getFragmentManager(), "TAG_PROGRESS_DIALOG");

            sendPngObservable = Background.sendPng(imageFileName).
                    observeOn(AndroidSchedulers.mainThread());
            // Cached before subscribing, so an onStop during the upload can hand the request to
            // the next onResume.
            Background.cache("CACHE_SEND_PNG", sendPngObservable);

            sendPngSubscription = sendPngObservable.subscribe(sendPngSubscriber);
        } else { // no connection
            Toast toast = Toast.makeText(getActivity(), R.string.network_is_not_available, Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    private boolean isImage(String filepath) {
        // Looks for the extension anywhere in the lower-cased path, not only at its end; for
        // example "/sdcard/Scan.PNG" passes and "/sdcard/scan.gif" is rejected.
        return filepath.toLowerCase().contains(".png") ||
                filepath.toLowerCase().contains(".jpg") ||
                filepath.toLowerCase().contains(".jpeg") ||
                filepath.toLowerCase().contains(".bmp");
    }

    private boolean isNetworkConnected() {
        ConnectivityManager cm =
                (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);

        // Only checks that some active network exists, not that it can reach the server.
        return cm.getActiveNetworkInfo() != null;
    }

    // Create new getPngStatusObservable
    public void getStatus() {
        // Each call builds a fresh subscriber and observable; with the delay, a new poll starts
        // about five seconds after each response that is neither success nor error, since openMol
        // calls back here. Setting stop prevents new polls but leaves one already subscribed
        // running.
        if (!stop) {
            getPngStatusSubscriber = createGetPngStatusSubscriber();

            getStatusObservable = Background.getPngStatus(uploadId).
                    delay(5, TimeUnit.SECONDS).
                    observeOn(AndroidSchedulers.mainThread());
            // Cached before subscribing, like the upload, so onStop and onResume can carry this
            // poll over.
            Background.cache("CACHE_GET_PNG_STATUS", getStatusObservable);

            getPngStatusSubscription = getStatusObservable.subscribe(getPngStatusSubscriber);
        }
    }

    // Handle recognition state: open mol on success, poll again while pending
    public void openMol(String response) {
        // Looked up once before parsing, so every outcome below can close the same dialog.
        final DialogFragment progress = (DialogFragment) getActivity().getFragmentManager().findFragmentByTag("TAG_PROGRESS_DIALOG");
        try {
            JSONObject jsonObject = new JSONObject(response);
            // A missing "state" key throws JSONException, which the catch below turns into an
            // error toast.
            String state = (String) jsonObject.get("state");
            if (state.toLowerCase().equals("success")) {
                if (progress != null)
                    progress.dismiss(); // dismiss progress dialog

                // "metadata" holds a JSON object encoded as a string, so it is parsed a second
                // time to reach "mol_str".
                jsonObject = new JSONObject(jsonObject.getString("metadata"));
                String mol = jsonObject.getString("mol_str");

                final Intent openResultIntent = new Intent(getActivity(), DrawActivity.class);
                openResultIntent.putExtra("IE_PNG_CONVERTOR_MOL", mol);

                // Reads the status key back out of the cache, as the upload's handler does with
                // its own key, so this finished poll is not resumed.
                Background.fromCache("CACHE_GET_PNG_STATUS");

                getActivity().startActivity(openResultIntent);
                // Finishes the hosting activity, so the result screen replaces it.
                getActivity().finish();
            } else if (!state.toLowerCase().equals("error")) {
                getStatus();
            } else { // state == "error"
                Toast.makeText(getActivity(), getResources().getString(R.string.error), Toast.LENGTH_LONG).show();
                if (progress != null)
                    progress.dismiss(); // dismiss progress dialog
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), getResources().getString(R.string.error), Toast.LENGTH_LONG).show();
            if (progress != null)
                progress.dismiss(); // dismiss progress dialog
        }
    }

    // Show an error from a request
    private void showErrorMessage(Throwable e) {
        // A detached fragment gets neither the dialog dismissal nor a toast.
        if (!isDetached()) {
            DialogFragment progress = (DialogFragment) getActivity().getFragmentManager().findFragmentByTag("TAG_PROGRESS_DIALOG");
            if (progress != null)
                progress.dismiss(); // dismiss progress dialog

            e.printStackTrace();
            // An IOException is reported as a network problem; any other failure, including a
            // JSONException from the upload response, as a generic error.
            if (e instanceof IOException)
                Toast.makeText(getActivity(), getResources().getString(R.string.network_is_not_available), Toast.LENGTH_LONG).show();
            else
                Toast.makeText(getActivity(), getResources().getString(R.string.error), Toast.LENGTH_LONG).show();
        }
    }

    // Subscribe to sendPngObservable
    private Subscriber<? super String> createSendPngSubscriber() {
        return new Subscriber<String>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                showErrorMessage(e);
            }

            @Override
            public void onNext(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Stored before getStatus, which reads it for the first poll.
                    uploadId = (String) jsonObject.get("upload_id");
                    // request state
                    getStatus();

                    // Once the id is known the upload no longer needs resuming; polling continues
                    // under its own cache key.
                    Background.fromCache("CACHE_SEND_PNG");
                } catch (JSONException e) {
                    // No upload id: the upload is not kept for the next resume, and the error
                    // closes the progress dialog.
                    Background.fromCache("CACHE_SEND_PNG");
                    showErrorMessage(e);
                }
            }
        };
    }

    // Subscribe to getPngStatusObservable
    private Subscriber<? super String> createGetPngStatusSubscriber() {
        return new Subscriber<String>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                showErrorMessage(e);
            }

            @Override
            public void onNext(String response) {
                // Every status response goes to openMol, which decides whether to open the result,
                // poll again or report an error.
                openMol(response);
            }
        };
    }

    public String getImageFileName() {
        return imageFileName;
    }

    public void setImageFileName(String imageFileName) {
        this.imageFileName = imageFileName;
        // A null name only clears the field, and before the view exists a name is only kept,
        // for onCreateView to show. Otherwise it goes through getFile, which rejects empty names
        // and unsupported extensions.
        if (imageFileName != null && getView() != null) {
            getFile(imageFileName);
        }
    }

    /**
     * Only blocks future polls; the current subscription and the progress dialog are left as they
     * are.
     */
    public void stopSelf() {
        stop = true;
    }

    @Override
    public void onResume() {
        super.onResume();

        // setup send PNG converting
        sendPngObservable = Background.fromCache("CACHE_SEND_PNG");
        if (sendPngObservable != null) {
            sendPngSubscriber = createSendPngSubscriber();
            sendPngSubscription = sendPngObservable.subscribe(sendPngSubscriber);
        }

        // setup PNG receiving
        getStatusObservable = Background.fromCache("CACHE_GET_PNG_STATUS");
        if (getStatusObservable != null) {
            getPngStatusSubscriber = createGetPngStatusSubscriber();
            getPngStatusSubscription = getStatusObservable.subscribe(getPngStatusSubscriber);
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // stop send PNG converting
        if (sendPngSubscription != null && !sendPngSubscription.isUnsubscribed()) {
            Background.cache("CACHE_SEND_PNG", sendPngObservable);
            sendPngSubscription.unsubscribe();
        }

        // stop PNG receiving
        if (getPngStatusSubscription != null && !getPngStatusSubscription.isUnsubscribed()) {
            Background.cache("CACHE_GET_PNG_STATUS", getStatusObservable);
            getPngStatusSubscription.unsubscribe();
        }
    }
}
