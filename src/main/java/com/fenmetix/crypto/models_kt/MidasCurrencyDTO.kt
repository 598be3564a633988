/*
 * Currency description with symbol, name and logo, nested once per MidasResponseDTO.
 */
package com.fenmetix.crypto.models_kt

import com.google.gson.annotations.SerializedName

data class MidasCurrencyDTO constructor(
    @SerializedName("symbol")
    val symbol: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("logo")
    val logo: String,
)
