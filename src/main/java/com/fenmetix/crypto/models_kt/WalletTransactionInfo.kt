package com.fenmetix.crypto.models_kt

import java.math.BigDecimal

/**
 * A DeFi swap's quote as SwapDefiActivity reads it, with the amount received, the provider and its gas fee (USD) the
 * details dialog shows; from v4/defi/swap/estimate's first offer.
 */
data class WalletTransactionInfo(
    val toAmount: BigDecimal,
    val minimumReceived: MinimumReceived?,
    val provider: String?,
    val gasFeeUsd: Double?,
) {
    data class MinimumReceived(val amount: Double, val price: Double)
}
