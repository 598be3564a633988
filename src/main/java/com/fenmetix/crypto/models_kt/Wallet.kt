/*
 * Models a wallet as an address, its items and its network, and parses it from JSON with a Moshi
 * instance built on each call. The payload's "list" key fills walletItems, BigDecimal values are
 * read from JSON strings, and hasSmartContract reads the flag from the nested network.
 */
package com.fenmetix.crypto.models_kt

import android.os.Parcelable
import com.fenmetix.crypto.util.realm.a as RealmJsonAdapter
import com.squareup.moshi.FromJson
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import com.squareup.moshi.ToJson
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.parcelize.Parcelize
import java.io.IOException
import java.math.BigDecimal

@Parcelize
@JsonClass(generateAdapter = true)
data class Wallet(
    var address: String,
    @Json(name = "list")
    var walletItems: List<WalletItem>,
    var network: WalletNetwork
) : Parcelable {

    companion object {
        fun fromJsonString(pJsonString: String): Wallet? {
            try {
                // Moshi consults factories added with add before the addLast reflective factory,
                // whatever their call order here.
                val moshi = Moshi.Builder()
                    .add(BigDecimalAdapter)
                    .addLast(KotlinJsonAdapterFactory())
                    .add(RealmJsonAdapter())
                    .build()
                return moshi.adapter(Wallet::class.java).fromJson(pJsonString)
            } catch (e: JsonDataException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            } catch (e: NumberFormatException) {
                e.printStackTrace()
            }
            // Returned after any of the three caught failures, whose stack traces are only
            // printed.
            return null
        }

        object BigDecimalAdapter {
            /**
             * Non-numeric text throws NumberFormatException, which the catch in fromJsonString
             * handles.
             */
            @FromJson fun fromJson(string: String): BigDecimal = BigDecimal(string)
            @ToJson fun toJson(value: BigDecimal): String = value.toString()
        }
    }

    fun hasSmartContract(): Boolean = network.smartContracts
}
