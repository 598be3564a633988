/*
 * Gson model of an exchange's ticker list, nested inside ExchangeTickersResponse.
 */
package com.fenmetix.crypto.models_kt

import com.google.gson.annotations.SerializedName as JsonField

data class ExchangeResponse(
    @JsonField("tickers") val tickers: List<ExchangeTicker>,
)
