package com.fenmetix.crypto.models_kt

import mr.b_2

/**
 * Both address and url are declared non-null strings.
 */
data class UniqueWalletDTO constructor(
    @b_2("walletAddress")
    val walletAddress: String,
    @b_2("url")
    val url: String,
)
