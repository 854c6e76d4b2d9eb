/*
 * Shows one picture and lets the user save a copy of it or share it. The source picture comes from
 * getPicture(). Save and Share both need a saved copy. If picturePath is still empty, the click is
 * stored in lastClickedView and SaveTask runs on a worker thread. SaveTask copies the file into
 * the save folder, registers it with the media scanner, and then, back on the UI thread, either
 * finishes with RESULT_OK or shares the copy, depending on which button was stored. Once
 * picturePath is set, both buttons act at once without saving again.
 */
package com.obrenia.camera.photo.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.obrenia.camera.photo.App;
import com.obrenia.camera.photo.ViewIds;
import com.obrenia.camera.photo.entity.RefreshMainEvent;
import com.obrenia.camera.photo.util.BitmapUtils;
import com.obrenia.camera.photo.util.FileNameHelper;
import com.obrenia.camera.photo.util.ImageOptions;
import com.obrenia.camera.photo.util.ImageShareUtils;
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.HashMap;

public final class PsSaveActivity extends BaseActivity {

    /**
     * Single holder of the launch helpers start and createIntent.
     */
    public static final Companion Companion = new Companion(null);
    /**
     * Created on first use by findCachedView; it maps a view id to the view returned by
     * findViewById.
     */
    private HashMap<Integer, View> viewCache;
    /**
     * The Save or Share button whose click started the pending save. It is read on the UI thread
     * after the copy to choose the follow-up action, then cleared.
     */
    private View lastClickedView;
    /**
     * Path of the copy written by SaveTask. Null or empty means no copy has been made in this
     * screen yet, so both buttons save first.
     */
    private String picturePath;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker kMarker) {
            this();
        }

        /**
         * Does nothing when context is null. Picture must not be null, which Intrinsics.checkNotNullParameter checks before
         * anything else.
         */
        public final void start(Context context, String picture) {
            Intrinsics.checkNotNullParameter(picture, "picture");
            if (context != null) {
                // Passes the picture under the "Picture" key, the same key createIntent uses.
                org.jetbrains.anko.internals.AnkoInternals.internalStartActivity(context, PsSaveActivity.class, new kotlin.Pair[]{TuplesKt.to("Picture", picture)});
            }
        }

        /**
         * Builds the intent that start would launch but leaves launching it to the caller; unlike
         * start, it does not check context for null.
         */
        public final Intent createIntent(Context context, String picture) {
            Intrinsics.checkNotNullParameter(picture, "picture");
            Intent intent = new Intent(context, PsSaveActivity.class);
            intent.putExtra("Picture", picture);
            return intent;
        }
    }

    /**
     * hideLoading is not called here; SaveTask calls it from its UI-thread step once the copy is
     * done.
     */
    private final void saveInBackground() {
        showLoading();
        // The arguments start the thread at once as a non-daemon thread, with no class loader or
        // name and priority -1, which keeps the default.
        kotlin.concurrent.ThreadsKt.thread(true, false, null, null, -1, new SaveTask());
    }

    /**
     * A miss calls findViewById and stores the result. A stored null still reads back as null, so
     * findViewById runs again for that id on the next call.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }
        View view = this.viewCache.get(id);
        if (view != null) {
            return view;
        }
        View viewFindViewById = findViewById(id);
        this.viewCache.put(id, viewFindViewById);
        return viewFindViewById;
    }

    @Override
    protected int getLayoutId() {
        return com.obrenia.camera.photo.R.layout.activity_ps_save;
    }

    @Override
    protected void initViews() {
        if (shouldSkipInit()) {
            return;
        }
        ((QMUITopBarLayout) findCachedView(ViewIds.topBar)).setTitle("保存");
        ((QMUITopBarLayout) findCachedView(ViewIds.topBar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                PsSaveActivity.this.finish();
            }
        });
        ((QMUITopBarLayout) findCachedView(ViewIds.topBar)).addRightImageButton(com.obrenia.camera.photo.R.mipmap.ic_save_home, com.obrenia.camera.photo.R.id.top_bar_right_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // The same result the Save button returns.
                PsSaveActivity.this.setResult(RESULT_OK);
                PsSaveActivity.this.finish();
            }
        });
        // Previews the source picture with the shared default Glide options; no copy exists yet at
        // this point.
        Glide.with(mContext).load(getPicture()).apply(ImageOptions.defaultOptions).into((ImageView) findCachedView(ViewIds.ivPicture));
        ((QMUIAlphaTextView) findCachedView(ViewIds.tvSave)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Recording the Save button here makes SaveTask finish the screen after saving
                // instead of sharing.
                PsSaveActivity.this.lastClickedView = it;
                CharSequence charSequence = PsSaveActivity.this.picturePath;
                // Not saved yet: save first, the result is handled once saving is done
                if (charSequence == null || charSequence.length() == 0) {
                    PsSaveActivity.this.saveInBackground();
                } else {
                    PsSaveActivity.this.setResult(RESULT_OK);
                    PsSaveActivity.this.finish();
                }
            }
        });
        ((QMUIAlphaTextView) findCachedView(ViewIds.tvShare)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                PsSaveActivity.this.lastClickedView = it;
                CharSequence charSequence = PsSaveActivity.this.picturePath;
                // Same save-first rule as the Save button. Because lastClickedView is then not the
                // Save view, SaveTask shares once the copy exists.
                if (charSequence == null || charSequence.length() == 0) {
                    PsSaveActivity.this.saveInBackground();
                } else {
                    // Shares the saved copy in the save folder, not the source picture.
                    ImageShareUtils.share(PsSaveActivity.this.mContext, PsSaveActivity.this.picturePath);
                }
            }
        });
        setupAdContainers((FrameLayout) findCachedView(ViewIds.containerPrimary), (FrameLayout) findCachedView(ViewIds.containerSecondary));
    }

    /**
     * Copies the picture into the save folder off the main thread, then either
     * closes the screen or shares the copy, depending on the button clicked.
     */
    final class SaveTask extends Lambda<Unit> implements kotlin.jvm.functions.Function0<Unit> {
        SaveTask() {
            super(0);
        }

        /**
         * Runs on the worker thread; the file name comes from BitmapUtils.createFileName, and the
         * copy, scan and UI hand-off happen in that order.
         */
        public final void execute() {
            PsSaveActivity activity = PsSaveActivity.this;
            // The path is recorded here, on the worker thread; clicks on the UI thread read it to
            // decide whether a save is still needed.
            activity.picturePath = App.getContext().getSaveDir() + '/' + BitmapUtils.createFileName();
            FileNameHelper.copyFile(PsSaveActivity.this.getPicture(), PsSaveActivity.this.picturePath);
            // Asks the system media scanner to index the new file; no MIME types or completion
            // callback are given.
            android.media.MediaScannerConnection.scanFile(PsSaveActivity.this.mContext, new String[]{PsSaveActivity.this.picturePath}, null, null);
            PsSaveActivity.this.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    PsSaveActivity.this.hideLoading();
                    // Posts the data-free RefreshMainEvent on the default EventBus after the copy
                    // has been made.
                    org.greenrobot.eventbus.EventBus.getDefault().post(new RefreshMainEvent());
                    // Any view other than the cached Save view, such as the Share button, leads to
                    // sharing.
                    if (PsSaveActivity.this.lastClickedView == PsSaveActivity.this.findCachedView(ViewIds.tvSave)) {
                        Toast.makeText(PsSaveActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                        PsSaveActivity.this.setResult(RESULT_OK);
                        PsSaveActivity.this.finish();
                    } else {
                        ImageShareUtils.share(PsSaveActivity.this.mContext, PsSaveActivity.this.picturePath);
                    }
                    // Cleared so that the next save chooses its follow-up action afresh.
                    PsSaveActivity.this.lastClickedView = null;
                }
            });
        }

        /**
         * The entry point called by ThreadsKt.thread on its worker thread. It returns the unit value Unit.INSTANCE.
         */
        @Override
        public Unit invoke() {
            execute();
            return Unit.INSTANCE;
        }
    }
}
