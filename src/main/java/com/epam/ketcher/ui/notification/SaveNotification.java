package com.epam.ketcher.ui.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import com.epam.ketcher.R;
import com.epam.ketcher.data.model.format.StructureType;

import java.io.File;
import java.io.IOException;

public class SaveNotification {

    public static void show(Context context, File file, StructureType structureType) {
        if (file != null) {
            Toast.makeText(context, R.string.image_saved_text, Toast.LENGTH_LONG).show();

            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            // The authority is the application package name plus ".fileprovider", so it must match
            // the FileProvider declared for the app; getUriForFile throws IllegalArgumentException
            // for a file outside that provider's configured paths.
            Uri downloadedFileUri = FileProvider.getUriForFile(context.getApplicationContext(),
                    context.getApplicationContext().getPackageName() + ".fileprovider", file);
            if (structureType == StructureType.TYPE_PNG) {
                intent.setDataAndType(downloadedFileUri, "image/*");
            } else {
                intent.setDataAndType(downloadedFileUri, "text/*");
            }
            // The viewer gets read access to the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            PendingIntent pIntent = PendingIntent.getActivity(context.getApplicationContext(), 0, intent, 0);

            try {
                // Lollipop and newer use the dedicated status icon; older versions fall back to
                // the launcher icon.
                int smallIcon = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ?
                        R.mipmap.ic_stat_notify : R.mipmap.ic_launcher;

                // getCanonicalPath can throw IOException, in which case no notification is posted,
                // although the toast has already appeared.
                Notification noti = new NotificationCompat.Builder(context.getApplicationContext())
                        .setContentTitle(context.getString(R.string.image_saved_text))
                        .setSmallIcon(smallIcon).setContentText(file.getCanonicalPath())
                        .setContentIntent(pIntent).build();
                // FLAG_AUTO_CANCEL removes the notification once it is tapped.
                noti.flags |= Notification.FLAG_AUTO_CANCEL;
                // The fixed id 1 makes each new save replace the previous save notification
                // instead of adding another.
                NotificationManagerCompat.from(context.getApplicationContext()).notify(1, noti);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
