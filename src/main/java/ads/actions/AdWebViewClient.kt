/*
 * Watches an ad WebView, reporting main-frame load failures to the WebViewAd and sending tapped
 * links out through openLink instead of loading them in place.
 */
package ads.actions

import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import app.analytics.isValidUrl
import app.analytics.openLink
import com.fenmetix.crypto.ads.WebViewAd

class AdWebViewClient(
    private val webView: WebView,
    private val ad: WebViewAd
) : WebViewClient() {

    /**
     * This also fires for failed subresources, so only a failed main-frame request reports a load
     * error to the ad.
     */
    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, e: WebResourceError?) {
        super.onReceivedError(view, request, e)
        if (request?.isForMainFrame == true) ad.onLoadError()
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        // A navigation without a user gesture gets the default handling, which lets the WebView
        // load it itself.
        if (request?.hasGesture() != true) return super.shouldOverrideUrlLoading(view, request)
        val url = request.url?.toString()
        if (url != null && isValidUrl(url)) {
            // Returning true stops the WebView from loading the URL. A missing or invalid URL
            // falls through to the default instead.
            webView.context.openLink(url, true)
            return true
        }
        return super.shouldOverrideUrlLoading(view, request)
    }
}
