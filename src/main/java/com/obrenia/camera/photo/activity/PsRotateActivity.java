/*
 * Lets the user rotate, flip and reset a loaded picture, then return the saved result to the
 * caller. loadPicture delivers the bitmap to BitmapCallback, which keeps it as originalBitmap and
 * sets bitmap from Bitmap.createBitmap of it. Each rotate or flip click replaces bitmap with a
 * transformed bitmap and shows it in the PhotoView, so edits build on each other. Reset points
 * bitmap back at originalBitmap. The confirm button writes bitmap on a worker thread, then
 * finishes with RESULT_OK and an intent from createResultIntent carrying the path. Launcher only
 * builds intents, for callers that start this screen and wait for its result.
 */
package com.obrenia.camera.photo.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;
import android.widget.FrameLayout;

import com.github.chrisbanes.photoview.PhotoView;
import com.obrenia.camera.photo.App;
import com.obrenia.camera.photo.R;
import com.obrenia.camera.photo.ViewIds;
import com.obrenia.camera.photo.util.BitmapUtils;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import kotlin.Unit;
import kotlin.concurrent.ThreadsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;

import java.util.HashMap;

/**
 * Photo rotation and flipping activity.
 */
public final class PsRotateActivity extends BaseActivity {

    /**
     * Launches the rotate and flip editor.
     */
    public static final class Launcher {
        private Launcher() {
        }

        /**
         * The marker argument is ignored; it only lets the shared Companion be built by passing
         * null.
         */
        public Launcher(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Builds the rotate and flip editor intent.
         * @param context The context
         * @param picture The picture path
         * @return The intent
         */
        public final Intent createIntent(Context context, String picture) {
            Intent intent = new Intent(context, PsRotateActivity.class);
            intent.putExtra("Picture", picture);
            return intent;
        }
    }

    public static final Launcher Companion = new Launcher(null);

    /**
     * Created on the first lookup; each id hits findViewById once unless that lookup returned
     * null.
     */
    private HashMap viewCache;
    /**
     * The image being edited: it is shown in the PhotoView and is what the save writes. It stays
     * null until the picture loads.
     */
    private Bitmap bitmap;
    /**
     * The bitmap as delivered by loadPicture; reset returns to it.
     */
    private Bitmap originalBitmap;

    public View findViewCached(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            this.viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ps_rotate;
    }

    @Override
    protected void initViews() {
        // When skipping, no buttons are wired and no picture is loaded.
        if (shouldSkipInit()) {
            return;
        }
        ((QMUITopBarLayout) findViewCached(ViewIds.topBar)).setTitle("旋转");
        ((QMUITopBarLayout) findViewCached(ViewIds.topBar)).addLeftImageButton(R.mipmap.ic_ps_cancel, R.id.top_bar_left_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                PsRotateActivity.this.finish();
            }
        });
        ((QMUITopBarLayout) findViewCached(ViewIds.topBar)).addRightImageButton(R.mipmap.ic_ps_sure, R.id.top_bar_right_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                PsRotateActivity.this.saveRotatedPicture();
            }
        });
        // Loading starts before the edit buttons are wired. Their null checks cover clicks that
        // arrive before the bitmap does.
        loadPicture(new BitmapCallback(), new ErrorCallback());
        ((QMUIAlphaImageButton) findViewCached(ViewIds.btnReset)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Reset assigns the loaded bitmap object itself, discarding every rotation and
                // flip made since loading.
                PsRotateActivity.this.bitmap = PsRotateActivity.this.originalBitmap;
                ((PhotoView) PsRotateActivity.this.findViewCached(ViewIds.photoView)).setImageBitmap(PsRotateActivity.this.bitmap);
            }
        });
        ((QMUIAlphaImageButton) findViewCached(ViewIds.btnRotate)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Bitmap bitmap = PsRotateActivity.this.bitmap;
                // Without a loaded picture there is nothing to turn or flip.
                if (bitmap == null) return;
                // Each click works on the already turned bitmap, so turns accumulate until reset.
                PsRotateActivity.this.bitmap = BitmapUtils.rotateBitmap(bitmap, -90);
                ((PhotoView) PsRotateActivity.this.findViewCached(ViewIds.photoView)).setImageBitmap(PsRotateActivity.this.bitmap);
            }
        });
        ((QMUIAlphaImageButton) findViewCached(ViewIds.btnFlipHorizontal)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                PsRotateActivity psRotateActivity = PsRotateActivity.this;
                if (psRotateActivity.bitmap == null) return;
                // The result replaces bitmap, so a second horizontal flip mirrors it back.
                psRotateActivity.bitmap = psRotateActivity.flipHorizontal(psRotateActivity.bitmap);
                ((PhotoView) PsRotateActivity.this.findViewCached(ViewIds.photoView)).setImageBitmap(PsRotateActivity.this.bitmap);
            }
        });
        ((QMUIAlphaImageButton) findViewCached(ViewIds.btnFlipVertical)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                PsRotateActivity psRotateActivity = PsRotateActivity.this;
                if (psRotateActivity.bitmap == null) return;
                psRotateActivity.bitmap = psRotateActivity.flipVertical(psRotateActivity.bitmap);
                ((PhotoView) PsRotateActivity.this.findViewCached(ViewIds.photoView)).setImageBitmap(PsRotateActivity.this.bitmap);
            }
        });
        setupAdContainers((FrameLayout) findViewCached(ViewIds.firstAdContainer), (FrameLayout) findViewCached(ViewIds.secondAdContainer));
    }

    /**
     * Saves the current bitmap even when no edit was made, with the loader shown until the worker
     * reports back.
     */
    private void saveRotatedPicture() {
        showLoading();
        // Starts at once as a non-daemon thread; priority -1 leaves the default priority.
        ThreadsKt.thread(true, false, null, null, -1, new SaveTask());
    }

    /**
     * Flips the bitmap horizontally.
     * @param bitmap The source bitmap
     * @return A new flipped bitmap
     */
    private Bitmap flipHorizontal(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Matrix matrix = new Matrix();
        // Scaling x by -1 mirrors left to right. createBitmap shifts the result back into view, so
        // a 200x100 source gives a 200x100 bitmap with its columns reversed; true enables
        // filtering.
        matrix.postScale(-1.0f, 1.0f);
        return Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
    }

    /**
     * Flips the bitmap vertically.
     * @param bitmap The source bitmap
     * @return A new flipped bitmap
     */
    private Bitmap flipVertical(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Matrix matrix = new Matrix();
        // Scaling y by -1 mirrors top to bottom, keeping the same width and height.
        matrix.postScale(1.0f, -1.0f);
        return Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
    }

    /**
     * Background save task.
     */
    private final class SaveTask extends Lambda<Unit> implements Function0<Unit> {
        SaveTask() {
            super(0);
        }

        public final void saveInBackground() {
            // Runs on the worker thread and writes the bitmap field as it is when the save starts,
            // into the app's save directory.
            final String path = BitmapUtils.saveBitmap(PsRotateActivity.this.mContext, PsRotateActivity.this.bitmap, App.getContext().getSaveDir());
            // The loader and the activity result must be handled on the main thread.
            PsRotateActivity.this.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    PsRotateActivity.this.hideLoading();
                    PsRotateActivity psRotateActivity = PsRotateActivity.this;
                    // setResult has to come before finish so the caller receives the saved path.
                    psRotateActivity.setResult(RESULT_OK, psRotateActivity.createResultIntent(path));
                    PsRotateActivity.this.finish();
                }
            });
        }

        @Override
        public Unit invoke() {
            saveInBackground();
            return Unit.INSTANCE;
        }
    }

    /**
     * Stores the loaded bitmap.
     */
    private final class BitmapCallback extends Lambda<Unit> implements Function1<Bitmap, Unit> {
        /**
         * Arity 1: invoke takes the loaded bitmap.
         */
        BitmapCallback() {
            super(1);
        }

        public final void onBitmapLoaded(Bitmap it) {
            // The loaded bitmap is kept as the reset target, while the edit buttons only ever
            // replace the bitmap field.
            PsRotateActivity.this.originalBitmap = it;
            PsRotateActivity psRotateActivity = PsRotateActivity.this;
            Bitmap createBitmap = Bitmap.createBitmap(psRotateActivity.originalBitmap);
            psRotateActivity.bitmap = createBitmap;
            ((PhotoView) PsRotateActivity.this.findViewCached(ViewIds.photoView)).setImageBitmap(PsRotateActivity.this.bitmap);
        }

        @Override
        public Unit invoke(Bitmap bitmap) {
            onBitmapLoaded(bitmap);
            return Unit.INSTANCE;
        }
    }

    /**
     * Shows an error tip.
     */
    private final class ErrorCallback extends Lambda<Unit> implements Function0<Unit> {
        ErrorCallback() {
            super(0);
        }

        public final void showError() {
            // The tip is anchored to the top bar. bitmap stays null, so the edit buttons do
            // nothing.
            PsRotateActivity.this.showTip((QMUITopBarLayout) PsRotateActivity.this.findViewCached(ViewIds.topBar), "图片错误");
        }

        @Override
        public Unit invoke() {
            showError();
            return Unit.INSTANCE;
        }
    }
}
