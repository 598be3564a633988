/*
 * Top-level Gson response whose "exchange" key holds the ticker list.
 */
package com.fenmetix.crypto.models_kt

import com.google.gson.annotations.SerializedName as JsonField

data class ExchangeTickersResponse(
    @JsonField("exchange") val exchange: ExchangeResponse,
)
