/*
 * Turns a permission result map into one toast on SplashActivity. It collects each key whose value
 * is false, then shows the all-granted string when that list is empty, or the denied-list string
 * filled with their names.
 */
package com.ixsatec.hjgx.permissions;

import android.text.TextUtils;

import com.ixsatec.hjgx.R;
import com.ixsatec.hjgx.SplashActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Shows SplashActivity's permission results: that all were granted, or which were denied.
 */
public class SplashPermissionCallback implements PermissionResultCallback {
    private final SplashActivity activity;

    public SplashPermissionCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPermissionResult(Map<String, Boolean> result) {
        List<String> denied = new ArrayList<>();
        for (Map.Entry<String, Boolean> entry : result.entrySet()) {
            if (!entry.getValue()) {
                denied.add(entry.getKey());
            }
        }
        // For example, CALL_PHONE granted and WRITE_EXTERNAL_STORAGE denied gives a list of just
        // the storage permission. Several names are joined with ", " in the map's iteration order.
        String text = denied.isEmpty() ? activity.getString(R.string.permission_all_granted)
                : activity.getString(R.string.permission_denied_list, TextUtils.join(", ", denied));
        SplashActivity.showToast(activity, text);
    }
}
