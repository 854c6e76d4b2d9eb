// A small stand-in for the media picker library's MediaPickerContract (com.doris.media.picker), written
// from the project's calls: it asks the system's picker for images (several when max > 1) and turns the
// answer into file paths, copying content the app cannot read as a file into its cache folder.
package com.doris.media.picker.result.contract;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.widget.Toast;

import androidx.activity.result.contract.ActivityResultContract;

import com.doris.media.picker.model.MediaModel;
import com.doris.media.picker.model.MediaPickerParameter;
import com.doris.media.picker.result.MediaPickerResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class MediaPickerContract extends ActivityResultContract<MediaPickerParameter, MediaPickerResult> {

    /** The system's answer carries none of our extras, so the last launch's parameter is kept here. */
    private MediaPickerParameter parameter;
    private Context context;

    @Override
    public Intent createIntent(Context context, MediaPickerParameter input) {
        this.parameter = input;
        this.context = context.getApplicationContext();
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(parameter.getMimeType());
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        if (parameter.getMax() > 1) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        return intent;
    }

    @Override
    public MediaPickerResult parseResult(int resultCode, Intent intent) {
        MediaPickerParameter param = parameter != null ? parameter : new MediaPickerParameter().max(Integer.MAX_VALUE);
        if (resultCode != Activity.RESULT_OK || intent == null) {
            return new MediaPickerResult(false, param.getRequestCode(), null);
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clipData = intent.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                Uri uri = clipData.getItemAt(i).getUri();
                if (uri != null) {
                    uris.add(uri);
                }
            }
        }
        if (uris.isEmpty() && intent.getData() != null) {
            uris.add(intent.getData());
        }

        // The files picked before come first; a file picked again is not added twice.
        ArrayList<MediaModel> data = new ArrayList<>(param.getPickerData());
        List<String> paths = new ArrayList<>();
        for (MediaModel model : data) {
            paths.add(model.getPath());
        }
        int added = 0;
        for (int i = 0; i < uris.size() && data.size() < param.getMax(); i++) {
            String path = toPath(uris.get(i), i);
            if (path != null && !paths.contains(path)) {
                paths.add(path);
                data.add(new MediaModel(path));
                added++;
            }
        }
        if (added == 0) {
            return new MediaPickerResult(false, param.getRequestCode(), null);
        }
        if (data.size() < param.getMin()) {
            if (context != null) {
                Toast.makeText(context, "请选择" + param.getMin() + "张图片", Toast.LENGTH_SHORT).show();
            }
            return new MediaPickerResult(false, param.getRequestCode(), data);
        }
        return new MediaPickerResult(true, param.getRequestCode(), data);
    }

    /** A file URI is used as it is; content is copied into the cache folder. Null when unreadable. */
    private String toPath(Uri uri, int index) {
        String scheme = uri.getScheme();
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        if (context == null) {
            return null;
        }
        File dir = new File(context.getCacheDir(), "picker");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, System.currentTimeMillis() + "_" + index + "_" + displayName(uri));
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException | SecurityException e) {
            file.delete();
            return null;
        }
        return file.getAbsolutePath();
    }

    private String displayName(Uri uri) {
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getString(0).replace('/', '_');
            }
        } catch (RuntimeException ignored) {
            // A provider without the column still gives its content.
        }
        String last = uri.getLastPathSegment();
        return last != null && last.contains(".") ? last.replace('/', '_') : "picture.jpg";
    }
}
