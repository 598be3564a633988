package com.fenmetix.crypto.models_kt

import com.fenmetix.crypto.models.PriveLia
import org.json.JSONObject
import java.io.Serializable

/**
 * Every parameter has a default, so a no-argument constructor exists. Java serialization also
 * needs each PriveLia in pairs to be Serializable.
 */
data class ExchangePairs(
    var exchange: String = "",
    var exchangeName: String = "",
    var exchangeIconUrl: String? = "",
    var pairs: MutableList<PriveLia> = mutableListOf()
) : Serializable {
    override fun toString() = "ExchangePairs(" +
            "exchange=$exchange, " +
            "exchangeName=$exchangeName, " +
            "exchangeIconUrl=$exchangeIconUrl, " +
            "pairs=$pairs" +
            ")"

    companion object {
        /**
         * One exchange of v2/coins/{id}/exchanges-style answers: `exchange` (required, else null),
         * `exchangeName`, `exchangeIconUrl` and its `pairs`, each with the keys of app.privelia.PriveLiaDto.
         * A pair without a coin is skipped.
         */
        @JvmStatic
        fun fromJson(json: JSONObject): ExchangePairs? {
            val exchange = json.optString("exchange").takeIf { it.isNotEmpty() } ?: return null
            val pairs = mutableListOf<PriveLia>()
            val array = json.optJSONArray("pairs")
            for (i in 0 until (array?.length() ?: 0)) {
                val item = array!!.optJSONObject(i) ?: continue
                val coin = item.optString("coin").takeIf { it.isNotEmpty() } ?: continue
                pairs.add(PriveLia().apply {
                    this.coin = coin
                    this.exchange = item.optString("exchange", exchange)
                    exchangeName = item.optString("exchangeName", json.optString("exchangeName"))
                    toCoinId = item.optString("toCoinId").takeIf { it.isNotEmpty() }
                    toCurrency = item.optString("toCurrency").takeIf { it.isNotEmpty() }
                    exchangeInTicker = item.optString("exchangeInTicker").takeIf { it.isNotEmpty() }
                    coinIconUrl = item.optString("coinIconUrl").takeIf { it.isNotEmpty() }
                    toCurrencyIconUrl = item.optString("toCurrencyIconUrl").takeIf { it.isNotEmpty() }
                    isAvailableOnCryptoCompare = item.optBoolean("isAvailableOnCryptoCompare")
                    price = item.optDouble("price", 0.0)
                    fee = item.optDouble("fee", 0.0)
                })
            }
            return ExchangePairs(exchange, json.optString("exchangeName"), json.optString("exchangeIconUrl").takeIf { it.isNotEmpty() }, pairs)
        }
    }
}
