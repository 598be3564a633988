/*
 * Maps one JSON wallet entry by its @JsonField keys. Only id is non-null, and the p24 and pu24
 * keys fill profitPercent and profitUsd.
 */
package app.callback

import json.JsonField

data class TrendingWalletDTO(
    @JsonField("id")
    val id: String,

    @JsonField("name")
    val name: String?,

    @JsonField("label")
    val label: String?,

    @JsonField("icon")
    val icon: String?,

    @JsonField("link")
    val link: String?,

    @JsonField("p24")
    val profitPercent: Double?,

    @JsonField("pu24")
    val profitUsd: Double?,

    @JsonField("subIcon")
    val subIcon: String?,

    @JsonField("address")
    val address: String?
)
