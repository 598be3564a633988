package com.fenmetix.crypto.util

import android.content.Context
import android.graphics.drawable.Drawable
import app.analytics.CoinIconResolver

/**
 * Coin placeholder with the symbol's first letters, shown where a coin has no icon URL (and while
 * its icon loads): the name its callers use for the project's letter badge, [CoinIconResolver].
 */
object TextDrawable {
    @JvmStatic
    fun createPlaceholder(context: Context, symbol: String?): Drawable = CoinIconResolver.createSmall(context, symbol)
}
