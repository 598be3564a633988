package com.fenmetix.crypto.ads

import ads.actions.AdWebBridge
import ads.actions.AdWebViewClient
import ads.actions.webViewAdStatus
import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.webkit.WebView

/**
 * An ad served as a web page (a banner's `adWebViewUrl`). The page has [TIMEOUT_MS] to say it shows an
 * ad; an `adStatus` with status true validates it, a false one, a load error or the timeout refuses it.
 * The validation listener hears the outcome once per load.
 */
class WebViewAd @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : WebView(context, attrs) {

    /** The pending timeout and the handler it waits on (webViewAdStatus cancels them). */
    var timeoutTask: Runnable? = null
    // Under other JVM names: View.getHandler() is the view's own.
    @get:JvmName("getTimeoutHandler")
    @set:JvmName("setTimeoutHandler")
    var handler: Handler? = null

    /** Hears true once the page reports its ad, false when it fails. */
    var onStatusChanged: ((Boolean) -> Unit)? = null

    private var url: String? = null

    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    fun setupWebView(webUrl: String) {
        url = webUrl
        settings.javaScriptEnabled = true
        webViewClient = AdWebViewClient(this, this)
        addJavascriptInterface(AdWebBridge(this), BRIDGE)
        load()
    }

    fun setOnValidationListener(listener: (Boolean) -> Unit) {
        onStatusChanged = listener
    }

    /** A message the page posted through the bridge. */
    fun handleMessage(message: String) {
        try {
            webViewAdStatus(message)
        } catch (e: org.json.JSONException) {
            // not a status message: ignored, the timeout still runs
        }
    }

    fun onLoadError() = onStatusFailed()

    fun onStatusFailed() {
        cancelTimeout()
        onStatusChanged?.invoke(false)
    }

    private fun cancelTimeout() {
        timeoutTask?.let { handler?.removeCallbacks(it) }
        timeoutTask = null
        handler = null
    }

    private fun load() {
        val target = url ?: return
        cancelTimeout()
        val main = Handler(Looper.getMainLooper())
        val task = Runnable { onStatusFailed() }
        handler = main
        timeoutTask = task
        main.postDelayed(task, TIMEOUT_MS)
        loadUrl(target)
    }

    companion object {
        const val BRIDGE = "AdBridge"
        const val TIMEOUT_MS = 10_000L

        /** Loads the ad's page again (a refresh of the banner). */
        @JvmStatic
        fun reload(ad: WebViewAd) = ad.load()
    }
}
