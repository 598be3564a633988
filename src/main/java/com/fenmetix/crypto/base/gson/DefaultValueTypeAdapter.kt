/*
 * Wraps another Gson adapter so that a JSON null, or a value the delegate fails to read, becomes a
 * fixed default instead of null or an error. Writing never uses the delegate.
 */
package com.fenmetix.crypto.base.gson

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

class DefaultValueTypeAdapter<T>(
    private val delegate: TypeAdapter<T>,
    private val defaultValue: Any
) : TypeAdapter<T>() {

    override fun read(reader: JsonReader): T? {
        // The default is cast unchecked and is returned as-is when the token is null or the
        // delegate throws.
        var value: T? = defaultValue as T?
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull()
        } else {
            try {
                value = delegate.read(reader)
            } catch (ignored: Exception) {
                // A value of the wrong shape falls back to the default
                reader.skipValue()
            }
        }
        return value
    }

    override fun write(out: JsonWriter, value: T?) {
        // Known primitives are written as JSON primitives, and any other object is written as its
        // toString() string.
        when (value) {
            is String -> out.value(value)
            is Int -> out.value(value)
            is Double -> out.value(value)
            is Float -> out.value(value)
            is Long -> out.value(value)
            is Boolean -> out.value(value)
            null -> out.nullValue()
            else -> out.value(value.toString())
        }
    }

}
