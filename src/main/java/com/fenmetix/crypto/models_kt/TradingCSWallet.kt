/*
 * Mutable wallet model decoded from JSON by Moshi's reflective Kotlin adapter. fromJsonString
 * returns null when decoding throws JsonDataException or IOException. A missing totalBalance takes
 * Amount.default(), and the nullable fields become null when absent.
 */
package com.fenmetix.crypto.models_kt

import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.io.IOException

class TradingCSWallet(
    var totalBalance: Amount = Amount.default(),
    var isCSWalletSupported: Boolean?,
    var walletAddress: String?
) {

    companion object {

        fun fromJsonString(pJsonString: String): TradingCSWallet? {
            return try {
                val moshi = Moshi.Builder().addLast(KotlinJsonAdapterFactory()).build()
                val jsonAdapter = moshi.adapter(TradingCSWallet::class.java)
                // A JSON null literal also yields null here.
                jsonAdapter.fromJson(pJsonString)

            } catch (e: JsonDataException) {
                e.printStackTrace()
                null
            } catch (e: IOException) {
                e.printStackTrace()
                null
            }
        }
    }
}
