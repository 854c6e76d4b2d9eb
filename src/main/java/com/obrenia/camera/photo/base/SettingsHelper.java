/*
 * Stores one flag in a private preferences file reached through the app context. Reads default to
 * true, so a fresh install reports the flag as enabled. Writes use apply, which returns before the
 * value reaches disk.
 */
package com.obrenia.camera.photo.base;

import android.content.Context;
import android.content.SharedPreferences;

import com.obrenia.camera.photo.App;

/**
 * The user's settings kept across starts: the personalised-recommendation flag, on until the user
 * turns it off.
 */
public final class SettingsHelper {

    private static final String PREFS_NAME = "settings";
    private static final String KEY_NOTICE = "personal_notice";

    private SettingsHelper() {
    }

    private static SharedPreferences preferences() {
        return App.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static boolean isNoticeEnabled() {
        return preferences().getBoolean(KEY_NOTICE, true);
    }

    public static void setNoticeEnabled(boolean enabled) {
        preferences().edit().putBoolean(KEY_NOTICE, enabled).apply();
    }
}
