/*
 * Parses a JSON ad description into a ListAd that a list can place at a position and filter by the
 * user's subscription state. Json mirrors the wire format with short keys and default values.
 * fromJsonString parses text into Json and then calls toListAd, which maps each key to a named
 * field. The resulting ListAd reports its list position and item type, and answers the display
 * checks the list needs.
 */
package com.fenmetix.crypto.models_kt

import android.graphics.drawable.GradientDrawable
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import app.ads2.ListAdPosition as ListItem
import price.ListItemType

/**
 * listPosition is private and read only through position, which subtracts one from it.
 */
data class ListAd(val id: String,
                  val userType: String?,
                  val title: String?,
                  val subtitle: String?,
                  val icon: String?,
                  val link: String,
                  val buttonText: String?,
                  private val listPosition: Int,
                  val fullImage: String?,
                  val buttonBackgroundColor: String?,
                  val buttonTextColor: String?,
                  val backgroundColor: String?,
                  val titleColor: String?,
                  val subTitleColor: String?,
                  var excludedPackages: Array<String> = emptyArray(),
                  val bannerType: String?,
                  val gradientColors: List<String>?,
                  val direction: GradientDrawable.Orientation) : ListItem {

    companion object {
        /**
         * List position used for ads whose JSON has no list position.
         */
        const val DEFAULT_POSITION = 11

        /**
         * Returns null when Json.fromJson returns null; otherwise the parsed keys, with defaults
         * for any missing ones, become a ListAd.
         */
        fun fromJsonString(jsonString: String): ListAd? {
            return Json.fromJson(jsonString)?.toListAd()
        }
    }

    // Property names are the JSON keys read by Moshi's reflection adapter
    data class Json(val i: String = "",
                    val ut: String? = null,
                    val t: String? = null,
                    val st: String? = null,
                    val l: String? = null,
                    val a: String = "",
                    val at: String? = null,
                    val lp: Int = DEFAULT_POSITION,
                    val fi: String? = null,
                    val abc: String? = null,
                    val atc: String? = null,
                    val bc: String? = null,
                    val tc: String? = null,
                    val stc: String? = null,
                    val ep: Array<String>? = null,
                    val bt: String? = null,
                    val bcg: List<String>? = null,
                    val bcd: String? = null) {

        companion object {
            /**
             * Builds a new Moshi instance on each call. The Kotlin reflection adapter applies
             * constructor defaults to absent keys, so an ad without lp gets DEFAULT_POSITION. A
             * JsonDataException, such as a key holding the wrong type, is printed and turned into
             * null.
             */
            fun fromJson(pJsonString: String): Json? {
                return try {
                    Moshi.Builder()
                            .addLast(KotlinJsonAdapterFactory())
                            .build()
                            .adapter(Json::class.java)
                            .fromJson(pJsonString)
                } catch (e: JsonDataException) {
                    e.printStackTrace()
                    null
                }
            }
        }

        /**
         * A missing ep becomes an empty array, so excludedPackages is never null. For bcd, "h"
         * gives LEFT_RIGHT, and any other value, including null, gives TOP_BOTTOM.
         */
        fun toListAd(): ListAd {
            return ListAd(
                    id = i,
                    userType = ut,
                    title = t,
                    subtitle = st,
                    icon = l,
                    link = a,
                    buttonText = at,
                    listPosition = lp,
                    fullImage = fi,
                    buttonBackgroundColor = abc,
                    buttonTextColor = atc,
                    backgroundColor = bc,
                    titleColor = tc,
                    subTitleColor = stc,
                    excludedPackages = ep ?: emptyArray(),
                    bannerType = bt,
                    gradientColors = bcg,
                    direction = if (bcd == "h") GradientDrawable.Orientation.LEFT_RIGHT else GradientDrawable.Orientation.TOP_BOTTOM
            )
        }
    }

    /**
     * Position in list item is <b>listPosition - 1</b>,
     * if the list ad doesn't have a position [listPosition], it gets it from [DEFAULT_POSITION]
     *
     * @return position
     */
    override val position: Int get() = listPosition - 1

    override val type: ListItemType get() = ListItemType.LIST_AD

    /**
     * if the [ListAd] has no full image, it's not an image list ad
     *
     * @return is image list ad
     */
    fun isImageListAd() = fullImage != null

    /**
     * isHidden wins over everything else. A "pro" ad shows only when hasPro is true, and a "free"
     * ad only when it is false. Any other userType, including null, shows to everyone. For
     * example, userType "free" with hasPro true returns false.
     */
    fun shouldShow(hasPro: Boolean, isHidden: Boolean): Boolean {
        if (isHidden) return false
        if (userType == "pro" && !hasPro) {
            return false
        }
        if (userType == "free" && hasPro) {
            return false
        }
        return true
    }

    /**
     * Only the exact bannerType "bi" counts; null or any other value returns false.
     */
    fun isBigImage() = bannerType == "bi"
}
