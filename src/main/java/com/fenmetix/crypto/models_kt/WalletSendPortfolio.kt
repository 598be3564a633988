/*
 * Carries one portfolio usable as a send source, with its wallet address, connection id and
 * balance, parsed from JSON and Parcelable.
 */
package com.fenmetix.crypto.models_kt

import android.os.Parcelable
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.parcelize.Parcelize

@Parcelize
data class WalletSendPortfolio(
    val identifier: String,
    val name: String,
    val walletAddress: String,
    val connectionId: String,
    val balance: Amount
) : Parcelable {

    companion object {
        /**
         * No parameter has a default, so a missing or mistyped field raises JsonDataException and
         * yields null.
         */
        fun fromJsonString(pJsonString: String): WalletSendPortfolio? {
            try {
                val moshi = Moshi.Builder().addLast(KotlinJsonAdapterFactory()).build()
                return moshi.adapter(WalletSendPortfolio::class.java).fromJson(pJsonString)
            } catch (e: JsonDataException) {
                e.printStackTrace()
            }
            return null
        }
    }

}
