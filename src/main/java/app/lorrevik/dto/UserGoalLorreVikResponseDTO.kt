/*
 * Response combining a goal, the LorreVik summary and per-coin entries, each nullable.
 */
package app.lorrevik.dto

import json.JsonField

data class UserGoalLorreVikResponseDTO(
    @JsonField("goal") var userGoal: UserGoalDTO? = null,
    @JsonField("lorreVik") var lorreVik: LorreVik? = null,
    @JsonField("coins") var coins: List<LorreVikItemDTO>? = null
)
