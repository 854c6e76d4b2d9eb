/*
 * Wraps one named preferences file that stores integers by key; the caller picks both the file
 * name and the key.
 */
package com.obrenia.camera.photo.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The camera filter chosen on the home screen, kept in its own SharedPreferences file.
 */
public final class FilterPrefs {

    private final SharedPreferences preferences;

    public FilterPrefs(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void saveSelectedIndex(String key, int index) {
        // apply writes to disk in the background, and a read right after it already sees the new
        // value.
        preferences.edit().putInt(key, index).apply();
    }

    /**
     * -1 (no filter) when nothing was stored under key.
     */
    public int getSelectedIndex(String key) {
        return preferences.getInt(key, -1);
    }
}
