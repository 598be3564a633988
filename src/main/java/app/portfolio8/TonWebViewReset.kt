/*
 * After a 300 ms pause, clears the web view's history and cache, hides it, then calls
 * walletClosedListener if one is set.
 */
package app.portfolio8

import app.analytics.hideView
import com.fenmetix.crypto.portfolio.connection.ton_connect.TonWebView
import kotlinx.coroutines.delay

class TonWebViewReset(val webView: TonWebView) {
    
    suspend fun reset() {
        delay(300)
        webView.clearHistory()
        webView.clearCache(true)
        webView.hideView()
        webView.walletClosedListener?.invoke()
    }
}
