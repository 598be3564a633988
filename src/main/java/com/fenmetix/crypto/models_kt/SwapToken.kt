/*
 * Parses a JSON string into a SwapToken holding two WalletItem lists, balances and tokens, each
 * empty unless the JSON supplies it. A new Moshi instance is built on every call, with the
 * BigDecimal adapter and the realm adapter registered ahead of the reflective Kotlin factory.
 */
package com.fenmetix.crypto.models_kt

import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.fenmetix.crypto.util.realm.a as RealmJsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonDataException

data class SwapToken(
    var balances: List<WalletItem> = listOf(),
    var tokens: List<WalletItem> = listOf()
) {

    companion object {

        fun fromJsonString(pJsonString: String): SwapToken? {
            try {
                val builder = Moshi.Builder()
                builder.add(Wallet.Companion.BigDecimalAdapter)
                // addLast keeps the reflective factory behind every adapter added with add,
                // including the one on the next line, so those adapters handle their types first.
                builder.addLast(KotlinJsonAdapterFactory())
                builder.add(RealmJsonAdapter())
                val moshi = builder.build()
                val jsonAdapter = moshi.adapter(SwapToken::class.java)
                // Parse failures of type JsonDataException are caught and logged, so malformed JSON yields null
                // instead of throwing.
                return jsonAdapter.fromJson(pJsonString)
            } catch (exception: JsonDataException) {
                exception.printStackTrace()
            }
            // Reached only after a caught JsonDataException.
            return null
        }


    }
}
