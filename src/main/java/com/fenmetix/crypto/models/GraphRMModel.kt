package com.fenmetix.crypto.models

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * A chart kept on the device: [data] is the JSON array of its points or candles as the backend sent it,
 * [endTime] when it was fetched (the screens refetch once the range's lifetime has passed).
 */
open class GraphRMModel(
    @PrimaryKey var identifier: String = "",
    var data: String = "[]",
    var endTime: Long = 0L,
    /** Value of the chart's range (Constants.DateRange), for how long it stays fresh. */
    var range: Int = 0
) : RealmObject() {
    fun getDateRange(): com.fenmetix.crypto.Constants.DateRange =
        com.fenmetix.crypto.Constants.DateRange.fromValue(range) ?: com.fenmetix.crypto.Constants.DateRange.TODAY

    companion object {
        /** The key an exchange's volume chart over [period] is kept under. */
        @JvmStatic
        fun exchangeGraphIdentifier(exchangeId: String?, period: app.di2.ChartPeriod): String = "exchange_${exchangeId}_${period.csname}"

        /** An exchange's volume chart from its v2/exchanges/{id}/chart answer (`{"data": [[time ms, volume], ...]}`); null without data. */
        @JvmStatic
        fun getExchangeGraph(exchangeId: String?, period: app.di2.ChartPeriod, json: org.json.JSONObject): GraphRMModel? {
            val data = json.optJSONArray("data") ?: return null
            return GraphRMModel(exchangeGraphIdentifier(exchangeId, period), data.toString(), System.currentTimeMillis())
        }

        /**
         * A coin's candles in [symbol] over [range] from its chart answer (`{"data": [[time, open, close, high, low, volume], ...]}`),
         * kept on the device under the key the full-screen chart reads (coin + range value + "_candle" + symbol); null without data.
         */
        @JvmStatic
        fun getAverageCandleGraph(coinId: String?, symbol: String, range: com.fenmetix.crypto.Constants.DateRange, json: org.json.JSONObject): GraphRMModel? {
            val data = json.optJSONArray("data") ?: return null
            return keep(GraphRMModel(coinId + range.value + "_candle" + symbol, data.toString(), System.currentTimeMillis(), range.value))
        }

        /** A coin's line chart points over [range] (`{"data": [[time ms, price], ...]}`), kept under coin + range value; null without data. */
        @JvmStatic
        fun fromFenmetixJson(coinId: String, range: com.fenmetix.crypto.Constants.DateRange, json: org.json.JSONObject): GraphRMModel? {
            val data = json.optJSONArray("data") ?: return null
            return keep(GraphRMModel(coinId + range.value, data.toString(), System.currentTimeMillis(), range.value))
        }

        /**
         * A portfolio's value chart over [range] from its v2/portfolios/{id}/chart answer (`{"data": [[time, USD, BTC, ETH], ...]}`),
         * under portfolio id + range value (an empty id: all portfolios); built only, the caller keeps it (the legacy
         * analytics page writes it in its own Realm transaction, or draws a flat one it made). Null without data.
         */
        @JvmStatic
        fun getPortfolioGraph(portfolioId: String?, range: com.fenmetix.crypto.Constants.DateRange, json: org.json.JSONObject): GraphRMModel? {
            val data = json.optJSONArray("data") ?: return null
            return GraphRMModel((portfolioId ?: "") + range.value, data.toString(), System.currentTimeMillis(), range.value)
        }

        private fun keep(model: GraphRMModel): GraphRMModel {
            db.RealmHelper.save(model)
            return model
        }
    }
}
