package com.fenmetix.crypto.portfolio.connection.ton_connect

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.MotionEvent
import android.webkit.WebView
import app.portfolio8.TonJsBridge
import app.portfolio8.TonWebViewClient
import wallet.AssetMapper
import app.analytics.AppPreferences

/**
 * Loads a bundled TON Connect page and passes its wallet events back through a JavaScript bridge.
 */
class TonWebView : WebView {

    private val webViewClient = TonWebViewClient()

    /**
     * walletConnectedListener is lateinit, so it must be assigned before the page can call the bridge,
     * or the call throws UninitializedPropertyAccessException. walletClosedListener is called only if set
     * (as TonWebViewReset reads it).
     */
    lateinit var walletConnectedListener: (walletInfo: String) -> Unit
    var walletClosedListener: (() -> Unit)? = null

    constructor(context: Context, attrs: AttributeSet?) : super(
        context,
        attrs,
        0
    )

    init {
        setBackgroundColor(Color.TRANSPARENT)
        with(settings) {
            javaScriptEnabled = true
            domStorageEnabled = true
            setSupportZoom(false)
        }
        setWebViewClient(webViewClient)
        // Page scripts reach the bridge through the global name "Android".
        addJavascriptInterface(
            TonJsBridge(
                // The bridge reports the modal closing and the wallet info it received; the wallet
                // info goes to walletConnectedListener on the main thread (AssetMapper kind 7).
                onClosed = {
                    post { walletClosedListener?.invoke() }
                },
                onWallets = { walletInfo -> AssetMapper(this, 7)(walletInfo) },
            ), "Android"
        )
    }

    fun loadConnectPage(payload: String, redirectUrl: String) {
        val byteArray = context.assets.open("ton_connect.html").run {
            val buffer = ByteArray(available())
            read(buffer)
            close()
            buffer
        }
        // Fill the page template's placeholders before loading it
        loadDataWithBaseURL(
            null,
            String(byteArray, Charsets.UTF_8)
                .replace("THEME_DARK_LIGHT", if (AppPreferences.isDarkTheme()) "THEME.DARK" else "THEME.LIGHT")
                .replace("TON_CONNECT_REDIRECT_URL", redirectUrl)
                .replace("TON_PAYLOAD", payload),
            "text/html",
            "utf-8",
            null,
        )
    }

    // Keeps the parent from intercepting gestures while the page is being touched
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when(event.action) {
            MotionEvent.ACTION_DOWN -> {
                parent.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                parent.requestDisallowInterceptTouchEvent(false)
            }
        }
        // The parent-intercept flag is only a side effect; WebView still handles every event
        // itself.
        return super.onTouchEvent(event)
    }

}
