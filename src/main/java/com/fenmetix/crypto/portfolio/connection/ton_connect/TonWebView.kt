package com.fenmetix.crypto.portfolio.connection.ton_connect

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.MotionEvent
import android.webkit.WebView
import app.portfolio8.TonJsBridge
import app.portfolio8.TonWebViewClient
import app.analytics.AppPreferences

/**
 * Loads a bundled TON Connect page and passes its wallet events back through a JavaScript bridge.
 */
class TonWebView : WebView {

    private val webViewClient = TonWebViewClient()

    /**
     * Both listeners are lateinit, so they must be assigned before the page can call the bridge,
     * or the call throws UninitializedPropertyAccessException.
     */
    lateinit var walletConnectedListener: (success: Boolean) -> Unit
    lateinit var walletClosedListener: () -> Unit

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
                // The bridge reports the modal closing and the wallet info it received; a
                // non-blank wallet info is a connected wallet.
                onClosed = {
                    post { walletClosedListener() }
                },
                onWallets = { walletInfo ->
                    post { walletConnectedListener(walletInfo.isNotBlank()) }
                },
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
