/*
 * Gson-bound counterpart of LoyaltyReferralPageMeta, with the same seven nullable Int fields under
 * matching JSON keys.
 */
package loyalty

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, so a key missing from the JSON leaves that field null instead of
 * failing the decode.
 */
data class LoyaltyReferralPageMetaDTO(
    @SerializedName("count")
    val count: Int?,
    @SerializedName("activeCount")
    val activeCount: Int?,
    @SerializedName("pendingCount")
    val pendingCount: Int?,
    @SerializedName("premiumBuyersCount")
    val premiumBuyersCount: Int?,
    @SerializedName("totalSparkAmount")
    val totalSparkAmount: Int?,
    @SerializedName("skip")
    val skip: Int?,
    @SerializedName("limit")
    val limit: Int?,
)
