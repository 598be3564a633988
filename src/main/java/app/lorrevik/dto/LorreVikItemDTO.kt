/*
 * Per-coin entry mapping terse JSON keys to descriptive properties; only coin is required, and
 * every other field defaults to null or false.
 */
package app.lorrevik.dto

import app.coins.dto.CoinDTO
import json.JsonField

/**
 * ep holds one price map while eps holds a list of levels; pp, pt and ab nest a second
 * string-keyed map, and tr is untyped.
 */
data class LorreVikItemDTO(

    @JsonField("coin")
    var coin: CoinDTO,

    @JsonField("p")
    var price: Map<String, Double>? = null,

    @JsonField("ep")
    var exitPrice: Map<String, Double>? = null,

    @JsonField("eps")
    var exitPrices: List<ExitPriceDTO>? = null,

    @JsonField("c")
    var count: Double? = null,

    @JsonField("isRecommended")
    var isRecommended: Boolean = false,

    @JsonField("pp")
    var profitPercent: Map<String, Map<String, Double>>? = null,

    @JsonField("pt")
    var profit: Map<String, Map<String, Double>>? = null,

    @JsonField("tr")
    var transactions: List<Any>? = null,

    @JsonField("tp")
    var totalPrice: Map<String, Double>? = null,

    @JsonField("ctp")
    var totalValueNowPrice: Map<String, Double>? = null,

    @JsonField("ab")
    var averageBuyPrice: Map<String, Map<String, Double>>? = null
)
