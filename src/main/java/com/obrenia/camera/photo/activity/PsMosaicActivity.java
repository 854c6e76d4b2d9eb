/*
 * Lets the user paint a mosaic over a loaded picture and save the result. initViews wires the
 * top-bar buttons, the size seek bar, and the undo and clear buttons, then starts loadPicture with
 * two callbacks. BitmapCallback hands the bitmap to showBitmap, which sizes the MosaicView to fit
 * inside the flPicture frame at the picture's aspect ratio. On save, the onConfirmed override
 * posts saveMosaic. If mosaic was painted, saveMosaic writes the image on a worker thread through
 * SaveTask, then opens PsSaveActivity with the saved path; otherwise it just finishes. All view
 * lookups go through findViewCached, a lazily filled map from view id to view.
 */
package com.obrenia.camera.photo.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obrenia.camera.photo.App;
import com.obrenia.camera.photo.R;
import com.obrenia.camera.photo.ViewIds;
import com.obrenia.camera.photo.util.BitmapUtils;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.zero.magicshow.widget.MosaicView;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.concurrent.ThreadsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.anko.internals.AnkoInternals;

import java.util.HashMap;

/**
 * Photo mosaic activity.
 */
public final class PsMosaicActivity extends BaseActivity {

    /**
     * Launches the mosaic editor.
     */
    public static final class Launcher {
        /**
         * Kept private, so outside code gets a Launcher only through the marker overload.
         */
        private Launcher() {
        }

        /**
         * The marker argument is ignored; it exists only so the shared Companion can be built by
         * passing null.
         */
        public Launcher(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * A null context does nothing and nothing is thrown.
         */
        public final void startActivity(Context context, String picture) {
            if (context != null) {
                // The picture path travels under the "Picture" extra, the same key createIntent
                // uses.
                AnkoInternals.internalStartActivity(context, PsMosaicActivity.class, new Pair[]{TuplesKt.to("Picture", picture)});
            }
        }

        /**
         * Builds the intent without starting it, for callers that start the activity themselves.
         */
        public final Intent createIntent(Context context, String picture) {
            Intent intent = new Intent(context, PsMosaicActivity.class);
            intent.putExtra("Picture", picture);
            return intent;
        }
    }

    public static final Launcher Companion = new Launcher(null);

    /**
     * Created on the first lookup and keyed by boxed view ids, so each id hits findViewById once
     * per activity.
     */
    private HashMap viewCache;

    /**
     * A null from findViewById is stored, but get then returns null again, so that id is looked up
     * on every later call.
     */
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
        return R.layout.activity_ps_mosaic;
    }

    @Override
    protected void initViews() {
        // When the base class says to skip, no listeners are set and no picture is loaded.
        if (shouldSkipInit()) {
            return;
        }
        ((QMUITopBarLayout) findViewCached(ViewIds.topBar)).setTitle("马赛克");
        ((QMUITopBarLayout) findViewCached(ViewIds.topBar)).addLeftImageButton(R.mipmap.ic_ps_cancel, R.id.top_bar_left_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                PsMosaicActivity.this.finish();
            }
        });
        ((QMUITopBarLayout) findViewCached(ViewIds.topBar)).addRightTextButton("保存", R.id.top_bar_right_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                PsMosaicActivity.this.confirm();
            }
        });
        // The picture load starts before the seek bar and buttons are wired. A failed load shows a
        // tip through ErrorCallback.
        loadPicture(new BitmapCallback(), new ErrorCallback());
        SeekBar seekBar = (SeekBar) findViewCached(ViewIds.sbSize);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                TextView textView = (TextView) PsMosaicActivity.this.findViewCached(ViewIds.tvSize);
                // The label shows the progress offset by 10, e.g. progress 0 shows 10 and progress
                // 40 shows 50. This is the same offset applied to the brush.
                textView.setText(String.valueOf(progress + 10));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The brush size changes only when a drag ends, so the MosaicView gets one update
                // per drag rather than one per progress step.
                MosaicView mosaicView = (MosaicView) PsMosaicActivity.this.findViewCached(ViewIds.mosaic);
                SeekBar seekBar2 = (SeekBar) PsMosaicActivity.this.findViewCached(ViewIds.sbSize);
                mosaicView.setMosaicSize(seekBar2.getProgress() + 10.0F);
            }
        });
        ((QMUIAlphaImageButton) findViewCached(ViewIds.btnUndo)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ((MosaicView) PsMosaicActivity.this.findViewCached(ViewIds.mosaic)).undo();
            }
        });
        ((QMUIAlphaImageButton) findViewCached(ViewIds.btnClear)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ((MosaicView) PsMosaicActivity.this.findViewCached(ViewIds.mosaic)).clear();
            }
        });
        // The two ad frames are handed to the base class once the editing controls are wired.
        setupAdContainers((FrameLayout) findViewCached(ViewIds.firstAdContainer), (FrameLayout) findViewCached(ViewIds.secondAdContainer));
    }

    @Override
    protected void onConfirmed() {
        // The base handling runs first. Posting to the top bar then defers the save to a later
        // pass of the UI thread's message queue.
        super.onConfirmed();
        ((QMUITopBarLayout) findViewCached(ViewIds.topBar)).post(new Runnable() {
            @Override
            public final void run() {
                PsMosaicActivity.this.saveMosaic();
            }
        });
    }

    /**
     * With nothing painted there is nothing to save, so the screen closes without writing a file.
     */
    private void saveMosaic() {
        if (((MosaicView) findViewCached(ViewIds.mosaic)).hasMosaic()) {
            showLoading();
            // Starts the thread at once, not as a daemon, with no class loader or name; priority
            // -1 leaves the default priority.
            ThreadsKt.thread(true, false, null, null, -1, new SaveTask());
            return;
        }
        finish();
    }

    /**
     * Posting to the frame defers the sizing, so the frame's width and height are read on the UI
     * thread when the runnable runs, not during the load callback.
     */
    private void showBitmap(final Bitmap bmp) {
        ((FrameLayout) findViewCached(ViewIds.flPicture)).post(new Runnable() {
            @Override
            public final void run() {
                MosaicView mosaicView = (MosaicView) PsMosaicActivity.this.findViewCached(ViewIds.mosaic);
                ViewGroup.LayoutParams layoutParams = mosaicView.getLayoutParams();
                float ratio = ((float) bmp.getWidth()) / ((float) bmp.getHeight());
                FrameLayout frameLayout = (FrameLayout) PsMosaicActivity.this.findViewCached(ViewIds.flPicture);
                float width2 = frameLayout.getWidth();
                FrameLayout frameLayout2 = (FrameLayout) PsMosaicActivity.this.findViewCached(ViewIds.flPicture);
                // A picture wider than the frame fills the width; otherwise it fills the height.
                // E.g. 4000x3000 (1.33) in a 1080x1200 frame (0.9) gives 1080x810, while 1000x2000
                // (0.5) gives 600x1200.
                if (ratio > width2 / frameLayout2.getHeight()) {
                    FrameLayout frameLayout3 = (FrameLayout) PsMosaicActivity.this.findViewCached(ViewIds.flPicture);
                    layoutParams.width = frameLayout3.getWidth();
                    FrameLayout frameLayout4 = (FrameLayout) PsMosaicActivity.this.findViewCached(ViewIds.flPicture);
                    layoutParams.height = (int) (((float) frameLayout4.getWidth()) / ratio);
                } else {
                    FrameLayout frameLayout5 = (FrameLayout) PsMosaicActivity.this.findViewCached(ViewIds.flPicture);
                    layoutParams.width = (int) (ratio * ((float) frameLayout5.getHeight()));
                    FrameLayout frameLayout6 = (FrameLayout) PsMosaicActivity.this.findViewCached(ViewIds.flPicture);
                    layoutParams.height = frameLayout6.getHeight();
                }
                MosaicView mosaicView2 = (MosaicView) PsMosaicActivity.this.findViewCached(ViewIds.mosaic);
                // The view is resized before it receives the bitmap, so it draws at the fitted
                // size.
                mosaicView2.setLayoutParams(layoutParams);
                ((MosaicView) PsMosaicActivity.this.findViewCached(ViewIds.mosaic)).setImageBitmap(bmp);
            }
        });
    }

    /**
     * Background save task.
     */
    private final class SaveTask extends Lambda<Unit> implements Function0<Unit> {
        /**
         * Arity 0: invoke takes no arguments.
         */
        SaveTask() {
            super(0);
        }

        /**
         * Runs on the worker thread. It saves whatever bitmap the MosaicView returns into the
         * app's save directory, then switches to the UI thread.
         */
        public final void saveInBackground() {
            MosaicView mosaicView = (MosaicView) PsMosaicActivity.this.findViewCached(ViewIds.mosaic);
            final String path = BitmapUtils.saveBitmap(PsMosaicActivity.this.mContext, mosaicView.getImageBitmap(), App.getContext().getSaveDir());
            // Hiding the loader, starting the next screen and finishing all touch the UI, so they
            // run back on the main thread.
            PsMosaicActivity.this.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    PsMosaicActivity.this.hideLoading();
                    PsSaveActivity.Companion.start(PsMosaicActivity.this.mContext, path);
                    PsMosaicActivity.this.finish();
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
     * Displays the selected bitmap.
     */
    private final class BitmapCallback extends Lambda<Unit> implements Function1<Bitmap, Unit> {
        BitmapCallback() {
            super(1);
        }

        /**
         * Forwards the loaded bitmap; all sizing and display happen later in showBitmap's posted
         * runnable.
         */
        public final void onBitmapSelected(Bitmap it) {
            PsMosaicActivity.this.showBitmap(it);
        }

        @Override
        public Unit invoke(Bitmap bitmap) {
            onBitmapSelected(bitmap);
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
            // The tip is anchored to the top bar, and the screen stays open without a picture.
            PsMosaicActivity.this.showTip((QMUITopBarLayout) PsMosaicActivity.this.findViewCached(ViewIds.topBar), "图片错误");
        }

        @Override
        public Unit invoke() {
            showError();
            return Unit.INSTANCE;
        }
    }
}
