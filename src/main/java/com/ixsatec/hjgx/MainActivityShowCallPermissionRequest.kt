/*
 * Keeps the url of a call waiting on CALL_PHONE: grant places the call, proceed asks again, and
 * cancel reports a denial.
 */
package com.ixsatec.hjgx

import androidx.core.app.ActivityCompat

import java.lang.ref.WeakReference

import permissions.dispatcher.GrantableRequest

internal class MainActivityShowCallPermissionRequest(target: MainActivity, private val url: String) : GrantableRequest {
    /**
     * With a weak reference, each method does nothing once the activity has been collected.
     */
    private val weakTarget: WeakReference<MainActivity> = WeakReference(target)

    override fun proceed() {
        val target = weakTarget.get() ?: return
        ActivityCompat.requestPermissions(target, PERMISSION_SHOWCALL, REQUEST_SHOWCALL)
    }

    override fun cancel() {
        val target = weakTarget.get() ?: return
        target.onPhoneDenide()
    }

    override fun grant() {
        val target = weakTarget.get() ?: return
        target.showCall(url)
    }
}
