package com.fenmetix.crypto.models_kt

import mr.b_2

/**
 * Total is a separate field and is not derived from the notifications list size.
 */
data class MidasResponseDTO constructor(
    @b_2("notifications")
    val notifications: List<MidasDTO>,
    @b_2("currency")
    val currency: MidasCurrencyDTO,
    @b_2("total")
    val total: Int,
)
