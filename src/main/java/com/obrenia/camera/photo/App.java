/*
 * Holds a static reference to the running application and supplies the folder that saved pictures
 * go into, creating it when needed.
 */
package com.obrenia.camera.photo;

import android.app.Application;
import android.os.Environment;

import java.io.File;

/**
 * The application: a static handle on itself and the folder that edited pictures are saved to.
 */
public class App extends Application {
    private static App context;

    /**
     * Returns null until onCreate has run.
     */
    public static App getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }

    /** The save folder, made on first use. */
    public String getSaveDir() {
        File base = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // getExternalFilesDir gives null when shared storage is unavailable, so the folder then
        // lives in internal app storage.
        File dir = new File(base != null ? base : getFilesDir(), "save");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
