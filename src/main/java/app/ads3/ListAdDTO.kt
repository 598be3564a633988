package app.ads3

import com.google.gson.annotations.SerializedName as b_2

/**
 * Ad entry for a list. Only id and direction are non-null, so a payload lacking either cannot map;
 * every other key may be absent.
 */
data class ListAdDTO(
    @b_2("i")
    val id: String,

    @b_2("ut")
    val userType: String?,

    @b_2("t")
    val title: String?,

    @b_2("st")
    val subtitle: String?,

    @b_2("l")
    val icon: String?,

    @b_2("a")
    val link: String?,

    @b_2("at")
    val buttonText: String?,

    @b_2("lp")
    val listPosition: Int?,

    @b_2("fi")
    val fullImage: String?,

    @b_2("abc")
    val buttonBackgroundColor: String?,

    @b_2("atc")
    val buttonTextColor: String?,

    @b_2("bc")
    val backgroundColor: String?,

    @b_2("tc")
    val titleColor: String?,

    @b_2("stc")
    val subTitleColor: String?,

    @b_2("ep")
    val excludedPackages: List<String>?,

    @b_2("bt")
    val bannerType: String?,

    @b_2("gc")
    val gradientColors: List<String>?,

    @b_2("bcd")
    val direction: String,

    @b_2("priority")
    val priority: Int?,

    @b_2("isAd")
    val isAd: Boolean?,

    @b_2("awu")
    val adWebViewUrl: String?
)
