/*
 * Carries one loyalty quest decoded by Gson, with each property bound to a JSON key through its
 * SerializedName annotation.
 */
package loyalty

import com.google.gson.annotations.SerializedName

/**
 * Only id is declared non-null; every other field is nullable, so callers must handle values
 * missing from the payload.
 */
data class LoyaltyQuestDTO(
    @SerializedName("id")
    val id: String,
    @SerializedName("type")
    val type: String?,
    @SerializedName("title")
    val title: String?,
    @SerializedName("desc")
    val desc: String?,
    @SerializedName("image")
    val image: String?,
    @SerializedName("isCompleted")
    val isCompleted: Boolean?,
    @SerializedName("sparkAmount")
    val sparkAmount: Int?,
    @SerializedName("link")
    val link: String?,
    @SerializedName("learnMore")
    val learnMore: String?
)
