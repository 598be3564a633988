/*
 * Gives String, Int, Double, Float, Long and Boolean fields an empty string, zero or false default
 * through DefaultValueTypeAdapter. Any other type returns null, so Gson moves on to its next
 * factory.
 */
package com.fenmetix.crypto.base.gson

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken

class DefaultValueTypeAdapterFactory : TypeAdapterFactory {

    override fun <T> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T>? {
        val rawType = type.rawType
        val defaultValue: Any? = when (rawType.kotlin) {
            String::class -> ""
            Int::class -> 0
            Double::class -> 0.0
            Float::class -> 0f
            Long::class -> 0L
            Boolean::class -> false
            else -> null
        }
        return defaultValue?.let {
            DefaultValueTypeAdapter<T>(
                gson.getDelegateAdapter(this, type),
                it
            )
        }
    }
}
