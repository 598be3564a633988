/*
 * Turns a JSON string into a model of balance and token wallet-item lists, building a fresh Moshi
 * instance on every call.
 */
package com.fenmetix.crypto.models_kt

import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonDataException
import java.io.IOException
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.fenmetix.crypto.util.realm.a as RealmJsonAdapter

/**
 * With the reflective Kotlin adapter, keys missing from the JSON keep these empty-list defaults.
 */
data class ActionDefiTokenModel (
    var balances: List<WalletItem> = listOf(),
    var tokens: List<WalletItem> = listOf()
) {
    companion object {
        @Throws(IOException::class)
        fun fromJsonString(pJsonString: String): ActionDefiTokenModel? {
            try {
                val builder = Moshi.Builder()
                builder.add(Wallet.Companion.BigDecimalAdapter)
                // addLast ranks this reflective factory after every add call, even the later realm
                // adapter, so both custom adapters win for the types they handle.
                builder.addLast(KotlinJsonAdapterFactory())
                builder.add(RealmJsonAdapter())
                val moshi: Moshi = builder.build()
                val jsonAdapter = moshi.adapter(ActionDefiTokenModel::class.java)
                return jsonAdapter.fromJson(pJsonString)
            } catch (e: JsonDataException) {
                e.printStackTrace()
            }
            // Null means parsing threw JsonDataException, whose stack trace is printed first; any other
            // IOException reaches the caller.
            return null
        }
    }
}
