/*
 * Holds one list ad as Gson parses it, with each property bound to the short JSON key in its
 * SerializedName annotation rather than to its Kotlin name.
 */
package app.ads3

import com.google.gson.annotations.SerializedName

/**
 * Only id and direction are declared non-null. Colors, images and links stay plain strings, and
 * gradientColors and excludedPackages stay string lists, with no parsing here. Keys differ by a
 * letter or two, as "at" is buttonText while "atc" is buttonTextColor, so check the key when
 * editing a property.
 */
data class ListAdDTO(
    @SerializedName("i")
    val id: String,

    @SerializedName("ut")
    val userType: String?,

    @SerializedName("t")
    val title: String?,

    @SerializedName("st")
    val subtitle: String?,

    @SerializedName("l")
    val icon: String?,

    @SerializedName("a")
    val link: String?,

    @SerializedName("at")
    val buttonText: String?,

    @SerializedName("lp")
    val listPosition: Int?,

    @SerializedName("fi")
    val fullImage: String?,

    @SerializedName("abc")
    val buttonBackgroundColor: String?,

    @SerializedName("atc")
    val buttonTextColor: String?,

    @SerializedName("bc")
    val backgroundColor: String?,

    @SerializedName("tc")
    val titleColor: String?,

    @SerializedName("stc")
    val subTitleColor: String?,

    @SerializedName("ep")
    val excludedPackages: List<String>?,

    @SerializedName("bt")
    val bannerType: String?,

    @SerializedName("gc")
    val gradientColors: List<String>?,

    @SerializedName("bcd")
    val direction: String,

    @SerializedName("priority")
    val priority: Int?,

    @SerializedName("isAd")
    val isAd: Boolean?,

    @SerializedName("awu")
    val adWebViewUrl: String?
)
