package com.fenmetix.crypto.models_kt

import com.fenmetix.crypto.models.Coin

/**
 * The portfolio a DeFi action runs on (not in the tree; written from its caller, DefiApproveViewModel, which reads
 * only its chain's [nativeCoin] for the gas symbol; CoinDetailViewModel reads its [walletAddress]).
 */
data class SyviNixModel(val nativeCoin: Coin?, val walletAddress: String? = null)
