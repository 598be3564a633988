/*
 * Holds a top ad as Gson parses it; it reuses several ListAdDTO keys under other names, as "t" is
 * text here but title there.
 */
package app.ads3

import com.google.gson.annotations.SerializedName

/**
 * Six properties are non-null, and position holds raw strings, not AdPosition values.
 */
data class TopAdDTO(

    @SerializedName("ut")
    val userType: String,

    @SerializedName("t")
    val text: String,

    @SerializedName("a")
    val adLink: String,

    @SerializedName("at")
    val adText: String,

    @SerializedName("atc")
    val buttonTextColor: String?,

    @SerializedName("bc")
    val backgroundColor: String?,

    @SerializedName("tc")
    val titleColor: String?,

    @SerializedName("stc")
    val subTitleColor: String?,

    @SerializedName("isAd")
    val isAd: Boolean,

    @SerializedName("p")
    val position: List<String>,

    @SerializedName("ep")
    val excludedPackages: List<String>?,

    @SerializedName("priority")
    val priority: Int?
)
