// A small stand-in for the NiceVideoPlayer library's TxVideoPlayerController (com.xiao.nicevideoplayer),
// written from the project's calls: the controls over the player, with the title, a play/pause button,
// a state line and a full-screen switch.
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The controls here are only the title, play/pause, a state line and the full-screen switch; the
 * library's TxVideoPlayerController also shows a seek bar with the position and duration, which
 * this stub does not have.
 */
public class TxVideoPlayerController extends FrameLayout {

    private final TextView titleView;
    private final ImageView playButton;
    private final TextView stateView;
    private final TextView fullScreenButton;
    private NiceVideoPlayer player;

    public TxVideoPlayerController(Context context) {
        super(context);
        int padding = dp(12);

        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setSingleLine(true);
        titleView.setBackgroundColor(0x66000000);
        titleView.setPadding(padding, padding, padding, padding);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        playButton = new ImageView(context);
        playButton.setImageResource(android.R.drawable.ic_media_play);
        playButton.setOnClickListener(v -> {
            if (player == null) {
                return;
            }
            if (player.isPlaying()) {
                player.pause();
            } else {
                player.start();
            }
        });
        addView(playButton, new LayoutParams(dp(56), dp(56), Gravity.CENTER));

        stateView = new TextView(context);
        stateView.setTextColor(Color.WHITE);
        stateView.setBackgroundColor(0x66000000);
        LayoutParams stateParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        stateParams.topMargin = dp(72);
        addView(stateView, stateParams);

        fullScreenButton = new TextView(context);
        fullScreenButton.setTextColor(Color.WHITE);
        fullScreenButton.setPadding(padding, padding, padding, padding);
        fullScreenButton.setBackgroundColor(0x66000000);
        fullScreenButton.setOnClickListener(v -> {
            if (player == null) {
                return;
            }
            if (player.isFullScreen()) {
                player.exitFullScreen();
            } else {
                player.enterFullScreen();
            }
        });
        addView(fullScreenButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        onFullScreenChanged(false);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    void setNiceVideoPlayer(NiceVideoPlayer player) {
        this.player = player;
    }

    void onPlayStateChanged(int state) {
        playButton.setImageResource(state == NiceVideoPlayer.STATE_PLAYING
                ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        switch (state) {
            case NiceVideoPlayer.STATE_PREPARING:
                stateView.setText("正在准备...");
                break;
            case NiceVideoPlayer.STATE_COMPLETED:
                stateView.setText("播放完成");
                break;
            case NiceVideoPlayer.STATE_ERROR:
                stateView.setText("播放出错");
                break;
            default:
                stateView.setText("");
                break;
        }
    }

    void onFullScreenChanged(boolean fullScreen) {
        fullScreenButton.setText(fullScreen ? "退出全屏" : "全屏");
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
