/*
 * Gives every screen the same start-up order: layout first, then view binding, then initViews, so
 * bound fields are ready when initViews runs. It keeps at most one loading dialog, which
 * hideLoading closes and onDestroy closes as well. Back presses go through doOnBackPressed so that
 * subclasses can intercept them, and the banner and ad containers are handed to AdHelper.
 */
package com.obrenia.camera.photo.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.obrenia.camera.photo.common.AdHelper;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

/**
 * Base of every screen: sets the layout, binds the Butterknife fields, runs the init hook and
 * offers the loading dialog, short tips and the ad containers.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /** The activity itself, for calls that need a context. */
    protected Activity mContext;
    private QMUITipDialog loadingDialog;

    protected abstract int getLayoutId();

    protected abstract void initViews();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // The layout must be set before ButterKnife.bind, which looks the bound views up in the
        // content view; binding first would not find them.
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        initViews();
    }

    public void showLoading() {
        showLoading("");
    }

    public void showLoading(String message) {
        // Closing any dialog already shown keeps only one at a time; without this, the earlier
        // dialog would stay on screen with no field left to dismiss it.
        hideLoading();
        loadingDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(message)
                .create(false);
        loadingDialog.show();
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /** Shows a short tip that closes by itself; the view only times it. */
    public void showTip(View view, String message) {
        final QMUITipDialog tip = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_INFO)
                .setTipWord(message)
                .create();
        tip.show();
        // The view only supplies a message queue for the close 1.5 seconds later, so it should be
        // attached to the window for the close to run.
        view.postDelayed(tip::dismiss, 1500);
    }

    /** The banner container; the ad stand-in shows nothing in it. */
    protected void showBanner(ViewGroup container) {
        AdHelper.getInstance().showBanner(this, container);
    }

    /** The two ad containers; the ad stand-in shows nothing in them. */
    protected void showAd(FrameLayout first, FrameLayout second) {
        AdHelper.getInstance().showBanner(this, first);
        AdHelper.getInstance().showBanner(this, second);
    }

    @Override
    public void onBackPressed() {
        // Subclasses override doOnBackPressed and call the base version only when they want the
        // normal back behaviour.
        doOnBackPressed();
    }

    protected void doOnBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The loading dialog is closed before the activity goes, so it does not outlive its
        // window.
        hideLoading();
        super.onDestroy();
    }
}
