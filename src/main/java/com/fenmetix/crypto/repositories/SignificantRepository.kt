package com.fenmetix.crypto.repositories

import org.json.JSONObject

/** Significant-change notifications per coin. */
open class SignificantRepository {
    /** Whether significant-change notifications are on for the coin (v2/settings/significant-coin). */
    open suspend fun getCoinSignificantStatus(identifier: String): Boolean =
        JSONObject(apiGet("v2/settings/significant-coin?coinId=$identifier")).optBoolean("enabled")
}
