/*
 * Turns a JSON string into a Date by trying each entry in formats in order and returning the first
 * successful parse. It returns null if none match or the element is null. The only format is UTC
 * with milliseconds and a literal Z.
 */
package com.fenmetix.crypto.base.gson

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.lang.reflect.Type

object GsonDateDeserializer : JsonDeserializer<Date?> {

    private val formats = arrayListOf<DateFormat>(
        SimpleDateFormat(
            "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
            Locale.US
        ).also { it.timeZone = TimeZone.getTimeZone("UTC") }
    )

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): Date? {
        return formats.firstNotNullOfOrNull { format ->
            try {
                // The object is a shared singleton and SimpleDateFormat keeps mutable state, so
                // each parse locks its format.
                json?.asString?.let { synchronized(format) { format.parse(it) } }
            } catch (e: ParseException) {
                e.printStackTrace()
                // A null result lets firstNotNullOfOrNull try the next format.
                null
            }
        }
    }
}
