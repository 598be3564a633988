package com.fenmetix.crypto.models_kt

import java.io.Serializable

/**
 * A coin's profit or loss for each period, each kept as the server's JSON text (per-currency
 * values): CoinMetadata fills it from the "all", "h24", "lt" and "ch" keys of "pt" and "pp".
 */
class ProfitLossJson(
    var all: String = "",
    var h24: String = "",
    var lastTrade: String = "",
    var currentHoldings: String = ""
) : Serializable
