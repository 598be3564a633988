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
    }
}
