/*
 * Holds one earn protocol parsed from JSON, with every field nullable so that absent keys read as
 * null. Its parser returns null instead of throwing when the input cannot be read.
 */
package com.fenmetix.crypto.models_kt

import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.io.IOException

data class EarnProtocolModel(

    val id: String?,

    val name: String?,

    val logo: String?,

    val desc: String?,

    val apy: Double?,

    val blockchains: List<String>?,

    val pools: List<EarnProtocolTopPool>?,

    val balance: Amount?
) {

    companion object {
        fun fromJson(pJsonString: String): EarnProtocolModel? {
            return try {
                val builder = Moshi.Builder()
                // addLast puts the Kotlin reflection factory after Moshi's built-in adapters, so
                // it only handles classes like this one.
                builder.addLast(KotlinJsonAdapterFactory())
                builder.build()
                    .adapter(EarnProtocolModel::class.java).fromJson(pJsonString)
            } catch (exception: JsonDataException) {
                exception.printStackTrace()
                null
            } catch (exception: IOException) {
                exception.printStackTrace()
                null
            }
        }
    }
}
