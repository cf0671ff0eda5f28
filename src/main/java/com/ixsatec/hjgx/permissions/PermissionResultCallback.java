package com.ixsatec.hjgx.permissions;

import java.util.Map;

/**
 * Set on PermissionHelper. Invoked only if set before the results arrive.
 */
public interface PermissionResultCallback {
    /**
     * Each requested permission with whether it was granted.
     */
    void onPermissionResult(Map<String, Boolean> result);
}
