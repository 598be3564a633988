/*
 * Holds a fee quote (USD price, time and amount) parsed from JSON by a reflective Moshi adapter;
 * every field defaults to 0.0, so keys absent from the JSON stay zero.
 */
package com.fenmetix.crypto.models_kt

import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

class SendTransactionFee(
    var priceUsd: Double = 0.0,
    var time: Double = 0.0,
    var amount: Double = 0.0
) {

    companion object {
        fun fromJsonString(pJsonString: String): SendTransactionFee? {
            try {
                val moshi = Moshi.Builder().addLast(KotlinJsonAdapterFactory()).build()
                return moshi.adapter(SendTransactionFee::class.java).fromJson(pJsonString)
            } catch (e: JsonDataException) {
                e.printStackTrace()
            }
            // Reached only after a JsonDataException; other exceptions, such as malformed JSON
            // syntax, propagate to the caller.
            return null
        }
    }
}
