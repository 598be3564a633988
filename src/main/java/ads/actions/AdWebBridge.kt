/*
 * Hands messages from ad page JavaScript to the WebViewAd on the main thread.
 */
package ads.actions

import android.webkit.JavascriptInterface
import com.fenmetix.crypto.ads.WebViewAd
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AdWebBridge(private val ad: WebViewAd) {
    @JavascriptInterface
    fun postMessage(message: String) {
        // JavascriptInterface calls arrive on a background thread, so each message gets its own
        // Dispatchers.Main scope. Errors thrown there are only printed.
        CoroutineScope(
            Dispatchers.Main + CoroutineExceptionHandler { _, throwable ->
                val t = throwable
                t.printStackTrace()
            }
        ).launch {
            ad.handleMessage(message)
        }
    }
}
