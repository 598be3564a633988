package com.fenmetix.crypto.models_kt

import mr.b_2

/**
 * Symbol, name and logo are all declared non-null strings.
 */
data class MidasCurrencyDTO constructor(
    @b_2("symbol")
    val symbol: String,
    @b_2("name")
    val name: String,
    @b_2("logo")
    val logo: String,
)
