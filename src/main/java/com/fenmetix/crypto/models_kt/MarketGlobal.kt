/*
 * Holds a parcelable snapshot of six nullable global market figures and builds one from JSON text
 * with Moshi's reflective Kotlin adapter.
 */
package com.fenmetix.crypto.models_kt

import android.os.Parcelable

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.io.IOException

import kotlinx.parcelize.Parcelize

@Parcelize
data class MarketGlobal(
    var marketCap: Double? = null,
    var marketCapChange: Double? = null,
    var volume: Double? = null,
    var volumeChange: Double? = null,
    var btcDominance: Double? = null,
    var btcDominanceChange: Double? = null
) : Parcelable {

    companion object {
        fun fromJsonString(pJsonString: String): MarketGlobal? {
            var mMarketGlobal: MarketGlobal? = null
            try {
                // Data errors and malformed JSON are both caught, so the caller gets null.
                val mBuilder: Moshi = Moshi.Builder().addLast(KotlinJsonAdapterFactory()).build()
                val mMarketGlobalJsonAdapter: JsonAdapter<MarketGlobal> = mBuilder.adapter(MarketGlobal::class.java)
                // A JSON literal null also yields null here.
                mMarketGlobal = mMarketGlobalJsonAdapter.fromJson(pJsonString)
            } catch (e: JsonDataException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            // Stays null when either exception was caught.
            return mMarketGlobal
        }
    }

}
