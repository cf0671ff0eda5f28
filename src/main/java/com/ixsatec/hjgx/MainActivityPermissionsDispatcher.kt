/*
 * Checks runtime permissions before MainActivity places a call or opens the photo picker, and
 * routes the results back. If the permissions are already held, the action runs at once. Otherwise
 * a request goes out under code 0 for CALL_PHONE or code 1 for the camera set. The call's url is
 * kept in pendingShowcall so a grant can replay showCall with it, while the camera path needs no
 * arguments and simply calls showCamera.
 */
@file:JvmName("MainActivityPermissionsDispatcher")

package com.ixsatec.hjgx

import androidx.core.app.ActivityCompat

import permissions.dispatcher.GrantableRequest
import permissions.dispatcher.PermissionUtils

internal const val REQUEST_SHOWCALL = 0
internal val PERMISSION_SHOWCALL = arrayOf("android.permission.CALL_PHONE")
/**
 * Only one call waits at a time, since a new request replaces it, and each call result clears it.
 */
private var pendingShowcall: GrantableRequest? = null

fun MainActivity.showCallWithPermissionCheck(url: String) {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_SHOWCALL)) {
        showCall(url)
    } else {
        pendingShowcall = MainActivityShowCallPermissionRequest(this, url)
        ActivityCompat.requestPermissions(this, PERMISSION_SHOWCALL, REQUEST_SHOWCALL)
    }
}

fun MainActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_SHOWCALL -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                pendingShowcall?.grant()
            } else {
                // A denial with the rationale flag false, as after the user chose not to be asked
                // again, goes to onPhoneNeverAskAgain; otherwise it is a plain denial.
                if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_SHOWCALL)) {
                    onPhoneNeverAskAgain()
                } else {
                    onPhoneDenide()
                }
            }
            pendingShowcall = null
        }
        REQUEST_SHOWCAMERA -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                showCamera()
            } else {
                if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_SHOWCAMERA)) {
                    onCameraNeverAskAgain()
                } else {
                    onCameraDenied()
                }
            }
        }
        else -> {
        }
    }
}

private const val REQUEST_SHOWCAMERA = 1
/**
 * All three permissions must be granted before showCamera runs.
 */
private val PERMISSION_SHOWCAMERA = arrayOf("android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
fun MainActivity.showCameraWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_SHOWCAMERA)) {
        showCamera()
    } else {
        ActivityCompat.requestPermissions(this, PERMISSION_SHOWCAMERA, REQUEST_SHOWCAMERA)
    }
}
