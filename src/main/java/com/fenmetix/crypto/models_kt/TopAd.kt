package com.fenmetix.crypto.models_kt

import com.walletconnect.JsonArrays
import org.json.JSONException
import org.json.JSONObject

/**
 * The banner above the coin list that the old config parser (Config.fromJsonString, key "top_ad")
 * reads and TopAdView binds. The keys are the server's short ones, as app.ads3.TopAdDTO names them;
 * colours come without the leading '#'.
 */
data class TopAd(
    var id: String,
    var userType: String = "",
    var text: String = "",
    var adLink: String = "",
    var adText: String = "",
    var buttonTextColor: String = "",
    var backgroundColor: String = "",
    var titleColor: String = "",
    var isAd: Boolean = true,
    var position: List<String> = emptyList(),
    var excludedPackages: List<String> = emptyList(),
    var priority: Int = 0,
) {
    /**
     * A pro user never sees a "free" banner and a free user never sees a "pro" one; any other user
     * type matches everyone. An installed excluded package hides it.
     */
    fun shouldShow(isPro: Boolean, hasExcludedPackage: Boolean): Boolean {
        if (hasExcludedPackage || text.isEmpty()) return false
        return !((userType == "pro" && !isPro) || (userType == "free" && isPro))
    }

    companion object {
        /** Null when the text ("t") is missing or a key holds the wrong type. */
        fun fromJson(json: JSONObject): TopAd? = try {
            val text = json.getString("t")
            val position = ArrayList<String>()
            json.optJSONArray("p")?.let { for (i in 0 until it.length()) position.add(it.getString(i)) }
            TopAd(
                id = json.optString("i", json.optString("a", text)),
                userType = json.optString("ut", ""),
                text = text,
                adLink = json.optString("a", ""),
                adText = json.optString("at", ""),
                buttonTextColor = json.optString("atc", ""),
                backgroundColor = json.optString("bc", ""),
                titleColor = json.optString("tc", ""),
                isAd = json.optBoolean("isAd", true),
                position = position,
                excludedPackages = JsonArrays.toStringList(json.optJSONArray("ep")),
                priority = json.optInt("priority", 0),
            )
        } catch (e: JSONException) {
            null
        }
    }
}
