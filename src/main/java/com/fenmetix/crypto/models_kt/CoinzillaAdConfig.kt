package com.fenmetix.crypto.models_kt

import org.json.JSONObject

/**
 * One Coinzilla placement of the old config's "cnz" object (Config.fromJsonString): the zone to ask
 * Coinzilla for and its priority, keyed as app.ads3.CoinzillaAdConfig's JSON names them.
 */
data class CoinzillaAdConfig(val zoneId: String, val priority: Int = 0) {
    companion object {
        /** Null without a non-empty "zone_id". */
        fun fromJson(json: JSONObject): CoinzillaAdConfig? {
            val zone = json.optString("zone_id", "")
            if (zone.isEmpty()) return null
            return CoinzillaAdConfig(zone, json.optInt("priority", 0))
        }
    }
}
