package com.obrenia.camera.photo.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.b;
import com.bumptech.glide.i_2;
import com.obrenia.camera.photo.App;
import com.obrenia.camera.photo.ViewIds;
import com.obrenia.camera.photo.entity.RefreshMainEvent;
import com.obrenia.camera.photo.util.BitmapUtils;
import com.obrenia.camera.photo.util.FileNameHelper;
import com.obrenia.camera.photo.util.ImageOptions;
import com.obrenia.camera.photo.util.ImageShareUtils;
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import h.m;
import h.q;
import h.x.d.g_2;
import h.x.d.j_2;
import h.x.d.k;

import java.util.HashMap;

/**
 * Shows the picture whose path arrives in the "Picture" extra. The first Save or Share copies it
 * into the save folder; later clicks reuse that copy through picturePath.
 */
public final class PsSaveActivity extends PsBaseActivity {

    public static final Companion Companion = new Companion(null);
    private HashMap _$_findViewCache;
    /**
     * Records which button started the save, so the callback in SaveTask can choose between
     * closing and sharing. It is cleared after each save completes.
     */
    private View lastClickedView;
    /**
     * Null or empty means nothing has been saved yet. SaveTask sets it on its background thread.
     */
    private String picturePath;

    public static final class Companion {
        private Companion() {
        }

        public Companion(g_2 kMarker) {
            this();
        }

        /**
         * Does nothing when context is null. Picture must not be null, which j_2.e checks before
         * anything else.
         */
        public final void start(Context context, String picture) {
            j_2.e(picture, "picture");
            if (context != null) {
                org.jetbrains.anko.b.a.c(context, PsSaveActivity.class, new h.i_2[]{m.a("Picture", picture)});
            }
        }

        public final Intent createIntent(Context context, String picture) {
            j_2.e(picture, "picture");
            Intent intent = new Intent(context, PsSaveActivity.class);
            intent.putExtra("Picture", picture);
            return intent;
        }
    }

    private final void saveInBackground() {
        showLoading();
        // The loading indicator stays up until SaveTask's UI-thread callback hides it.
        h.t.a.b(false, false, null, null, 0, new SaveTask(), 31, null);
    }

    /**
     * Caches view lookups by id. A null result is stored but not reused, so a missing id is looked
     * up again on every call.
     */
    public View _$_findCachedViewById(int i2) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i2));
        if (view != null) {
            return view;
        }
        View viewFindViewById = findViewById(i2);
        this._$_findViewCache.put(Integer.valueOf(i2), viewFindViewById);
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
        ((QMUITopBarLayout) _$_findCachedViewById(ViewIds.topBar)).v("保存");
        ((QMUITopBarLayout) _$_findCachedViewById(ViewIds.topBar)).g().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                PsSaveActivity.this.finish();
            }
        });
        ((QMUITopBarLayout) _$_findCachedViewById(ViewIds.topBar)).t(com.obrenia.camera.photo.R.mipmap.ic_save_home, com.obrenia.camera.photo.R.id.top_bar_right_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // -1 is RESULT_OK, the same result the Save button returns.
                PsSaveActivity.this.setResult(-1);
                PsSaveActivity.this.finish();
            }
        });
        ((i_2) b.t(mContext).p(getPicture()).O(ImageOptions.defaultOptions)).q0((ImageView) _$_findCachedViewById(ViewIds.ivPicture));
        ((QMUIAlphaTextView) _$_findCachedViewById(ViewIds.tvSave)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                PsSaveActivity.this.lastClickedView = it;
                CharSequence charSequence = PsSaveActivity.this.picturePath;
                // Not saved yet: save first, the result is handled once saving is done
                if (charSequence == null || charSequence.length() == 0) {
                    PsSaveActivity.this.saveInBackground();
                } else {
                    PsSaveActivity.this.setResult(-1);
                    PsSaveActivity.this.finish();
                }
            }
        });
        ((QMUIAlphaTextView) _$_findCachedViewById(ViewIds.tvShare)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                PsSaveActivity.this.lastClickedView = it;
                // Same rule as Save: share directly once a copy exists. Otherwise save first, and
                // SaveTask shares when it finishes.
                CharSequence charSequence = PsSaveActivity.this.picturePath;
                if (charSequence == null || charSequence.length() == 0) {
                    PsSaveActivity.this.saveInBackground();
                } else {
                    ImageShareUtils.share(PsSaveActivity.this.mContext, PsSaveActivity.this.picturePath);
                }
            }
        });
        setupContainers((FrameLayout) _$_findCachedViewById(ViewIds.containerPrimary), (FrameLayout) _$_findCachedViewById(ViewIds.containerSecondary));
    }

    /**
     * Copies the picture into the save folder off the main thread, then either
     * closes the screen or shares the copy, depending on the button clicked.
     */
    final class SaveTask extends k implements h.x.c.a<q> {
        SaveTask() {
            super(0);
        }

        public final void execute() {
            PsSaveActivity activity = PsSaveActivity.this;
            App appB = App.getContext();
            j_2.d(appB, "App.getContext()");
            // The destination is the app save folder plus a name from
            // BitmapUtils.createFileName(). The path is stored before the copy runs.
            activity.picturePath = appB.getSaveDir() + '/' + BitmapUtils.createFileName();
            FileNameHelper.copyFile(PsSaveActivity.this.getPicture(), PsSaveActivity.this.picturePath);
            f.b.a.a.h.a.h(PsSaveActivity.this.mContext, PsSaveActivity.this.picturePath);
            // The code below touches views, toasts and the activity result, so it has to run on
            // the main thread.
            PsSaveActivity.this.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    PsSaveActivity.this.hideLoading();
                    // Posted after every save, whichever button started it.
                    org.greenrobot.eventbus.c.c().l(new RefreshMainEvent());
                    // Compares the recorded view with the Save button. Any other view, in practice
                    // Share, leads to sharing the new copy.
                    if (j_2.a(PsSaveActivity.this.lastClickedView, (QMUIAlphaTextView) PsSaveActivity.this._$_findCachedViewById(ViewIds.tvSave))) {
                        Toast toast = Toast.makeText(PsSaveActivity.this, "保存成功", 0);
                        toast.show();
                        j_2.b(toast, "Toast\n        .makeText(\u2026         show()\n        }");
                        PsSaveActivity.this.setResult(-1);
                        PsSaveActivity.this.finish();
                    } else {
                        ImageShareUtils.share(PsSaveActivity.this.mContext, PsSaveActivity.this.picturePath);
                    }
                    // Cleared so the next click is recorded afresh.
                    PsSaveActivity.this.lastClickedView = null;
                }
            });
        }

        /**
         * The entry point called by h.t.a.b on its worker thread. It returns the unit value q.a.
         */
        @Override
        public q invoke() {
            execute();
            return q.a;
        }
    }
}
