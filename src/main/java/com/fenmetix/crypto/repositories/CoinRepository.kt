package com.fenmetix.crypto.repositories

import org.json.JSONObject

/** Coins from the backend. */
open class CoinRepository {
    /** The coin's JSON (v2/coins/{id}). */
    open suspend fun getCoinById(identifier: String): String = apiGet("v2/coins/$identifier")

    /** The bull-market price and today's price of the last v6/coins/{id}/bullmarket_description answer. */
    var bullMarketPrice: Double = 0.0
    var price: Double = 0.0

    /** That answer's description (app.requests.RequestCallback kind 0); its prices are kept. */
    fun readBullMarketDescription(response: String): String {
        val json = JSONObject(response)
        bullMarketPrice = json.optDouble("bullMarketPrice", 0.0)
        price = json.optDouble("price", 0.0)
        return json.optString("description")
    }
}
