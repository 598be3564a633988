/*
 * Builds a SharedUser from a JSON object, returning null when a required key is absent or
 * construction throws.
 */
package com.fenmetix.crypto.models_kt

import org.json.JSONObject

data class SharedUser(
    val identifier: String,
    val portfolioId: String,
    val username: String,
    val imageUrl: String? = null
) {
    companion object {
        fun fromJSONObject(data: JSONObject): SharedUser? {
            // has() checks only that a key exists, not its type; imageUrl is optional.
            return if (data.has("identifier") && data.has("portfolioId") && data.has("username")) {
                try {
                    // A missing imageUrl becomes "" rather than the constructor's null default.
                    SharedUser(
                        data.optString("identifier", ""),
                        data.optString("portfolioId", ""),
                        data.optString("username", ""),
                        data.optString("imageUrl", "")
                    )
                } catch (e: Exception) {
                    // Any exception is printed and turned into a null result.
                    e.printStackTrace()
                    null
                }
            } else null
        }
    }
}
