/*
 * Plays one video full-screen-capable in a NiceVideoPlayer. The title and URL arrive as the
 * "title" and "rawId" extras that start() puts into the intent. The bound fields are filled by
 * SimplePlayer_ViewBinding before initViews sets up the player and starts playback. onDestroy
 * releases the player through NiceVideoPlayerManager, and back first leaves full screen before
 * closing.
 */
package com.obrenia.camera.photo.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.obrenia.camera.photo.R;
import com.obrenia.camera.photo.base.BaseActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.TxVideoPlayerController;

public class SimplePlayer extends BaseActivity {

    @BindView(R.id.bannerView)
    ViewGroup bannerView;
    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;
    @BindView(R.id.video_player)
    NiceVideoPlayer videoPlayer;

    private void setupPlayer() {
        String title = getIntent().getStringExtra("title");
        // The URL is read from the "rawId" extra, which start fills with videoUrl.
        String videoUrl = getIntent().getStringExtra("rawId");
        topBar.setTitle(title);
        topBar.addLeftBackImageButton().setOnClickListener(this::onBackClick);
        videoPlayer.setPlayerType(222);
        videoPlayer.setUp(videoUrl, null);
        // The controller shows the same title as the top bar.
        TxVideoPlayerController controller = new TxVideoPlayerController(this);
        controller.setTitle(title);
        videoPlayer.setController(controller);
        // Playback begins as soon as the views are set up, with no user action.
        videoPlayer.start();
    }

    private void onBackClick(View v) {
        finish();
    }

    /**
     * The extra keys must match the ones setupPlayer reads.
     */
    public static void start(Context context, String title, String videoUrl) {
        Intent intent = new Intent(context, SimplePlayer.class);
        intent.putExtra("title", title);
        intent.putExtra("rawId", videoUrl);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_simple_play;
    }

    @Override
    protected void initViews() {
        setupPlayer();
    }

    @Override
    protected void onDestroy() {
        // Releases the player through the NiceVideoPlayerManager singleton before the base
        // teardown runs.
        com.xiao.nicevideoplayer.NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
        super.onDestroy();
    }

    @Override
    protected void doOnBackPressed() {
        // While videoPlayer.isFullScreen() holds, back goes to the player and the screen stays open. Only
        // otherwise does the screen close.
        if (videoPlayer != null && videoPlayer.isFullScreen()) {
            videoPlayer.exitFullScreen();
        } else {
            super.doOnBackPressed();
        }
    }

}
