/*
 * Hosts an image-editing screen that keeps a linear history of picture paths and lets the user
 * pick an editing tool, step between earlier results, compare with the starting picture and save.
 * The starting path becomes history entry 0. Each tool is a separate activity started through one
 * shared result launcher with the current entry's path. A successful result carrying a non-empty
 * "Picture" extra is appended as the new current entry. mRecordPath and mCurrentPosition are
 * shared by the tool list, the two step buttons, the save button and loadCurrentImage, and
 * initViews must run before any tool is chosen because it registers that launcher.
 */
package com.obrenia.camera.photo.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.github.chrisbanes.photoview.PhotoView;
import com.obrenia.camera.photo.R;
import com.obrenia.camera.photo.ViewIds;
import com.obrenia.camera.photo.adapter.FrameAdapter2;
import com.obrenia.camera.photo.util.ImageOptions;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.jetbrains.anko.internals.AnkoInternals;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 图片美化
 */
public final class PsActivity extends BaseActivity {

    /**
     * Adapter over the tool icons; its item positions select the tool in onPsItemClick.
     */
    private FrameAdapter2 mPsAdapter;
    /**
     * Index into mRecordPath of the picture being shown and passed on; it starts at 0, the
     * starting picture, and stays within 0..size-1 because each step button disables itself at its
     * end of the history.
     */
    private int mCurrentPosition;
    /**
     * History of picture paths, oldest first; entry 0 is the starting picture and later entries
     * are tool results.
     */
    private final ArrayList<String> mRecordPath = new ArrayList<String>();
    /**
     * Result launcher shared by every tool; it stays null until setupListeners assigns it.
     */
    private ActivityResultLauncher<Intent> mTurnFun;
    /**
     * Lazily created map from view id to view, filled by findCachedView.
     */
    private HashMap<Integer, View> viewCache;

    /**
     * Single instance other screens use to open this activity.
     */
    public static final Launcher launcher = new Launcher();

    public static final class Launcher {

        private Launcher() {
        }

        /**
         * The picture path travels under the "Picture" extra; a null context starts nothing.
         */
        public final void launch(Context context, String picture) {
            if (context != null) {
                AnkoInternals.internalStartActivity(context, PsActivity.class, new Pair[]{TuplesKt.to("Picture", picture)});
            }
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ps;
    }

    @Override
    protected void initViews() {
        // When this returns true, none of the views, listeners or history below are set up.
        if (shouldSkipInit()) return;

        prepare();

        ((QMUITopBarLayout) findCachedView(ViewIds.topbar)).setTitle("图片美化");
        ((QMUITopBarLayout) findCachedView(ViewIds.topbar)).addLeftBackImageButton().setOnClickListener(
            new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    onBackPressed();
                }
            });
        ((QMUITopBarLayout) findCachedView(ViewIds.topbar)).addRightTextButton("保存", R.id.top_bar_right_image).setOnClickListener(
            new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    // Saves the entry currently shown, which may be an earlier step rather than
                    // the newest result.
                    getSaveLauncher().launch(PsSaveActivity.Companion.createIntent(mContext, mRecordPath.get(mCurrentPosition)));
                }
            });

        // Becomes entry 0, matching the default mCurrentPosition of 0.
        mRecordPath.add(getPicture());

        // Both views start with the same bitmap; only image_update is replaced later by
        // loadCurrentImage, so image_original keeps the starting picture for the compare button.
        loadPicture(new Function1<Bitmap, Unit>() {
            public void set(Bitmap it) {
                ((ImageView) findCachedView(ViewIds.image_original)).setImageBitmap(it);
                ((PhotoView) findCachedView(ViewIds.image_update)).setImageBitmap(it);
            }

            public Unit invoke(Bitmap bitmap) {
                set(bitmap);
                return Unit.INSTANCE;
            }
        }, new Function0<Unit>() {
            public void report() {
                // On a load failure the tip is shown on the top bar and both image views are left
                // unset.
                showTip((QMUITopBarLayout) findCachedView(ViewIds.topbar), "图片错误");
            }

            public Unit invoke() {
                report();
                return Unit.INSTANCE;
            }
        });

        mPsAdapter = new FrameAdapter2(getPsIcons());
        // Only clicks on the qib_item child of a row pick a tool, not clicks on the row itself.
        mPsAdapter.addChildClickViewIds(R.id.qib_item);
        mPsAdapter.setOnItemChildClickListener(new com.chad.library.adapter.base.listener.OnItemChildClickListener() {
            @Override
            public final void onItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter<?, ?> adapter, View view, int position) {
                onPsItemClick(position);
            }
        });
        RecyclerView recyclerView = (RecyclerView) findCachedView(ViewIds.recycler_ps);
        // Lays the tool icons out as a single horizontal strip.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        recyclerView.setAdapter(mPsAdapter);
        mPsAdapter.setItemSpacing(20);

        // Assigns mTurnFun, which onPsItemClick depends on, so it has to run before any tool can
        // be opened.
        setupListeners();
        setupAdContainers((FrameLayout) findCachedView(ViewIds.frame_layout_1), (FrameLayout) findCachedView(ViewIds.frame_layout_2));
    }

    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        // A null lookup is stored, but it still triggers findViewById on the next call, because
        // the null check cannot tell a stored null from a missing entry.
        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    /**
     * Both step buttons start disabled because the history holds only the starting picture at this
     * point.
     */
    @SuppressLint("ClickableViewAccessibility")
    private final void setupListeners() {

        ((QMUIAlphaImageButton) findCachedView(ViewIds.qib_redo)).setEnabled(false);
        ((QMUIAlphaImageButton) findCachedView(ViewIds.qib_undo)).setEnabled(false);

        ((QMUIAlphaImageButton) findCachedView(ViewIds.qib_redo)).setOnClickListener(
            new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    // Steps back one entry. For example, with three entries at position 2, one
                    // press shows entry 1 and a second press shows entry 0, which disables this
                    // button. Moving back always leaves a later entry, so the forward button is
                    // re-enabled.
                    mCurrentPosition--;

                    if (mCurrentPosition == 0) {
                        ((QMUIAlphaImageButton) findCachedView(ViewIds.qib_redo)).setEnabled(false);
                    }
                    ((QMUIAlphaImageButton) findCachedView(ViewIds.qib_undo)).setEnabled(
                        true);

                    loadCurrentImage();
                }
            });

        ((QMUIAlphaImageButton) findCachedView(ViewIds.qib_undo)).setOnClickListener(
            new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    // Steps forward one entry; reaching the last index (size - 1) disables this
                    // button, and the back button is re-enabled because an earlier entry now
                    // exists.
                    mCurrentPosition++;

                    if (mCurrentPosition == mRecordPath.size() - 1) {
                        ((QMUIAlphaImageButton) findCachedView(ViewIds.qib_undo)).setEnabled(false);
                    }
                    ((QMUIAlphaImageButton) findCachedView(ViewIds.qib_redo)).setEnabled(true);

                    loadCurrentImage();
                }
            });

        // Holding this button shows the original picture instead of the edited one
        ((QMUIAlphaImageButton) findCachedView(ViewIds.qib_compare)).setOnTouchListener(
            new View.OnTouchListener() {
                @Override
                public final boolean onTouch(View view, MotionEvent event) {
                    // Zoom is reset before the swap, so the edited view comes back unzoomed when
                    // the button is released.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {

                        ((PhotoView) findCachedView(ViewIds.image_update)).getAttacher().resetZoom();

                        ((ImageView) findCachedView(ViewIds.image_original)).setVisibility(View.VISIBLE);
                        ((PhotoView) findCachedView(ViewIds.image_update)).setVisibility(View.GONE);

                    } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {

                        ((ImageView) findCachedView(ViewIds.image_original)).setVisibility(View.GONE);
                        ((PhotoView) findCachedView(ViewIds.image_update)).setVisibility(View.VISIBLE);
                    }
                    // Returning false leaves the event to the button's own touch handling.
                    return false;
                }
            });

        ActivityResultLauncher<Intent> result = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
                @Override
                public final void onActivityResult(ActivityResult activityResult) {
                    // A cancelled editor or an empty or missing path leaves the history untouched.
                    if (activityResult.getResultCode() == RESULT_OK) {
                        String stringExtra = activityResult.getData() == null ? null : activityResult.getData()
                            .getStringExtra("Picture");
                        if (!(stringExtra == null || stringExtra.length() == 0)) {

                            // Drop the steps after the current one before recording the new result
                            if (mCurrentPosition < mRecordPath.size() - 1) {
                                // For example, history [A, B, C] at position 1 with result D
                                // clears index 2 onward, giving [A, B], and then D is appended at
                                // index 2 and becomes current.
                                mRecordPath.subList(mCurrentPosition + 1, mRecordPath.size()).clear();
                            }

                            mRecordPath.add(stringExtra);
                            // The new entry is the last one, so only stepping back is possible
                            // afterwards, which is why the button states below are set this way.
                            mCurrentPosition = mRecordPath.size() - 1;

                            ((QMUIAlphaImageButton) findCachedView(
                                ViewIds.qib_redo)).setEnabled(true);
                            ((QMUIAlphaImageButton)
                                findCachedView(ViewIds.qib_undo)).setEnabled(false);

                            loadCurrentImage();
                        }
                    }
                }
            });
        mTurnFun = result;
    }

    private final ArrayList<Integer> getPsIcons() {
        // This order fixes the tool positions handled in onPsItemClick: 11 icons for cases 0 to
        // 10, so reordering one list means changing the other to match.
        return CollectionsKt.arrayListOf(R.mipmap.ic_ps_btn01, R.mipmap.ic_ps_btn02,
            R.mipmap.ic_ps_btn03, R.mipmap.ic_ps_btn04,
            R.mipmap.ic_ps_btn05, R.mipmap.ic_ps_btn06,
            R.mipmap.ic_ps_btn07, R.mipmap.ic_ps_btn08,
            R.mipmap.ic_ps_btn09, R.mipmap.ic_ps_btn10,
            R.mipmap.ic_ps_btn11);
    }

    private final void loadCurrentImage() {
        // Loads the entry at mCurrentPosition into image_update, using that view's current
        // drawable as the placeholder so the previous picture stays on screen until the new one is
        // ready.
        RequestBuilder<Drawable> requestBuilder = Glide.with(mContext)
            .load(mRecordPath.get(mCurrentPosition)).apply(ImageOptions.defaultOptions);
        requestBuilder.placeholder(((PhotoView) findCachedView(ViewIds.image_update)).getDrawable())
            .into((PhotoView) findCachedView(ViewIds.image_update));
    }

    private final void onPsItemClick(int position) {
        // Every tool receives the current entry's path, which is not necessarily the newest, and
        // reports back through mTurnFun to the result callback in setupListeners.
        String path = mRecordPath.get(mCurrentPosition);

        ActivityResultLauncher<Intent> launcher = mTurnFun;
        switch (position) {
            case 0:
                launcher.launch(PsCropActivity.Companion.createIntent(mContext, path));
                return;
            case 1:
                launcher.launch(PsRotateActivity.Companion.createIntent(mContext, path));
                return;
            case 2:
                launcher.launch(PsFilterActivity.Companion.createIntent(mContext, path));
                return;
            case 3:
                launcher.launch(PsLightActivity.Launcher.createIntent(mContext, path));
                return;
            case 4:
                launcher.launch(PsTxtActivity.Companion.createIntent(mContext, path));
                return;
            case 5:
                launcher.launch(PsStickerActivity.Companion.createIntent(mContext, path));
                return;
            case 6:
                launcher.launch(PsMosaicActivity.Companion.createIntent(mContext, path));
                return;
            case 7:
                launcher.launch(PsGraffitiActivity.Companion.createIntent(mContext, path));
                return;
            case 8:
                launcher.launch(PsAdjustActivity.Companion.createIntent(mContext, path));
                return;
            case 9:
                launcher.launch(PsBlurActivity.Companion.createIntent(mContext, path));
                return;
            case 10:
                launcher.launch(PsVignetteActivity.Companion.newIntent(mContext, path));
                return;

            // Positions outside 0 to 10 start nothing.
            default:
        }
    }

}
