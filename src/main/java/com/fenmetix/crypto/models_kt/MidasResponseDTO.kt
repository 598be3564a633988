/*
 * Top-level shape of a Midas response: the notification list, the currency they share and a total
 * count.
 */
package com.fenmetix.crypto.models_kt

import com.google.gson.annotations.SerializedName

data class MidasResponseDTO constructor(
    @SerializedName("notifications")
    val notifications: List<MidasDTO>,
    @SerializedName("currency")
    val currency: MidasCurrencyDTO,
    @SerializedName("total")
    val total: Int,
)
