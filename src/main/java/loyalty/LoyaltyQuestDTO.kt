package loyalty

import com.google.gson.annotations.SerializedName as b_2

/**
 * Only id is non-null; every other quest field may be missing from the payload and arrive as null.
 */
data class LoyaltyQuestDTO(
    @b_2("id")
    val id: String,
    @b_2("type")
    val type: String?,
    @b_2("title")
    val title: String?,
    @b_2("desc")
    val desc: String?,
    @b_2("image")
    val image: String?,
    @b_2("isCompleted")
    val isCompleted: Boolean?,
    @b_2("sparkAmount")
    val sparkAmount: Int?,
    @b_2("link")
    val link: String?,
    @b_2("learnMore")
    val learnMore: String?
)
