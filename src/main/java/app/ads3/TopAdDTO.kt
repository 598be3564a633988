package app.ads3

import com.google.gson.annotations.SerializedName as b_2

/**
 * Unlike the other ads, text, links, isAd and position are required here.
 */
data class TopAdDTO(

    @b_2("ut")
    val userType: String,

    @b_2("t")
    val text: String,

    @b_2("a")
    val adLink: String,

    @b_2("at")
    val adText: String,

    @b_2("atc")
    val buttonTextColor: String?,

    @b_2("bc")
    val backgroundColor: String?,

    @b_2("tc")
    val titleColor: String?,

    @b_2("stc")
    val subTitleColor: String?,

    @b_2("isAd")
    val isAd: Boolean,

    @b_2("p")
    val position: List<String>,

    @b_2("ep")
    val excludedPackages: List<String>?,

    @b_2("priority")
    val priority: Int?
)
