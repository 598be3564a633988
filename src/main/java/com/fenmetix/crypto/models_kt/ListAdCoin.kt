/*
 * Models an ad placed in a list, built from JSON through the nested Json class, whose fields map
 * onto the outer ones. fromJsonString parses the JSON with Moshi and then converts it with
 * toListAd. shouldShow then filters the ad by the viewer's pro status and a hidden flag.
 */
package com.fenmetix.crypto.models_kt

import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import app.ads2.ListAdPosition
import price.ListItemType

data class ListAdCoin(
    val id: String,
    val userType: String?,
    val coinId: String?,
    private val listPosition: Int
) : ListAdPosition {

    // listPosition is 1-based
    override val position: Int get() = listPosition - 1

    override val type: ListItemType get() = ListItemType.LIST_AD_COIN

    companion object {

        fun fromJsonString(jsonString: String): ListAdCoin? {
            return Json.fromJson(jsonString)?.toListAd()
        }

        /**
         * Used when the lp key is absent, so such an ad lands at position 10.
         */
        const val DEFAULT_POSITION = 11
    }

    /**
     * A hidden ad never shows. userType "pro" shows only to pro users and "free" only to non-pro
     * users. Any other value, null included, shows to everyone.
     */
    fun shouldShow(isPro: Boolean, isHidden: Boolean): Boolean {
        if (isHidden) {
            return false
        }

        if (userType == "pro" && !isPro) {
            return false
        }

        if (userType == "free" && isPro) {
            return false
        }

        return true
    }

    // Short property names are the JSON keys
    data class Json(
        val i: String = "",
        val ut: String? = null,
        val ci: String? = null,
        val lp: Int = DEFAULT_POSITION
    ) {

        companion object {
            fun fromJson(pJsonString: String): Json? {
                // Only JsonDataException is caught and turned into null; any other exception from
                // parsing propagates to the caller.
                return try {
                    val moshi = Moshi.Builder().addLast(KotlinJsonAdapterFactory()).build()
                    val jsonAdapter = moshi.adapter(Json::class.java)
                    jsonAdapter.fromJson(pJsonString)
                } catch (e: JsonDataException) {
                    e.printStackTrace()
                    null
                }
            }
        }

        fun toListAd(): ListAdCoin {
            return ListAdCoin(
                id = i,
                userType = ut,
                coinId = ci,
                listPosition = lp
            )
        }
    }
}
