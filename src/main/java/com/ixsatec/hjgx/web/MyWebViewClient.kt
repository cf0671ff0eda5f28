package com.ixsatec.hjgx.web

import android.content.Context
import android.webkit.WebView
import android.webkit.WebViewClient

import com.ixsatec.hjgx.MainActivity
import com.ixsatec.hjgx.showCallWithPermissionCheck

class MyWebViewClient(private val context: Context) : WebViewClient() {

    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        //tel links are handed to the activity's call permission check
        var tag = false
        // Any URL starting with "tel" matches here, not only "tel:" links.
        if (url.startsWith("tel")) {
            (context as? MainActivity)?.showCallWithPermissionCheck(url)
            // Returning true stops WebView from loading the tel URL itself.
            tag = true
        } else {
            view.loadUrl(url)
            // The link is loaded above, so WebView must not load it a second time.
            tag = true
        }
        return tag
    }
}
