/*
 * Builds a send intent for one image file, wraps it in the system chooser and starts it from the
 * given context. When the file or a receiving app is missing, it shows a toast instead.
 */
package com.obrenia.camera.photo.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Shares a saved picture with another app through the system chooser.
 */
public final class ImageShareUtils {

    public static final String AUTHORITY = "com.obrenia.camera.photo.fileprovider";

    private ImageShareUtils() {
    }

    /**
     * The picture goes out as a content URI of the app's FileProvider, readable by the chosen app.
     * A missing file only shows a toast.
     */
    public static void share(Context context, String path) {
        File file = path == null ? null : new File(path);
        if (file == null || !file.isFile()) {
            Toast.makeText(context, "图片不存在", Toast.LENGTH_SHORT).show();
            return;
        }
        // The authority must match a FileProvider declared for the app, and the file must lie
        // under one of its configured roots, or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(context, AUTHORITY, file);
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("image/*");
        send.putExtra(Intent.EXTRA_STREAM, uri);
        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(send, "分享图片");
        // Starting an activity from a context that is not an activity needs a new task.
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(chooser);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "没有可分享的应用", Toast.LENGTH_SHORT).show();
        }
    }
}
