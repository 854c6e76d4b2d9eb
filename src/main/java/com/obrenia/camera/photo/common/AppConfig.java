/*
 * Holds two mutable static ad switches shared across the whole process, with ads off and mode 0
 * from the start.
 */
package com.obrenia.camera.photo.common;

/**
 * Ad settings. The app carries no ad SDK (see AdHelper), so ads stay off.
 */
public final class AppConfig {
    public static boolean adsDisabled = true;
    public static int adMode = 0;

    private AppConfig() {
    }
}
