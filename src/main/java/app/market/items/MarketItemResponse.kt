/*
 * Wrapper that maps the JSON "markets" array to a list of MarketItem records.
 */
package app.market.items

import json.JsonField

data class MarketItemResponse(
    @JsonField("markets")
    val markets: List<MarketItem>
)
