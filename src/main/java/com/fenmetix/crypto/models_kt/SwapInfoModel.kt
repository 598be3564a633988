/*
 * Parses swap settings from a JSON string with Moshi's Kotlin reflection adapter, yielding null on
 * data mismatches.
 */
package com.fenmetix.crypto.models_kt

import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

data class SwapInfoModel(
    val feePercent: Double?,
    val aggregatorContract: String?
) {
    companion object {
        fun fromJsonString(pJsonString: String) : SwapInfoModel? {
            return try {
                // A fresh Moshi is built on each call, and addLast places the reflection factory
                // after Moshi's built-in adapters.
                Moshi.Builder().addLast(KotlinJsonAdapterFactory()).build().adapter(SwapInfoModel::class.java).fromJson(pJsonString)
            } catch (exception: JsonDataException) {
                // Only JsonDataException, a value that doesn't fit the model, is mapped to null.
                exception.printStackTrace()
                null
            }
        }
    }
}
