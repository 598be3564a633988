package com.valtatix.sign.engine.model.tvf

import com.squareup.moshi.JsonClass

/**
 * Result for Solana solana_signAllTransactions method.
 */
@JsonClass(generateAdapter = true)
data class SolanaSignAllTransactionsResult internal constructor(
    val transactions: List<String?>
)
