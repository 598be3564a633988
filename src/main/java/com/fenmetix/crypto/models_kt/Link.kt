package com.fenmetix.crypto.models_kt

import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.io.IOException

// GetShareableLinksResponse reads a portfolio's shareable links, one JSON object a link, through
// Link.fromJsonString (null for one it can't read).

/** A public link to a portfolio: its id, the address others open, and whether it still opens. */
class Link(
    var _id: String = "",
    var url: String = "",
    var portfolioId: String? = null,
    var name: String? = null,
    var isActive: Boolean = true,
) {
    companion object {
        @JvmStatic
        fun fromJsonString(pJsonString: String): Link? {
            return try {
                val link = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
                    .adapter(Link::class.java).fromJson(pJsonString)
                // A link without an address can't be shared.
                link?.takeIf { it.url.isNotEmpty() }
            } catch (e: JsonDataException) {
                e.printStackTrace()
                null
            } catch (e: IOException) {
                e.printStackTrace()
                null
            }
        }
    }
}
