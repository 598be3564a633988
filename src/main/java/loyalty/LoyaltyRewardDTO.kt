/*
 * Describes one loyalty reward decoded through JsonField annotations instead of Gson's
 * SerializedName, with each JSON key mapped onto a property.
 */
package loyalty

import json.JsonField

/**
 * Only id, title and sparkAmount are declared non-null. The JSON key intlSubType is stored in
 * lootboxTypeLabel, so that property's name does not match its key.
 */
data class LoyaltyRewardDTO(
    @JsonField("id")
    val id: String,
    @JsonField("type")
    val type: String?,
    @JsonField("title")
    val title: String,
    @JsonField("desc")
    val desc: String?,
    @JsonField("image")
    val image: String?,
    @JsonField("sparkAmount")
    val sparkAmount: Int,
    @JsonField("userSparkAmount")
    val userSparkAmount: Int?,
    @JsonField("cta")
    val cta: String?,
    @JsonField("blockchain")
    val blockchain: String?,
    @JsonField("subType")
    val subType: String?,
    @JsonField("intlSubType")
    val lootboxTypeLabel: String?,
    @JsonField("isReadyClaim")
    val isReadyClaim: Boolean?
)
