package com.fenmetix.crypto.util

import com.fenmetix.crypto.models.Coin

object CoinUtils {
    /** Whether the coin carries its own colour. */
    @JvmStatic
    fun hasColor(coin: Coin): Boolean = coin.color != 0
}
