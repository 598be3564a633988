/*
 * Holds a platform's name, numeric type, description and icon, parsed from a JSON string. Moshi
 * does the parsing with the Kotlin reflection adapter, which respects the constructor's non-null
 * parameters. Each call builds a new Moshi instance.
 */
package com.fenmetix.crypto.models_kt

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.io.IOException

data class Platform(
    val name: String,
    val type: Int,
    val description: String,
    val icon: String
) {
    companion object {
        @Throws(IOException::class)
        fun fromJsonString(pJsonString: String): Platform {
            val builder = Moshi.Builder()
            builder.add(KotlinJsonAdapterFactory())
            val moshi = builder.build()

            val platformAdapter = moshi.adapter(Platform::class.java)
            // Malformed JSON raises an IOException from Moshi, and a missing non-null field raises
            // JsonDataException. A literal null input makes fromJson return null, and the cast
            // then throws.
            return platformAdapter.fromJson(pJsonString) as Platform
        }
    }
}
