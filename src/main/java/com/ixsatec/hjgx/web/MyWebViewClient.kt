package com.ixsatec.hjgx.web

import android.content.Context
import android.webkit.WebView
import android.webkit.WebViewClient

import com.ixsatec.hjgx.MainActivity
import com.ixsatec.hjgx.showCallWithPermissionCheck

class MyWebViewClient(private val context: Context) : WebViewClient() {

    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        //tel links are handed to the activity's call permission check
        // Any URL starting with "tel" matches here, not only "tel:" links.
        if (url.startsWith("tel")) {
            (context as? MainActivity)?.showCallWithPermissionCheck(url)
        } else {
            view.loadUrl(url)
        }
        // Returning true stops WebView from loading the URL itself: a tel URL goes to the call
        // check, and any other link is loaded above.
        return true
    }
}
