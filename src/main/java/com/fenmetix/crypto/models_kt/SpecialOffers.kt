/*
 * Builds a Realm-stored special offer from one JSON object, reading an optional value for each
 * display field.
 */
package com.fenmetix.crypto.models_kt

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import org.json.JSONObject

/** A special offer (fields from DBHelper's schema, GetSpecialOffersResponse and ItemSpecialOffersBinding). */
open class SpecialOffers : RealmObject() {
    /**
     * id is the Realm primary key, so fromJSONObject rejects any offer whose "id" is missing or
     * empty.
     */
    @PrimaryKey
    var id: String = ""
    var name: String? = null
    var logo: String? = null
    var description: String? = null
    var buttonText: String? = null
    var buttonAction: String? = null

    companion object {
        /** An offer without an id is dropped (null). */
        @JvmStatic
        fun fromJSONObject(json: JSONObject): SpecialOffers? {
            val id = json.optString("id")
            if (id.isEmpty()) return null
            return SpecialOffers().apply {
                this.id = id
                // Passing null as the fallback means an absent key leaves the field null rather
                // than setting it to "".
                name = json.optString("name", null)
                logo = json.optString("logo", null)
                description = json.optString("description", null)
                buttonText = json.optString("buttonText", null)
                buttonAction = json.optString("buttonAction", null)
            }
        }
    }
}
