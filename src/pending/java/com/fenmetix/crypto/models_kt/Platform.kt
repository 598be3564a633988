package com.fenmetix.crypto.models_kt

import i.n.a.e0
import i.n.a.j0.a.b
import java.io.IOException

data class Platform(
    val name: String,
    val type: Int,
    val description: String,
    val icon: String
) {
    companion object {
        /**
         * Parse errors surface as IOException to the caller; no null is returned.
         */
        @Throws(IOException::class)
        fun fromJsonString(pJsonString: String): Platform {
            val builder = e0.a()
            builder.d(b())
            val moshi = e0(builder)

            val platformAdapter = moshi.a(Platform::class.java)
            // The adapter result is cast without a check, so a null from parsing would fail here.
            return platformAdapter.b(pJsonString) as Platform
        }
    }
}
