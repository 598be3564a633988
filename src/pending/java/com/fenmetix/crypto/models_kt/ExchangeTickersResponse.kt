package com.fenmetix.crypto.models_kt

import json.JsonField

/**
 * Top-level wrapper: the tickers sit under the "exchange" key.
 */
data class ExchangeTickersResponse(
    @JsonField("exchange") val exchange: ExchangeResponse,
)
