/*
 * Holds one coin's price, volume and 1h/24h/1w changes on one exchange against a target coin. It
 * is parcelable so it can pass between Android components, and it is built from JSON by the
 * companion parser.
 */
package com.fenmetix.crypto.models_kt

import android.os.Parcelable

import com.fenmetix.crypto.models.UserSettings
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

import json.JsonField

import kotlinx.parcelize.Parcelize

@Parcelize
data class ExchangePrice(
    @JsonField("coinId") val coinId: String,
    @JsonField("toCoin") val toCoin: String,
    @JsonField("exchange") val exchange: String,
    @JsonField("price") val price: Double = 0.0,
    @JsonField("volume") val volume: Double = 0.0,
    @JsonField("change1h") val change1h: Double = 0.0,
    @JsonField("change24h") val change24h: Double = 0.0,
    @JsonField("change1w") val change1w: Double = 0.0,
) : Parcelable {

    /**
     * Shows the sign of the user's currency model for toCoin when one exists, and otherwise the
     * raw code, so an unknown "XYZ" shows as "XYZ".
     */
    fun getPairSign(): String = UserSettings.get()
        .getCurrencyModel(toCoin)?.sign ?: toCoin

    companion object {
        /** One price of GetCoinPricesResponse's byExchange list; null when a field it needs is missing. */
        fun fromJsonString(pJsonString: String): ExchangePrice? = try {
            // With Kotlin reflection, absent numbers take their 0.0 defaults, but a missing or
            // null coinId, toCoin or exchange throws JsonDataException.
            Moshi.Builder().addLast(KotlinJsonAdapterFactory()).build().adapter(ExchangePrice::class.java).fromJson(pJsonString)
        } catch (e: JsonDataException) {
            e.printStackTrace()
            null
        }
    }
}
