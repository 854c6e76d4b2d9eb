/*
 * Narrows the requested permissions down to those not yet held and asks for them through a
 * launcher registered for that one request. The callback runs only on a full grant; a refusal only
 * shows a toast. The static counter gives each registration its own key in the activity's result
 * registry.
 */
package com.obrenia.camera.photo.util;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.widget.Toast;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Asks for the storage permission before a picture is written, and calls back once it is held.
 */
public final class PermissionHelper {

    public interface PermissionCallback {
        void onGranted();
    }

    /**
     * Grows with each request so that no two launchers share a registry key, and it is never
     * reset.
     */
    private static int requestCount;

    private PermissionHelper() {
    }

    /**
     * From API 29 the app writes its pictures without a runtime permission, so the callback runs
     * at once. Before that, MANAGE_EXTERNAL_STORAGE (which does not exist there) stands for the
     * write permission; whatever is not held yet is asked for and the callback runs only when all
     * of it is granted.
     */
    public static void requestPermissions(ComponentActivity activity, PermissionCallback callback, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            callback.onGranted();
            return;
        }
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (Manifest.permission.MANAGE_EXTERNAL_STORAGE.equals(permission)) {
                permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
            }
            // The duplicate check keeps a single entry when both the manage and the write
            // permission are passed, since both map to the write permission.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED
                && !missing.contains(permission)) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callback.onGranted();
            return;
        }
        // Registered on the registry directly (allowed at any time) and dropped after its answer.
        AtomicReference<ActivityResultLauncher<String[]>> launcher = new AtomicReference<>();
        launcher.set(activity.getActivityResultRegistry().register("permission_" + (requestCount++),
            new ActivityResultContracts.RequestMultiplePermissions(), (Map<String, Boolean> result) -> {
                // Unregistered first, inside its own callback, so each launcher answers once. The
                // AtomicReference lets the lambda reach the launcher, which is only assigned after
                // the lambda is built.
                launcher.get().unregister();
                // An empty result map counts as a refusal, as does any single denied entry.
                if (!result.isEmpty() && !result.containsValue(Boolean.FALSE)) {
                    callback.onGranted();
                } else {
                    Toast.makeText(activity, "需要存储权限才能保存图片", Toast.LENGTH_SHORT).show();
                }
            }));
        launcher.get().launch(missing.toArray(new String[0]));
    }
}
