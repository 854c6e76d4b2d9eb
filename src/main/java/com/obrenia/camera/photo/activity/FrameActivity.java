/*
 * Runs a photo-editing screen that keeps a linear history of edited picture paths and shows the
 * entry at the current index. Tapping one of six toolbar items starts an editor activity on the
 * current picture through one shared result launcher. A returned picture path is appended to the
 * history, and returned frame parameters are applied to the mask, background, padding and frame
 * overlay views. The step buttons move the index through the history, and the compare button holds
 * the original in view. Saving draws the composed content view to a bitmap, writes it on a worker
 * thread, then opens the save screen.
 */
package com.obrenia.camera.photo.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.transition.Transition;
import com.obrenia.camera.photo.App;
import com.obrenia.camera.photo.R;
import com.obrenia.camera.photo.ViewIds;
import com.obrenia.camera.photo.adapter.FrameAdapter2;
import com.obrenia.camera.photo.entity.ParamsModel;
import com.obrenia.camera.photo.util.BitmapUtils;
import com.obrenia.camera.photo.util.ImageOptions;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.concurrent.ThreadsKt;

public final class FrameActivity extends BaseActivity {

    /**
     * Edit history of picture paths; entry 0 is the starting picture added in initViews, and later
     * entries come from editor results.
     */
    private final ArrayList<String> recordPath = new ArrayList<>();
    /**
     * Index into recordPath of the picture on screen; it starts at 0, matching the single starting
     * entry.
     */
    private int currentPosition;
    private FrameAdapter2 adapter;
    private ActivityResultLauncher<Intent> turnLauncher;
    /**
     * Frame settings currently applied to the views; applyParams compares each incoming value
     * against this copy and updates only what differs.
     */
    private ParamsModel params = new ParamsModel();
    /**
     * Created on first use by findCachedView.
     */
    private HashMap<Integer, View> viewCache;

    /**
     * The list order must match the cases in openEditor: icon index i opens editor case i, so
     * entries 0 to 5 map to the frame, filter, canvas, blur, text and sticker screens.
     */
    private ArrayList<Integer> getFrameIcons() {
        return CollectionsKt.arrayListOf(
            R.mipmap.ic_frame_btn01,
            R.mipmap.ic_space_btn01,
            R.mipmap.ic_space_btn02,
            R.mipmap.ic_space_btn03,
            R.mipmap.ic_space_btn04,
            R.mipmap.ic_space_btn05
        );
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initControls() {
        // Both step buttons start disabled because the history holds only one entry at this point.
        QMUIAlphaImageButton mQibRedo = (QMUIAlphaImageButton) findCachedView(ViewIds.qib_redo);
        mQibRedo.setEnabled(false);
        QMUIAlphaImageButton mQibUndo = (QMUIAlphaImageButton) findCachedView(ViewIds.qib_undo);
        mQibUndo.setEnabled(false);
        // qib_redo steps back in the edit history, qib_undo steps forward
        ((QMUIAlphaImageButton) findCachedView(ViewIds.qib_redo)).setOnClickListener(v  -> {
            // No lower bound check here; the button is disabled once the index reaches 0, so
            // further taps cannot arrive.
            currentPosition--;
            if (currentPosition == 0) {
                QMUIAlphaImageButton mQibRedo1 = (QMUIAlphaImageButton) findCachedView(ViewIds.qib_redo);
                mQibRedo1.setEnabled(false);
            }
            QMUIAlphaImageButton mQibUndo1 = (QMUIAlphaImageButton)findCachedView(ViewIds.qib_undo);
            mQibUndo1.setEnabled(true);
            loadCurrentImage();
        });
        ((QMUIAlphaImageButton) findCachedView(ViewIds.qib_undo)).setOnClickListener(v  -> {
            currentPosition++;
            // Disabling at the last index keeps currentPosition within recordPath.
            if (currentPosition == recordPath.size() - 1) {
                QMUIAlphaImageButton mQibUndo1 = (QMUIAlphaImageButton) findCachedView(ViewIds.qib_undo);
                mQibUndo1.setEnabled(false);
            }
            QMUIAlphaImageButton mQibRedo1 = (QMUIAlphaImageButton) findCachedView(ViewIds.qib_redo);
            mQibRedo1.setEnabled(true);
            loadCurrentImage();
        });
        // Holding the button shows the original picture
        ((QMUIAlphaImageButton) findCachedView(ViewIds.qib_compare)).setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                ImageView mImageOriginal = (ImageView) findCachedView(ViewIds.image_original);
                mImageOriginal.setVisibility(View.VISIBLE);
                ImageView mImageUpdate = (ImageView) findCachedView(ViewIds.image_update);
                mImageUpdate.setVisibility(View.GONE);
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                ImageView mImageOriginal = (ImageView) findCachedView(ViewIds.image_original);
                mImageOriginal.setVisibility(View.GONE);
                ImageView mImageUpdate = (ImageView) findCachedView(ViewIds.image_update);
                mImageUpdate.setVisibility(View.VISIBLE);
            }
            // Returning false leaves the event unconsumed, so the button's own press feedback
            // still runs.
            return false;
        });
        // One launcher serves every editor. Both result-code checks run independently: RESULT_OK
        // carries a new picture path under "Picture", and code 1 carries a ParamsModel under
        // "Model".
        ActivityResultLauncher<Intent> registerForActivityResult = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == Activity.RESULT_OK) {
                Intent intent = result.getData();
                addRecord(intent != null ? intent.getStringExtra("Picture") : null);
            }
            // Result code 1 carries updated frame parameters
            if (result.getResultCode() == 1) {
                Intent intent = result.getData();
                applyParams(intent != null ? intent.getParcelableExtra("Model") : null);
            }
        });
        turnLauncher = registerForActivityResult;
    }

    private void loadCurrentImage() {
        // Reloads the image view from the history entry at currentPosition.
        RequestBuilder<Drawable> updateRequest = Glide.with(mContext).load(recordPath.get(currentPosition)).apply(ImageOptions.defaultOptions);
        ImageView mImageUpdate = (ImageView) findCachedView(ViewIds.image_update);
        // Using the current drawable as placeholder keeps the previous picture visible while the
        // next one loads.
        updateRequest.placeholder(mImageUpdate.getDrawable()).into((ImageView) findCachedView(ViewIds.image_update));
    }

    private void showPicture(Bitmap bitmap) {
        ((FrameLayout)findCachedView(ViewIds.fl_picture)).post( () -> {
            FrameLayout mFlPicture = (FrameLayout) findCachedView(ViewIds.fl_picture);
            ViewGroup.LayoutParams layoutParams = mFlPicture.getLayoutParams();
            float widthHeightRatio = (float) bitmap.getWidth() / bitmap.getHeight();
            FrameLayout mFlPicture1 = (FrameLayout) findCachedView(ViewIds.fl_picture);
            FrameLayout mFlPicture2 = (FrameLayout) findCachedView(ViewIds.fl_picture);
            // Fits the bitmap inside the container while keeping its aspect ratio. Example: a
            // 2000x1000 bitmap (ratio 2.0) in a 1000x1500 container (ratio about 0.67) is wider,
            // so width becomes 1000 and height 1000 / 2.0 = 500.
            if (widthHeightRatio > (float) mFlPicture1.getWidth() / mFlPicture2.getHeight()) {
                FrameLayout mFlPicture3 = (FrameLayout) findCachedView(ViewIds.fl_picture);
                layoutParams.width = mFlPicture3.getWidth();
                FrameLayout mFlPicture4 = (FrameLayout) findCachedView(ViewIds.fl_picture);
                layoutParams.height = (int) (mFlPicture4.getWidth() / widthHeightRatio);
            } else {
                FrameLayout mFlPicture5 = (FrameLayout) findCachedView(ViewIds.fl_picture);
                layoutParams.width = (int) (widthHeightRatio * mFlPicture5.getHeight());
                FrameLayout mFlPicture6 = (FrameLayout) findCachedView(ViewIds.fl_picture);
                layoutParams.height = mFlPicture6.getHeight();
            }
            FrameLayout mFlPicture7 = (FrameLayout) findCachedView(ViewIds.fl_picture);
            mFlPicture7.setLayoutParams(layoutParams);
            ((ImageView)findCachedView(ViewIds.image_original)).setImageBitmap(bitmap);
            ((ImageView)findCachedView(ViewIds.image_update)).setImageBitmap(bitmap);
        });
    }

    /**
     * position selects the editor, while the picture passed is always the current history entry.
     * Only the frame and canvas editors receive the current params; any position outside 0 to 5
     * launches nothing.
     */
    private void openEditor(int position) {
        String picture = recordPath.get(currentPosition);
        switch (position) {
            case 0:
                turnLauncher.launch(FramePhotoActivity.Companion.createIntent(mContext, picture, params));
                break;
            case 1:
                turnLauncher.launch(PsFilterActivity.Companion.createIntent(mContext, picture));
                break;
            case 2:
                turnLauncher.launch(SpaceCanvasActivity.Companion.createIntent(mContext, picture, params));
                break;
            case 3:
                turnLauncher.launch(PsBlurActivity.Companion.createIntent(mContext, picture));
                break;
            case 4:
                turnLauncher.launch(PsTxtActivity.Companion.createIntent(mContext, picture));
                break;
            case 5:
                turnLauncher.launch(PsStickerActivity.Companion.createIntent(mContext, picture));
                break;
        }
    }

    private void applyParams(ParamsModel model) {
        // A null model, such as a result with no data, leaves every view unchanged.
        if (model == null) return;
        if (params.getMaskColor() != model.getMaskColor()) {
            params.setMaskColor(model.getMaskColor());
            findCachedView(ViewIds.v_mask).setBackgroundColor(params.getMaskColor());
        }
        // At this point the flag is true when the background differs; it is then reused to mean
        // the new background is null or empty.
        boolean bgEmpty = !Objects.equals(params.getBg(), model.getBg());
        if (bgEmpty) {
            params.setBg(model.getBg());
            CharSequence chars = params.getBg();
            bgEmpty = chars == null || chars.length() == 0;
            if (bgEmpty) {
                ImageView mIvBg = (ImageView) findCachedView(ViewIds.iv_bg);
                mIvBg.setVisibility(View.GONE);
                View mVMask = findCachedView(ViewIds.v_mask);
                // Without a background image the mask is fully opaque.
                mVMask.setAlpha(1f);
            } else {
                RequestBuilder<Bitmap> bgRequest = Glide.with(this).asBitmap();
                bgRequest.load(params.getBg());
                // The target receives the decoded bitmap and shows the processed background;
                // onLoadCleared does nothing, so the last set bitmap stays in the view.
                com.bumptech.glide.request.target.CustomTarget<Bitmap> target = new com.bumptech.glide.request.target.CustomTarget<Bitmap>() {
                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                    }
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        ImageView mIvBg = (ImageView) findCachedView(ViewIds.iv_bg);
                        mIvBg.setVisibility(View.VISIBLE);
                        ((ImageView) findCachedView(ViewIds.iv_bg)).setImageBitmap(BitmapUtils.createBackground(mContext, resource));

                        View mVMask = findCachedView(ViewIds.v_mask);
                        // Over a background image the mask is dimmed to 0.3 so the image shows
                        // through.
                        mVMask.setAlpha(0.3f);
                    }
                };
                bgRequest.into(target);
            }
        }
        // Only a change in paddingPercentage triggers the update, so a model whose vertical or
        // horizontal padding differs with the same percentage is not applied. The same values pad
        // left and right, and top and bottom.
        if (params.getPaddingPercentage() != model.getPaddingPercentage()) {
            params.setPaddingPercentage(model.getPaddingPercentage());
            params.setPaddingV(model.getPaddingV());
            params.setPaddingH(model.getPaddingH());
            ((FrameLayout)findCachedView(ViewIds.fl_picture)).setPadding(params.getPaddingH(), params.getPaddingV(),
                params.getPaddingH(), params.getPaddingV());
        }
        // Changes are detected by frame position, not by the frame resource itself.
        if (params.getFramePosition() != model.getFramePosition()) {
            params.setFramePosition(model.getFramePosition());
            params.setFrame(model.getFrame());
            // The frame image is shown only for a position other than -1; -1 removes it.
            if (params.getFramePosition() != -1) {
                ImageView mFrame = (ImageView) findCachedView(ViewIds.frame);
                mFrame.setVisibility(View.VISIBLE);
                ((ImageView)findCachedView(ViewIds.frame)).setImageResource(params.getFrame());
            } else {
                findCachedView(ViewIds.frame).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Null or empty paths are ignored.
     */
    private void addRecord(String picture) {
        if (picture == null || picture.length() == 0) return;
        // Adding after stepping back drops every entry past the current one. Example: history [A,
        // B, C] at index 0, adding D clears entries 1 and 2, giving [A, D] with index 1.
        if (currentPosition < recordPath.size() - 1) {
            List<String> paths = recordPath.subList(currentPosition + 1, recordPath.size());
            paths.clear();
        }
        recordPath.add(picture);
        currentPosition = recordPath.size() - 1;
        QMUIAlphaImageButton mQibRedo = (QMUIAlphaImageButton) findCachedView(ViewIds.qib_redo);
        // The new entry is last, so the button that steps back is enabled and the one that steps
        // forward is disabled.
        mQibRedo.setEnabled(true);
        QMUIAlphaImageButton mQibUndo = (QMUIAlphaImageButton) findCachedView(ViewIds.qib_undo);
        mQibUndo.setEnabled(false);
        loadCurrentImage();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_frame;
    }

    @Override
    protected void initViews() {
        if (shouldSkipInit()) return;
        prepare();
        ((QMUITopBarLayout)findCachedView(ViewIds.top_bar)).setTitle("照片边框");
        ((QMUITopBarLayout)findCachedView(ViewIds.top_bar)).addLeftBackImageButton().setOnClickListener( v  -> onBackPressed());
        ((QMUITopBarLayout)findCachedView(ViewIds.top_bar))
            .addRightImageButton(R.mipmap.ic_ps_save, R.id.top_bar_right_image)
            .setOnClickListener( v  -> confirm());
        // Seeds the history with the starting picture; currentPosition is already 0 so it points
        // at this entry.
        recordPath.add(getPicture());
        // On success the decoded bitmap sizes the container and fills both the original and
        // updated image views; on failure a tip is shown on the top bar.
        loadPicture(bitmap -> {
            showPicture(bitmap);
            return Unit.INSTANCE;
        }, () -> {
            showTip(((QMUITopBarLayout)findCachedView(ViewIds.top_bar)), "图片错误");
            return Unit.INSTANCE;
        });

        adapter = new FrameAdapter2(getFrameIcons());
        adapter.addChildClickViewIds(R.id.qib_item);
        // The child click index i is passed straight to openEditor as the editor case.
        adapter.setOnItemChildClickListener( (baseQuickAdapter, view, i) -> {
            openEditor(i);
        });
        RecyclerView mRecyclerFrame = (RecyclerView) findCachedView(ViewIds.recycler_frame);
        mRecyclerFrame.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        RecyclerView mRecyclerFrame1 = (RecyclerView) findCachedView(ViewIds.recycler_frame);
        mRecyclerFrame1.setAdapter(adapter);
        // Set after the adapter is attached to the horizontal list.
        adapter.setItemSpacing(20);

        // Registers the result launcher; openEditor needs turnLauncher, which is assigned only
        // here.
        initControls();
        setupAdContainers((FrameLayout) findCachedView(ViewIds.fl_primary_container), (FrameLayout) findCachedView(ViewIds.fl_secondary_container));
    }

    @Override
    protected void onConfirmed() {
        super.onConfirmed();
        ((QMUITopBarLayout) findCachedView(ViewIds.top_bar)).post(() -> {
            showLoading();
            // Render the composed picture on the main thread and store it off it
            Bitmap bitmap = BitmapUtils.viewToBitmap((FrameLayout)findCachedView(ViewIds.fl_content));
            // Kotlin's thread helper with start true, non-daemon, default class loader and name,
            // and priority -1, which leaves the thread priority unset; the block saves the bitmap
            // to the app save directory.
            ThreadsKt.thread(true, false, null, null, -1,
                () ->  {
                App app = App.getContext();
                String picture = BitmapUtils.saveBitmap(mContext, bitmap, app.getSaveDir());
                // Hiding the loading view and launching the save screen touch the UI, so they
                // return to the main thread with the saved path.
                runOnUiThread( () -> {
                    hideLoading();
                    getSaveLauncher().launch(PsSaveActivity.Companion.createIntent(mContext, picture));
                });
                return Unit.INSTANCE;
            });
        });
    }

    /**
     * Looks a view up once and keeps it by id. A null lookup result is stored too, but HashMap.get
     * returns null for it, so such an id is looked up again on each call.
     */
    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }
}
