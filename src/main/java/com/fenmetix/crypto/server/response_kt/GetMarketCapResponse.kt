/*
 * Reads marketCap, volume and btcDominance from the reply's globalData object and passes them to
 * the abstract onResponse, synchronously on the calling thread rather than through doAsync.
 */
package com.fenmetix.crypto.server.response_kt

import com.fenmetix.crypto.server.RequestManager
import org.json.JSONException
import org.json.JSONObject

abstract class GetMarketCapResponse : RequestManager.OnStringResponse() {
    override fun onResponse(pResponse: String) {
        // Values not read before a JSONException stay at zero.
        var marketCapUsd = 0L
        var volumeUsd = 0L
        var btcDominance = 0.0

        try {
            val globalData = JSONObject(pResponse).getJSONObject("globalData")
            marketCapUsd = globalData.getLong("marketCap")
            volumeUsd = globalData.getLong("volume")
            btcDominance = globalData.getDouble("btcDominance")
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        onResponse(marketCapUsd, volumeUsd, btcDominance)
    }

    abstract fun onResponse(pMarketCapUsd: Long, pVolumeUsd: Long, pBtcDominance: Double)
}
