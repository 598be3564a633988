package loyalty

import jk.b_2

/**
 * The intlSubType key is bound to lootboxTypeLabel, so renaming the property keeps the wire key.
 * Only id, title and sparkAmount are non-null.
 */
data class LoyaltyRewardDTO(
    @b_2("id")
    val id: String,
    @b_2("type")
    val type: String?,
    @b_2("title")
    val title: String,
    @b_2("desc")
    val desc: String?,
    @b_2("image")
    val image: String?,
    @b_2("sparkAmount")
    val sparkAmount: Int,
    @b_2("userSparkAmount")
    val userSparkAmount: Int?,
    @b_2("cta")
    val cta: String?,
    @b_2("blockchain")
    val blockchain: String?,
    @b_2("subType")
    val subType: String?,
    @b_2("intlSubType")
    val lootboxTypeLabel: String?,
    @b_2("isReadyClaim")
    val isReadyClaim: Boolean?
)
