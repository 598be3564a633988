package app.lorrevik.dto

import json.JsonField

/**
 * The "goal" of the goal/exit-strategy answer (UserGoalLorreVikResponseDTO): the amount the user
 * aims at, in a currency, with the share page and image once the backend has made them (the answer
 * holds it under a merged R8 name; UserGoalModel is built from it).
 */
data class UserGoalDTO(
    @JsonField("amount") var amount: Double? = null,
    @JsonField("currency") var currency: String? = null,
    @JsonField("shareUrl") var shareUrl: String? = null,
    @JsonField("imageUrl") var imageUrl: String? = null
)
