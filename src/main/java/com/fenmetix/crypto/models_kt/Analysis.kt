/*
 * Holds a per-portfolio summary of fees, deposits, withdrawals and trade counts, and builds one
 * from a JSON string with Moshi's reflective Kotlin adapter.
 */
package com.fenmetix.crypto.models_kt

import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

class Analysis(

    var _id: String = "",

    var portfolioId: String = "",

    var totalFee: Amount.Json = Amount.Json(),

    var totalDeposits: Amount.Json = Amount.Json(),

    var totalWithdraw: Amount.Json = Amount.Json(),

    var topTradedPair: String? = null,

    var topTradeCount: Int? = null,

    var totalTradeCount: Int? = null
) {

    companion object {
        fun fromJsonString(pJsonString: String): Analysis? {
            return try {
                val moshi = Moshi.Builder()
                        .add(KotlinJsonAdapterFactory())
                        .build()
                val jsonAdapter = moshi.adapter(Analysis::class.java)
                // A fresh Moshi is built on each call, and only JsonDataException, which is raised
                // for missing or mistyped fields, is turned into null here, so other parse errors
                // reach the caller.
                return jsonAdapter.fromJson(pJsonString)
            } catch (e: JsonDataException) {
                e.printStackTrace()
                null
            }
        }
    }
}
