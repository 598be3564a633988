/*
 * Passes each WebView scroll change on as a delta to the one callback last set.
 */
package com.fenmetix.crypto.widgets

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

/**
 * A WebView that reports its scroll changes to the callback set with [setOnScrollChangedCallback].
 */
class MyWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : WebView(context, attrs) {

    fun interface OnScrollChangedCallback {
        fun onScroll(dx: Int, dy: Int)
    }

    private var onScrollChangedCallback: OnScrollChangedCallback? = null

    fun setOnScrollChangedCallback(callback: OnScrollChangedCallback?) {
        // A later call replaces the earlier callback; null stops the reports.
        onScrollChangedCallback = callback
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        // Deltas are new minus old offsets: scrolling from top 100 to 160 gives dy = 60.
        onScrollChangedCallback?.onScroll(l - oldl, t - oldt)
    }
}
