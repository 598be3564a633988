package webview

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import aiclient.AiApiClient
import net.api.ApiClient
import org.json.JSONObject
import java.lang.ref.WeakReference
import java.net.URLEncoder

/**
 * The one WebView the assistant page (FenmeTixAiWebViewFragment) lives in, kept across dialog instances.
 * [retain] keeps it and loads the assistant page from the backend ([ApiClient.BASE_URL] `ai/assistant`, the
 * signed-in user's token along); the page calls `FenmeTixBridge.onReady()` once loaded, and a prompt parked in
 * [pendingPrompt] meanwhile is then sent with `window.submitFromMobile`.
 */
object WebViewCache {

    /** hashCode of the activity the WebView is shown in now; 0 while it is free. */
    @JvmField var activityHash: Int = 0
    @JvmField var webViewHash: Int = 0
    @JvmField var webViewRef: WeakReference<WebView>? = null
    /** True once the page reported it is ready for prompts. */
    @JvmField var isReady: Boolean = false
    @JvmField var pendingPrompt: String? = null
    /** Told when the page becomes ready (true) or fails to load (false). */
    @JvmField var readyHandler: ((Boolean) -> Unit)? = null

    private var retained: WebView? = null

    /** The assistant page's address on the backend. */
    fun assistantUrl(): String {
        val token = AiApiClient.token
        return ApiClient.BASE_URL + "ai/assistant" + if (token != null) "?token=" + URLEncoder.encode(token, "UTF-8") else ""
    }

    @SuppressLint("SetJavaScriptEnabled")
    @JvmStatic
    fun retain(webView: WebView) {
        retained = webView
        isReady = false
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.addJavascriptInterface(Bridge(), "FenmeTixBridge")
        webView.webViewClient = object : WebViewClient() {
            @Deprecated("Deprecated in Java")
            override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                isReady = false
                readyHandler?.invoke(false)
            }
        }
        webView.loadUrl(assistantUrl())
    }

    /** The page is ready: a parked prompt goes now. */
    @JvmStatic
    fun onPageReady() {
        isReady = true
        pendingPrompt?.let { prompt ->
            pendingPrompt = null
            webViewRef?.get()?.evaluateJavascript("window.submitFromMobile(${JSONObject.quote(prompt)});", null)
        }
        readyHandler?.invoke(true)
    }

    /** What the assistant page calls; the page's thread is not the UI one. */
    class Bridge {
        @JavascriptInterface
        fun onReady() {
            Handler(Looper.getMainLooper()).post { onPageReady() }
        }
    }
}
