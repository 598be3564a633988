/*
 * Holds app settings, mostly ad placements plus refresh intervals, a portfolio limit and popup
 * values, and builds them from one JSON string. fromJsonString reads each optional key and passes
 * nested ad objects to the parsers of HomePageAd, ListAd, ListAdCoin, TopAd and CoinzillaAdConfig.
 * Absent scalar keys fall back to the same defaults the constructor uses. A JSONException at any
 * step discards everything read so far and yields an all-default Config.
 */
package com.fenmetix.crypto.models_kt

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Every property is a mutable var with a default, so Config() alone is a complete fallback value.
 */
data class Config(
    var coinDetailsAds1: JSONArray? = null,
    var coinDetailsAds2: JSONArray? = null,
    var twitterUsername: String = "fenmetix",
    var refreshFullCoinsOnHoursPassed: Int = DEFAULT_PASSED_HOURS_FOR_REFRESH,
    var refreshFullCoinsOnHoursPassedForFreeUsers: Int = DEFAULT_PASSED_HOURS_FOR_REFRESH,
    var interstitialAd: JSONObject? = null,
    var homePageAd: HomePageAd? = null,
    var coinDetailTradeButton: Boolean = false,
    var listAdArray: List<ListAd> = emptyList(),
    var listAdCoinArray: List<ListAdCoin> = emptyList(),
    var topAd: TopAd? = null,
    var coinzillaTopAd: CoinzillaAdConfig? = null,
    var coinzillaHpAd: CoinzillaAdConfig? = null,
    var coinzillaListAdList: List<CoinzillaAdConfig> = emptyList(),
    var freePortfolioLimit: Int = DEFAULT_FREE_PORTFOLIO_LIMIT_COUNT,
    var socialPopup: Int = 0,
    var twitterPopup: Int = 0,
) {
    companion object {
        const val DEFAULT_PASSED_HOURS_FOR_REFRESH = 6
        /**
         * When "free_portfolio_limit" is missing, the limit becomes Int.MAX_VALUE, the largest
         * count an Int can hold.
         */
        const val DEFAULT_FREE_PORTFOLIO_LIMIT_COUNT = Int.MAX_VALUE

        /**
         * Never throws a JSONException to callers. Malformed text, or a present key of the wrong
         * JSON type read through getJSONObject or getJSONArray, ends in the catch below.
         */
        fun fromJsonString(jsonString: String): Config {
            return try {
                val obj = JSONObject(jsonString)

                val homePageAd = if (obj.has("hp_ad")) {
                    // A present "hp_ad" that is not an object throws here and resets the whole
                    // Config, not just this field.
                    val jsonObjectHomePageAd = obj.getJSONObject("hp_ad")
                    HomePageAd.fromJson(jsonObjectHomePageAd)
                } else {
                    null
                }

                val listAdArray = ArrayList<ListAd>()
                if (obj.has("list_ad")) {
                    val jsonArray = obj.getJSONArray("list_ad")
                    for (i in 0 until jsonArray.length()) {
                        // Each element is turned back into a string for ListAd's parser. A null
                        // result is skipped, so three elements with one rejected give a list of
                        // two.
                        ListAd.fromJsonString(jsonArray.getJSONObject(i).toString())?.let { listAdArray.add(it) }
                    }
                }

                val topAd = if (obj.has("top_ad")) {
                    val jsonObjectTopAd = obj.getJSONObject("top_ad")
                    TopAd.fromJson(jsonObjectTopAd)
                } else {
                    null
                }

                val listAdCoinArray = ArrayList<ListAdCoin>()
                if (obj.has("list_ad_c")) {
                    val jsonArray = obj.getJSONArray("list_ad_c")
                    for (i in 0 until jsonArray.length()) {
                        ListAdCoin.fromJsonString(jsonArray.getJSONObject(i).toString())?.let { listAdCoinArray.add(it) }
                    }
                }

                // Coinzilla ads are keyed by placement inside the "cnz" object
                val coinzillaListAdList = ArrayList<CoinzillaAdConfig>()
                // These stay null unless their key appears under "cnz" and its parser returns
                // non-null.
                var coinzillaTopAd: CoinzillaAdConfig? = null
                var coinzillaHpAd: CoinzillaAdConfig? = null
                if (obj.has("cnz")) {
                    val coinzillaJson = obj.getJSONObject("cnz")
                    val keys = coinzillaJson.keys()
                    while (keys.hasNext()) {
                        // Unknown keys are ignored. JSON object keys are unique, so
                        // coinzillaListAdList ends with at most one entry.
                        when (val key = keys.next()) {
                            "top_ad" -> CoinzillaAdConfig.fromJson(coinzillaJson.getJSONObject(key))
                                ?.let { coinzillaTopAd = it }
                            "hp_ad" -> CoinzillaAdConfig.fromJson(coinzillaJson.getJSONObject(key))
                                ?.let { coinzillaHpAd = it }
                            "list_ad" -> CoinzillaAdConfig.fromJson(coinzillaJson.getJSONObject(key))
                                ?.let { coinzillaListAdList.add(it) }
                        }
                    }
                }

                // optString returns "fenmetix" only when "tu" is absent. The other opt calls apply
                // their defaults the same way.
                val twitterUsername = obj.optString("tu", "fenmetix")
                Config(
                    obj.optJSONArray("cd_ads1_v2"), obj.optJSONArray("cd_ads2_v2"),
                    twitterUsername,
                    obj.optInt("refreshFullCoinsOnHoursPassed", DEFAULT_PASSED_HOURS_FOR_REFRESH),
                    obj.optInt("refreshFullCoinsOnHoursPassedForFreeUsers", DEFAULT_PASSED_HOURS_FOR_REFRESH),
                    obj.optJSONObject("visibleAds"),
                    homePageAd,
                    obj.optBoolean("cd_tb", false),
                    listAdArray,
                    listAdCoinArray,
                    topAd,
                    coinzillaTopAd,
                    coinzillaHpAd,
                    coinzillaListAdList,
                    obj.optInt("free_portfolio_limit", DEFAULT_FREE_PORTFOLIO_LIMIT_COUNT),
                    obj.optInt("socpop", 0), obj.optInt("twtpop", 0)
                )
            } catch (e: JSONException) {
                // Parsing is all-or-nothing: partial results built above are discarded here.
                Config()
            }
        }
    }
}
