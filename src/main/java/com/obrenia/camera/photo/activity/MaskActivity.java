/*
 * Hosts a picture-editing hub. The starting picture from getPicture is loaded into an original
 * view and into a resizable MaskShapeView, and a horizontal icon list opens one of six editing
 * screens through a single result launcher. Each returned picture path is added to mRecordPath, a
 * linear history that mCurrentPosition walks with the qib_redo (back) and qib_undo (forward)
 * buttons. Returned ParamsModel values update the mask colour, background and mask shape in place.
 * Saving renders fl_picture to a bitmap, writes it on a worker thread and opens the save screen
 * with the stored path.
 */
package com.obrenia.camera.photo.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrenia.camera.photo.App;
import com.obrenia.camera.photo.R;
import com.obrenia.camera.photo.ViewIds;
import com.obrenia.camera.photo.adapter.FrameAdapter2;
import com.obrenia.camera.photo.entity.ParamsModel;
import com.obrenia.camera.photo.util.BitmapUtils;
import com.obrenia.camera.photo.util.ImageOptions;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.zero.magicshow.widget.MaskShapeView;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * 图形遮罩
 */
public final class MaskActivity extends BaseActivity {

    /**
     * Lazily created map from view id to looked-up view, filled by findCachedView.
     */
    private HashMap<Integer, View> viewCache;

    /**
     * Picture path history. Index 0 is the starting picture added in initViews, and later entries
     * come from onPictureResult. Only entries after the current index are ever removed, so index 0
     * stays, which onMaskItemSelected and showCurrentPicture rely on.
     */
    private final ArrayList<String> mRecordPath = new ArrayList<>();

    /**
     * Last applied mask colour, background and mask shape. Each returned model is compared against
     * it field by field so only changes are redrawn, and it is passed to the mask-shape and space
     * screens.
     */
    private ParamsModel mParams = new ParamsModel();

    private FrameAdapter2 mAdapter;

    /**
     * Index into mRecordPath of the picture on screen. It stays within 0..size-1 because each
     * history button is disabled when it reaches an end.
     */
    private int mCurrentPosition;

    /**
     * Shared launcher for every editing screen. It is assigned in setupButtons, so item taps
     * depend on initViews having reached that call.
     */
    private androidx.activity.result.ActivityResultLauncher<Intent> mTurnFun;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mask;
    }

    @Override
    protected void initViews() {
        // Returns before any view setup when shouldSkipInit reports true.
        if (shouldSkipInit()) return;
        prepare();
        ((QMUITopBarLayout) findCachedView(ViewIds.top_bar)).setTitle("图形遮罩");
        ((QMUITopBarLayout) findCachedView(ViewIds.top_bar)).addLeftBackImageButton().setOnClickListener(v -> onBackPressed());
        ((QMUITopBarLayout) findCachedView(ViewIds.top_bar)).addRightImageButton(R.mipmap.ic_ps_save, R.id.top_bar_right_image)
                .setOnClickListener(v -> confirm());
        // Seeds the history before the list exists, since the first item tap reads mRecordPath at
        // index 0.
        mRecordPath.add(getPicture());
        // On success the bitmap goes to both image views; the error callback only shows a tip on
        // the top bar.
        loadPicture(it -> {
            showBitmapResult(it);
            return Unit.INSTANCE;
        }, () -> {
            showTip(findCachedView(ViewIds.top_bar), "图片错误");
            return Unit.INSTANCE;
        });
        // Adapter positions match getMaskIcons indexes, which onMaskItemSelected maps to screens.
        mAdapter = new FrameAdapter2(getMaskIcons());
        mAdapter.addChildClickViewIds(R.id.qib_item);
        // Only taps on the qib_item child of a row are reported.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> onMaskItemSelected(position));
        RecyclerView mRecyclerMask = (RecyclerView) findCachedView(ViewIds.recycler_mask);
        mRecyclerMask.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        RecyclerView mRecyclerMask2 = (RecyclerView) findCachedView(ViewIds.recycler_mask);
        mRecyclerMask2.setAdapter(mAdapter);
        mAdapter.setItemSpacing(20);
        // Also registers mTurnFun, which must happen before any list item can be tapped.
        setupButtons();
        setupAdContainers((FrameLayout) findCachedView(ViewIds.container_first), (FrameLayout) findCachedView(ViewIds.container_second));
    }

    /**
     * 遮罩图片列表
     */
    private ArrayList<Integer> getMaskIcons() {
        // Order matters: index 0 opens the mask-shape screen and 1 the filter screen, while 2 to 5
        // open the space, blur, text and sticker screens.
        return kotlin.collections.CollectionsKt.arrayListOf(
                R.mipmap.ic_mask_btn01,
                R.mipmap.ic_space_btn01,
                R.mipmap.ic_space_btn02,
                R.mipmap.ic_space_btn03,
                R.mipmap.ic_space_btn04,
                R.mipmap.ic_space_btn05
        );
    }

    /**
     * 按钮事件
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setupButtons() {
        // Both history buttons start disabled because the history holds one entry.
        QMUIAlphaImageButton mRedoView = (QMUIAlphaImageButton) findCachedView(ViewIds.qib_redo);
        mRedoView.setEnabled(false);
        QMUIAlphaImageButton mUndoView = (QMUIAlphaImageButton) findCachedView(ViewIds.qib_undo);
        mUndoView.setEnabled(false);
        ((QMUIAlphaImageButton) findCachedView(ViewIds.qib_redo)).setOnClickListener(v -> {
            // qib_redo steps back one entry and disables itself at index 0, while qib_undo is
            // enabled because a later entry now exists. Example: a history of 3 at index 2 moves
            // to 1, with both buttons enabled.
            mCurrentPosition--;
            if (mCurrentPosition == 0) {
                QMUIAlphaImageButton mRedoView2 = (QMUIAlphaImageButton) findCachedView(ViewIds.qib_redo);
                mRedoView2.setEnabled(false);
            }
            QMUIAlphaImageButton mUndoView2 = (QMUIAlphaImageButton) findCachedView(ViewIds.qib_undo);
            mUndoView2.setEnabled(true);
            showCurrentPicture();
        });
        ((QMUIAlphaImageButton) findCachedView(ViewIds.qib_undo)).setOnClickListener(v -> {
            // qib_undo steps forward. Reaching the last index (size 3, index 2) disables it, while
            // qib_redo becomes usable again.
            mCurrentPosition++;
            if (mCurrentPosition == mRecordPath.size() - 1) {
                QMUIAlphaImageButton mUndoView2 = (QMUIAlphaImageButton) findCachedView(ViewIds.qib_undo);
                mUndoView2.setEnabled(false);
            }
            QMUIAlphaImageButton mRedoView2 = (QMUIAlphaImageButton) findCachedView(ViewIds.qib_redo);
            mRedoView2.setEnabled(true);
            showCurrentPicture();
        });
        ((QMUIAlphaImageButton) findCachedView(ViewIds.qib_compare)).setOnTouchListener((v, event) -> {
            // Pressing shows the unedited bitmap in place of the edited view; release or cancel
            // restores the edited one.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                ImageView image_original = (ImageView) findCachedView(ViewIds.image_original);
                image_original.setVisibility(View.VISIBLE);
                ImageView image_update = (ImageView) findCachedView(ViewIds.image_update);
                image_update.setVisibility(View.GONE);
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                ImageView image_original = (ImageView) findCachedView(ViewIds.image_original);
                image_original.setVisibility(View.GONE);
                ImageView image_update = (ImageView) findCachedView(ViewIds.image_update);
                image_update.setVisibility(View.VISIBLE);
            }
            // Returning false leaves the event unconsumed, so the button's own press and click
            // handling still runs.
            return false;
        });
        //Turn Fun
        androidx.activity.result.ActivityResultLauncher<Intent> launcher = registerForActivityResult(new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(),
                result -> {
                    // RESULT_OK carries a new picture path under "Picture". A missing intent
                    // passes null, which onPictureResult ignores.
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        onPictureResult(result.getData() != null ? result.getData().getStringExtra("Picture") : null);
                    }
                    // Result code 1 carries an updated ParamsModel under "Model" instead of a
                    // picture.
                    if (result.getResultCode() == 1 && result.getData() != null) {
                        onParamsResult(result.getData() != null ? (ParamsModel) result.getData().getParcelableExtra("Model") : null);
                    }
                });
        mTurnFun = launcher;
    }

    private void showCurrentPicture() {
        // Loads the history entry at mCurrentPosition. The view's current drawable serves as the
        // placeholder, so the old picture stays visible until the new one arrives.
        com.bumptech.glide.Glide
                .with(mContext)
                .load(mRecordPath.get(mCurrentPosition))
                .apply(ImageOptions.defaultOptions)
                .placeholder(((MaskShapeView) findCachedView(ViewIds.image_update)).getDrawable())
                .into(((MaskShapeView) findCachedView(ViewIds.image_update)));
    }

    /**
     * Puts the bitmap straight into image_original, and sizes image_update to fit inside
     * fl_picture at the bitmap's aspect ratio.
     */
    private void showBitmapResult(Bitmap it) {
        ((ImageView) findCachedView(ViewIds.image_original)).setImageBitmap(it);
        ((FrameLayout) findCachedView(ViewIds.fl_picture)).post(() -> {
            // Runs from post so fl_picture's width and height are read after it has been laid out.
            ImageView image_update = (ImageView) findCachedView(ViewIds.image_update);
            ViewGroup.LayoutParams layoutParams = image_update.getLayoutParams();
            float whRatio = ((float) it.getWidth() / (float) it.getHeight());
            FrameLayout fl_picture = (FrameLayout) findCachedView(ViewIds.fl_picture);
            float containerWidth = fl_picture.getWidth();
            FrameLayout fl_picture2 = (FrameLayout) findCachedView(ViewIds.fl_picture);
            // A bitmap wider than the container fills its width. Example: a 2000x1000 bitmap
            // (ratio 2.0) in a 1000x1500 container (0.67) becomes 1000x500. A 1000x2000 bitmap
            // (0.5) in a 1000x800 container (1.25) takes the else branch and becomes 400x800.
            if (whRatio > (containerWidth / (float) fl_picture2.getHeight())) {
                FrameLayout fl_picture3 = (FrameLayout) findCachedView(ViewIds.fl_picture);
                layoutParams.width = fl_picture3.getWidth();
                FrameLayout fl_picture4 = (FrameLayout) findCachedView(ViewIds.fl_picture);
                layoutParams.height = (int) ((float) fl_picture4.getWidth() / whRatio);
            } else {
                FrameLayout fl_picture5 = (FrameLayout) findCachedView(ViewIds.fl_picture);
                layoutParams.width = (int) ((float) fl_picture5.getHeight() * whRatio);
                FrameLayout fl_picture6 = (FrameLayout) findCachedView(ViewIds.fl_picture);
                layoutParams.height = fl_picture6.getHeight();
            }
            ImageView image_update2 = (ImageView) findCachedView(ViewIds.image_update);
            image_update2.setLayoutParams(layoutParams);
            ((MaskShapeView) findCachedView(ViewIds.image_update)).setImageBitmap(it);
        });
    }

    /**
     * 特效列表Item选中
     */
    private final void onMaskItemSelected(int position) {
        // Every screen starts from the picture currently shown, which is not necessarily the
        // newest history entry.
        String path = mRecordPath.get(mCurrentPosition);
        // Positions follow the order of getMaskIcons.
        switch (position) {
            case 0:
                mTurnFun.launch(MaskShapeActivity.Companion.createIntent(mContext, path, mParams));
                break;
            case 1:
                mTurnFun.launch(PsFilterActivity.Companion.createIntent(mContext, path));
                break;
            case 2: // 空间
                mTurnFun.launch(SpaceCanvasActivity.Companion.createIntent(mContext, path, mParams));
                break;
            case 3: // 模糊
                mTurnFun.launch(PsBlurActivity.Companion.createIntent(mContext, path));
                break;
            case 4: // 文字
                mTurnFun.launch(PsTxtActivity.Companion.createIntent(mContext, path));
                break;
            case 5: // 贴图
                mTurnFun.launch(PsStickerActivity.Companion.createIntent(mContext, path));
                break;
        }
    }

    /**
     * 处理上个页面返回的参数选项
     */
    private void onParamsResult(ParamsModel model) {
        // An absent model changes nothing.
        if (model == null) {
            return;
        }
        // Each of the three settings is applied only if it differs, so unchanged ones are not
        // redrawn or reloaded.
        if (mParams.getMaskColor() != model.getMaskColor()) {
            mParams.setMaskColor(model.getMaskColor());
            findCachedView(ViewIds.v_mask).setBackgroundColor(mParams.getMaskColor());
        }
        if (!Objects.equals(mParams.getBg(), model.getBg())) {
            mParams.setBg(model.getBg());
            // A null or empty background hides iv_bg and makes v_mask fully opaque. Otherwise the
            // background loads asynchronously, and v_mask drops to 0.3 alpha once it is shown.
            if (mParams.getBg() == null || mParams.getBg().length() == 0) {
                ImageView iv_bg = (ImageView) findCachedView(ViewIds.iv_bg);
                iv_bg.setVisibility(View.GONE);
                View v_mask = findCachedView(ViewIds.v_mask);
                v_mask.setAlpha(1.0f);
            } else {
                com.bumptech.glide.Glide.with(this)
                        .asBitmap()
                        .load(mParams.getBg())
                        .into(new com.bumptech.glide.request.target.CustomTarget<Bitmap>() {
                            @Override
                            public void onLoadCleared(Drawable placeholder) {
                            }

                            @Override
                            public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                                ImageView iv_bg = (ImageView) findCachedView(ViewIds.iv_bg);
                                iv_bg.setVisibility(View.VISIBLE);
                                ((ImageView) findCachedView(ViewIds.iv_bg))
                                        .setImageBitmap(BitmapUtils.createBackground(mContext, resource));
                                View v_mask = findCachedView(ViewIds.v_mask);
                                v_mask.setAlpha(0.3f);
                            }
                        });
            }
        }
        // getMask is decoded as a drawable resource id. A mask position of -1 means no mask, and
        // the view receives null.
        if (mParams.getMaskPosition() != model.getMaskPosition()) {
            mParams.setMaskPosition(model.getMaskPosition());
            mParams.setMask(model.getMask());
            ((MaskShapeView) findCachedView(ViewIds.image_update)).setMaskShape(mParams.getMaskPosition() != -1
                    ? BitmapFactory.decodeResource(getResources(), mParams.getMask())
                    : null);
        }
    }

    /**
     * 处理特效中新效果处理过的图片
     */
    private void onPictureResult(String file) {
        // A null or empty path leaves the history unchanged.
        if (file == null || file.length() == 0) {
            return;
        }
        // A new result discards every entry after the current one. Example: history [a, b, c] at
        // index 0 plus d becomes [a, d] at index 1.
        if (mCurrentPosition < mRecordPath.size() - 1) {
            List<String> list = mRecordPath.subList(mCurrentPosition + 1, mRecordPath.size());
            list.clear();
        }
        mRecordPath.add(file);
        mCurrentPosition = mRecordPath.size() - 1;
        // Going back is now possible and going forward is not, since the new entry is last.
        QMUIAlphaImageButton mRedoView2 = (QMUIAlphaImageButton) findCachedView(ViewIds.qib_redo);
        mRedoView2.setEnabled(true);
        QMUIAlphaImageButton mUndoView2 = (QMUIAlphaImageButton) findCachedView(ViewIds.qib_undo);
        mUndoView2.setEnabled(false);
        showCurrentPicture();
    }

    /**
     * 保存图片操作
     */
    @Override
    protected void onConfirmed() {
        // The parent's handling runs before the capture is posted.
        super.onConfirmed();
        ((QMUITopBarLayout) findCachedView(ViewIds.top_bar)).post(() -> {
            showLoading();
            // The saved image comes from fl_picture as it is laid out on screen, not from the
            // history entry; it is drawn here on the UI thread.
            Bitmap bitmap = BitmapUtils.viewToBitmap((FrameLayout) findCachedView(ViewIds.fl_picture));
            // Writes the file on a started non-daemon thread with the default name and priority,
            // keeping disk work off the UI thread.
            kotlin.concurrent.ThreadsKt.thread(true, false, null, null, -1, () -> {
                String picture = BitmapUtils.saveBitmap(
                        mContext,
                        bitmap,
                        App.getContext().getSaveDir()
                );
                // Dismisses loading and opens the save screen with the stored path, back on the UI
                // thread.
                runOnUiThread(() -> {
                    hideLoading();
                    getSaveLauncher().launch(PsSaveActivity.Companion.createIntent(mContext, picture));
                });
                return Unit.INSTANCE;
            });
        });
    }

    /**
     * Looks each view up once and caches it by id. A null lookup is stored, but because a null
     * entry reads as a miss, it is searched again on the next call.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }
        View view = this.viewCache.get(id);
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(id);
        this.viewCache.put(id, findViewById);
        return findViewById;
    }
}
