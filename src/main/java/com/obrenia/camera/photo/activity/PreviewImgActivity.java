/*
 * Shows the picture from getPicture in a zoomable PhotoView. The back button finishes the screen,
 * and the share button hands the same picture to ImageShareUtils.
 */
package com.obrenia.camera.photo.activity;

import android.view.View;
import android.widget.FrameLayout;

import com.github.chrisbanes.photoview.PhotoView;
import com.obrenia.camera.photo.R;
import com.obrenia.camera.photo.ViewIds;
import com.obrenia.camera.photo.util.ImageShareUtils;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import kotlin.Unit;

import java.util.HashMap;

/**
 * 预览图片
 */
public final class PreviewImgActivity extends BaseActivity {

    /**
     * Raw map of view id to view, filled on demand by findCachedView.
     */
    private HashMap viewCache;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_preview_img;
    }

    @Override
    protected void initViews() {
        if (shouldSkipInit()) return;
        ((QMUITopBarLayout) findCachedView(ViewIds.top_bar)).addLeftBackImageButton().setOnClickListener(v -> finish());
        ((QMUITopBarLayout) findCachedView(ViewIds.top_bar)).addRightTextButton("分享", R.id.top_bar_right_text)
                .setOnClickListener(v -> ImageShareUtils.share(mContext, getPicture()));
        // The success callback puts the bitmap in photo_view; the failure callback shows a tip on
        // the top bar.
        loadPicture(it -> {
            ((PhotoView) findCachedView(ViewIds.photo_view)).setImageBitmap(it);
            return Unit.INSTANCE;
        }, () -> {
            showTip(findCachedView(ViewIds.top_bar), "图片错误");
            return Unit.INSTANCE;
        });
        setupAdContainers((FrameLayout) findCachedView(ViewIds.container_first), (FrameLayout) findCachedView(ViewIds.container_second));
    }

    /**
     * Works like the lookup in MaskActivity: ids are boxed as map keys, and a null result is
     * stored but searched again on the next call.
     */
    public View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(i);
        this.viewCache.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }
}
