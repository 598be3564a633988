package com.fenmetix.crypto.models_kt

import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

data class ConnectionError(val position: Int, val address: String, val connectionId: String, val message: String? = null) {

    companion object {
        /**
         * Returns null when parsing throws JsonDataException; the stack trace is printed and the exception is
         * not rethrown.
         */
        fun fromJsonString(pJsonString: String): ConnectionError? {
            try {
                val builder = Moshi.Builder()
                builder.addLast(KotlinJsonAdapterFactory())
                // The adapter is built for ConnectionError, so the JSON must match its fields.
                return builder.build().adapter(ConnectionError::class.java).fromJson(pJsonString)
            } catch (e: JsonDataException) {
                e.printStackTrace()
            }
            return null
        }
    }
}
