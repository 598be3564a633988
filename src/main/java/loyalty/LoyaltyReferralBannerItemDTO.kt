/*
 * Decodes one banner entry as a name paired with a string value, both declared non-null.
 */
package loyalty

import com.google.gson.annotations.SerializedName

data class LoyaltyReferralBannerItemDTO(
    @SerializedName("name")
    val name: String,
    @SerializedName("value")
    val value: String
)
