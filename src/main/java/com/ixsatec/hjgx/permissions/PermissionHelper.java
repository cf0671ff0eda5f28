/*
 * Requests permissions through an activity's result registry and hands the map of answers to a
 * callback; it also offers static helpers to check one permission and to open the app's system
 * settings page. The constructor registers one launcher per instance, and requestPermissions
 * launches it. The registry calls the lambda later, which forwards to whatever callback is set at
 * that moment. So the callback must be set before the result arrives, not necessarily before the
 * request.
 */
package com.ixsatec.hjgx.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

/**
 * Asks the system for permissions through the activity's result registry, so the results arrive
 * after requestPermissions has returned and reach the callback set in the meantime.
 */
public class PermissionHelper {
    private final ActivityResultLauncher<String[]> launcher;
    private PermissionResultCallback callback;

    private PermissionHelper(ComponentActivity activity) {
        launcher = activity.getActivityResultRegistry().register("PermissionHelper",
                new ActivityResultContracts.RequestMultiplePermissions(), result -> {
                    // If no callback has been set when the answers arrive, they are dropped.
                    if (callback != null) {
                        callback.onPermissionResult(result);
                    }
                });
    }

    /**
     * Each call builds and registers a new helper. The cast throws unless the activity is a
     * ComponentActivity.
     */
    public static PermissionHelper getInstance(Activity activity) {
        return new PermissionHelper((ComponentActivity) activity);
    }

    public void requestPermissions(String... permissions) {
        launcher.launch(permissions);
    }

    public void setPermissionResultCallback(PermissionResultCallback callback) {
        this.callback = callback;
    }

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void openPermissionSettings(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null)));
    }
}
