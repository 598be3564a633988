/*
 * Holds one account's check result as a Parcelable value built from a JSON object: its name,
 * availability, type, selection flag, error and message. fromJSONObject turns parsed data into an
 * instance. equals and hashCode compare and hash all six fields, so two instances with the same
 * values match in sets and maps.
 */
package com.fenmetix.crypto.models_kt

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import org.json.JSONObject

@Parcelize
data class AccountCheck(
    var name: String? = "",
    var available: Boolean? = false,
    var type: String? = "",
    var selected: Boolean? = false,
    var error: String? = "",
    var message: String? = ""
) : Parcelable {

    /**
     * Equal only when the other object has exactly this class and all six fields match, with null
     * equal to null.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as AccountCheck

        if (name != other.name) return false
        if (available != other.available) return false
        if (type != other.type) return false
        if (selected != other.selected) return false
        if (error != other.error) return false
        if (message != other.message) return false

        return true
    }

    override fun hashCode(): Int {
        // Each null field adds 0. For example, a null name seeds result with 0, and each later
        // field is folded in as 31 * result + its hash.
        var result = name?.hashCode() ?: 0
        result = 31 * result + (available?.hashCode() ?: 0)
        result = 31 * result + (type?.hashCode() ?: 0)
        result = 31 * result + (selected?.hashCode() ?: 0)
        result = 31 * result + (error?.hashCode() ?: 0)
        result = 31 * result + (message?.hashCode() ?: 0)
        return result
    }

    companion object {
        fun fromJSONObject(data: JSONObject): AccountCheck? {
            // Without a name key no object is built. Every other key is optional and falls back to
            // an empty string or false.
            if (!data.has("name")) return null
            try {
                return AccountCheck(
                    data.optString("name", ""),
                    data.optBoolean("available", false),
                    data.optString("type", ""),
                    data.optBoolean("selected", false),
                    data.optString("error", ""),
                    data.optString("message", "")
                )
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
            return null
        }
    }
}
