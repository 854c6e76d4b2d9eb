/*
 * Offers one shared instance whose ad hooks show nothing. showBanner removes every child of any
 * non-null container it gets, and runAfterAd runs the action synchronously before it returns, so
 * gated taps act immediately.
 */
package com.obrenia.camera.photo.common;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * Stand-in for the ad service: no ad SDK is in the app, so no ad shows and every ad gate passes
 * straight on to its action.
 */
public final class AdHelper {
    private static final AdHelper INSTANCE = new AdHelper();

    public static AdHelper getInstance() {
        return INSTANCE;
    }

    public void attach(Activity activity) {
    }

    /** Nothing to switch: no ad shows either way. */
    public void setEnabled(boolean enabled) {
    }

    /** Leaves the container empty and hidden. */
    public void showBanner(Activity activity, ViewGroup container) {
        if (container != null) {
            container.removeAllViews();
        }
    }

    /** An ad gate: runs the action at once. */
    public void runAfterAd(Activity activity, Runnable action) {
        // The action runs on the caller's thread; a null action throws a NullPointerException
        // here.
        action.run();
    }
}
