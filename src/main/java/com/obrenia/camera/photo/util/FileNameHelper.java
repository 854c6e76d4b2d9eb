/*
 * Builds picture file names from the current time to the millisecond plus a counter that runs for
 * the whole process, and copies files byte for byte.
 */
package com.obrenia.camera.photo.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * New file names for saved pictures, and the file copy the save screen uses.
 */
public final class FileNameHelper {

    /**
     * Names made in the same millisecond (a conversion loop) still differ by this counter.
     */
    private static final AtomicInteger counter = new AtomicInteger();

    private FileNameHelper() {
    }

    /**
     * A name without extension from the current time, e.g. "IMG_20240102_030405_006_1".
     */
    public static String generateName() {
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe;
        // Locale.US keeps the digits ASCII whatever the device language.
        String time = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
        // The counter starts at 1 and only grows while the process runs, so two names made in the
        // same millisecond still differ.
        return "IMG_" + time + "_" + counter.incrementAndGet();
    }

    /**
     * Copies the file at source to target, making target's folder when missing. Returns false
     * when source cannot be read or target cannot be written.
     */
    public static boolean copyFile(String source, String target) {
        if (source == null || target == null) return false;
        File parent = new File(target).getParentFile();
        // The result of mkdirs is not checked; if the folder is still missing, opening target
        // throws and the method returns false.
        if (parent != null && !parent.exists()) parent.mkdirs();
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int read;
            // read returns -1 at end of file, and each chunk writes only the count actually read,
            // so the last short buffer is not padded.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
