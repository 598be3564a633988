package com.fenmetix.crypto.models_kt

import com.fenmetix.crypto.models.Coin

/**
 * The portfolio a DeFi action runs on (CoinDetailViewModel reads its [walletAddress]).
 */
data class SyviNixModel(val nativeCoin: Coin?, val walletAddress: String? = null)
