/*
 * Answers a web page's file chooser request by storing the page's result callback on the main
 * activity, then starting that activity's permission-checked camera flow.
 */
package com.ixsatec.hjgx.web

import android.content.Context
import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView

import com.ixsatec.hjgx.MainActivity
import com.ixsatec.hjgx.showCameraWithPermissionCheck

class MyWebChromeClient(private val context: Context) : WebChromeClient() {

    override fun onShowFileChooser(
        webView: WebView,
        filePathCallback: ValueCallback<Array<Uri>>,
        fileChooserParams: FileChooserParams
    ): Boolean {
        // Any other context skips both steps.
        if (context is MainActivity) {
            context.mUploadMessage = filePathCallback
            context.showCameraWithPermissionCheck()
        }
        // Returning true tells WebView the app handles the chooser and its callback.
        return true
    }
}
