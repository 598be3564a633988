/*
 * Holds one tip as an id, optional text and optional media URL in a Realm-persisted, serializable
 * object. The companion factory builds it from JSON, and equality compares all three fields by
 * value.
 */
package com.fenmetix.crypto.models_kt

import io.realm.RealmObject
import java.io.Serializable
import org.json.JSONObject

open class TipsAndTricks : RealmObject, Serializable {

    var id: String = ""

    var text: String? = null

    var media_url: String? = null

    /**
     * Realm needs a no-argument constructor. This one fills every field with an empty string, so
     * text and media_url start empty rather than null.
     */
    constructor() : this("", "", "")

    constructor(id: String, text: String?, mediaUrl: String?) {
        this.id = id
        this.text = text
        this.media_url = mediaUrl
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as TipsAndTricks

        if (id != other.id) return false
        if (text != other.text) return false
        if (media_url != other.media_url) return false

        return true
    }

    /**
     * Uses the same three fields as equals, so equal objects hash alike; a null field adds 0.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + (text?.hashCode() ?: 0)
        result = 31 * result + (media_url?.hashCode() ?: 0)
        return result
    }

    companion object {

        fun fromJSONObject(data: JSONObject): TipsAndTricks? {
            // JSON without an "id" key yields null. A missing text or media_url falls back to an
            // empty string.
            if (!data.has("id")) return null
            return try {
                val mediaUrl = data.optString("media_url", "")
                val id = data.optString("id", "")
                val text = data.optString("text", "")
                TipsAndTricks(id, text, mediaUrl)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }
}
