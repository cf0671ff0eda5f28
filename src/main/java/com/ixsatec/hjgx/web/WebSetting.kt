/*
 * Applies one fixed setup to a WebView's settings: zoom, JavaScript, DOM and database storage,
 * UTF-8 text, and an app cache.
 */
package com.ixsatec.hjgx.web

import android.content.Context
import android.webkit.WebSettings

class WebSetting {
    companion object {
        fun setWebSetting(context: Context, setting: WebSettings) {
            setting.setSupportZoom(true)
            // Overview mode with a wide viewport zooms pages out to fit the screen width.
            setting.setLoadWithOverviewMode(true)
            setting.setUseWideViewPort(true)
            setting.setDefaultTextEncodingName("utf-8")
            setting.setLoadsImagesAutomatically(true)
            setting.setJavaScriptEnabled(true)
            setting.setDomStorageEnabled(true)
            setting.setDatabaseEnabled(true)
            setting.setAppCacheEnabled(true)
            // The cache lives in the app's own cache directory from the given context.
            setting.setAppCachePath(context.cacheDir.absolutePath)
        }
    }
}
