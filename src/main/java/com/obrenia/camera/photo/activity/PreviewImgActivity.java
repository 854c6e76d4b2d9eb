package com.obrenia.camera.photo.activity;

import android.view.View;
import android.widget.FrameLayout;

import com.github.chrisbanes.photoview.PhotoView;
import com.obrenia.camera.photo.R;
import com.obrenia.camera.photo.ViewIds;
import com.obrenia.camera.photo.g.ImageShareUtils;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import h.q;

import java.util.HashMap;

/**
 * 预览图片
 */
public final class PreviewImgActivity extends BaseActivity {

    private HashMap viewCache;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_preview_img;
    }

    @Override
    protected void initViews() {
        // An invalid picture leaves the screen without a back handler, a share action or an image.
        if (isPictureInvalid()) return;
        ((QMUITopBarLayout) findCachedView(ViewIds.top_bar)).g().setOnClickListener(v -> finish());
        ((QMUITopBarLayout) findCachedView(ViewIds.top_bar)).u("分享", R.id.top_bar_right_text)
                .setOnClickListener(v -> ImageShareUtils.shareImage(mContext, getPicturePath()));
        loadPicture(it -> {
            ((PhotoView) findCachedView(ViewIds.photo_view)).setImageBitmap(it);
            return q.a;
        }, () -> {
            showMessage(findCachedView(ViewIds.top_bar), "图片错误");
            return q.a;
        });
        setupFrameLayouts((FrameLayout) findCachedView(ViewIds.container_first), (FrameLayout) findCachedView(ViewIds.container_second));
    }

    public View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        // Views are cached per id. An id with no view caches null, so it is looked up again on
        // every call.
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(i);
        this.viewCache.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }
}
