/*
 * Captures a photo with an external camera app into a temporary cache file. A worker thread then
 * decodes it, or the returned thumbnail, applies the filter selected on the home screen, saves it
 * into the save folder and opens the save screen. The temporary path survives recreation through
 * the saved state, so a result arriving after the screen was rebuilt still finds the file. The
 * restored flag stops initViews from launching a second capture. Every outcome ends in finish().
 */
package com.obrenia.camera.photo.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.FileProvider;
import androidx.exifinterface.media.ExifInterface;

import com.obrenia.camera.photo.App;
import com.obrenia.camera.photo.R;
import com.obrenia.camera.photo.base.BaseActivity;
import com.obrenia.camera.photo.util.BitmapUtils;
import com.obrenia.camera.photo.util.FilterPrefs;
import com.obrenia.camera.photo.util.ImageShareUtils;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.zero.magicshow.core.filter.utils.FilterList;
import com.zero.magicshow.core.filter.utils.FilterRenderer;

import java.io.File;
import java.io.IOException;

/**
 * Takes a photo through the device's camera app, applies the filter chosen on the home screen,
 * saves it into the save folder and opens the save screen. A cancelled capture closes the screen.
 */
public class CameraActivity extends BaseActivity {

    private static final String KEY_PHOTO = "photo";

    /** The file the camera app writes the photo into. */
    private File photoFile;
    /** True when the screen was recreated while the camera app was open: it must not ask again. */
    private boolean restored;

    /**
     * As a field initializer the launcher is registered on every creation, so a result pending
     * across recreation is delivered to onPhotoTaken of the new instance.
     */
    private final ActivityResultLauncher<Intent> cameraLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onPhotoTaken);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only a bundle that holds a path marks the screen as restored; without one, initViews
        // asks for a new capture.
        if (savedInstanceState != null && savedInstanceState.getString(KEY_PHOTO) != null) {
            photoFile = new File(savedInstanceState.getString(KEY_PHOTO));
            restored = true;
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (photoFile != null) {
            outState.putString(KEY_PHOTO, photoFile.getAbsolutePath());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_camera;
    }

    @Override
    protected void initViews() {
        ((QMUITopBarLayout) findViewById(R.id.topBar)).setTitle("拍照");
        if (restored) {
            return;
        }
        // The internal cache is used when the external cache is unavailable.
        File base = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
        File dir = new File(base, "camera");
        dir.mkdirs();
        photoFile = new File(dir, BitmapUtils.createFileName());
        // The camera app gets a content URI from the FileProvider rather than a file path, and the
        // grant flags let it write into that one file.
        Uri uri = FileProvider.getUriForFile(this, ImageShareUtils.AUTHORITY, photoFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            cameraLauncher.launch(intent);
        } catch (ActivityNotFoundException | SecurityException e) {
            Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private void onPhotoTaken(ActivityResult result) {
        // A cancelled or failed capture discards the temporary file.
        if (result.getResultCode() != Activity.RESULT_OK) {
            photoFile.delete();
            finish();
            return;
        }
        // The camera app writes into the output file; some give only a small "data" bitmap.
        Intent data = result.getData();
        // This thumbnail is used only when the output file holds no picture.
        Bitmap thumbnail = data != null ? (Bitmap) data.getParcelableExtra("data") : null;
        int index = new FilterPrefs(this, "sp_camear").getSelectedIndex("camera_filter");
        showLoading();
        new Thread(() -> {
            Bitmap photo = decodePhoto();
            if (photo == null) {
                photo = thumbnail;
            }
            // Grid position p is filter list entry p + 1; -1 (the shoot button) takes none.
            if (photo != null && index >= 0 && index + 1 < FilterList.TYPES.length) {
                photo = FilterRenderer.applyFilter(photo, FilterList.TYPES[index + 1]);
            }
            // No picture from either source gives an empty path, and any empty path is reported as
            // failure below. The temporary file is deleted on every outcome.
            String path = photo == null ? "" : BitmapUtils.saveBitmap(mContext, photo, App.getContext().getSaveDir());
            photoFile.delete();
            runOnUiThread(() -> {
                hideLoading();
                if (path.isEmpty()) {
                    Toast.makeText(mContext, "拍照失败", Toast.LENGTH_SHORT).show();
                } else {
                    PsSaveActivity.Companion.start(mContext, path);
                }
                finish();
            });
        }).start();
    }

    /**
     * The photo from the output file, at most 2048 pixels a side, turned upright as its EXIF
     * orientation says; null when the file holds no picture.
     */
    private Bitmap decodePhoto() {
        String path = photoFile.getAbsolutePath();
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        // The bounds pass reports no size for an empty or non-image file, for instance when the
        // camera app returned only the thumbnail.
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // Example: 4000 x 3000 needs inSampleSize 2 (2000 x 1500), and 8000 x 6000 needs 4.
        while (bounds.outWidth / options.inSampleSize > 2048 || bounds.outHeight / options.inSampleSize > 2048) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        int degrees = 0;
        try {
            // getRotationDegrees turns the EXIF orientation tag into 0, 90, 180 or 270.
            degrees = new ExifInterface(path).getRotationDegrees();
        } catch (IOException ignored) {
            // no readable EXIF: keep the picture as decoded
        }
        return degrees == 0 ? bitmap : BitmapUtils.rotateBitmap(bitmap, degrees);
    }
}
