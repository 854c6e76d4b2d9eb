/*
 * Each view is found under the source root by its id and cast with Utils.findRequiredViewAsType.
 * If an id is missing or a view has the wrong type, the call fails with an error quoting the given
 * field description. The fields are only usable from construction until unbind().
 */
package com.obrenia.camera.photo.activity;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrenia.camera.photo.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.xiao.nicevideoplayer.NiceVideoPlayer;

/**
 * Assigns SimplePlayer's three bound fields from the given root view; unbind() clears them.
 */
public class SimplePlayer_ViewBinding implements Unbinder {
    /**
     * The activity whose fields this binding fills and later clears.
     */
    private SimplePlayer target;

    public SimplePlayer_ViewBinding(SimplePlayer target, View source) {
        this.target = target;
        target.topBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
        target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'videoPlayer'", NiceVideoPlayer.class);
        target.bannerView = Utils.findRequiredViewAsType(source, R.id.bannerView, "field 'bannerView'", ViewGroup.class);
    }

    @Override
    public void unbind() {
        target.topBar = null;
        target.videoPlayer = null;
        target.bannerView = null;
    }
}
