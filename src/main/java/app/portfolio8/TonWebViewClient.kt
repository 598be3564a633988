/*
 * Returning true from shouldOverrideUrlLoading stops the WebView from loading any URL it is asked
 * to navigate to.
 */
package app.portfolio8

import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

class TonWebViewClient : WebViewClient() {

    override fun shouldOverrideUrlLoading(
        view: WebView,
        request: WebResourceRequest
    ): Boolean {
        return true
    }

}
