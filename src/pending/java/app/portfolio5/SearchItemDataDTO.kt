package app.portfolio5

import jk.b_2

/**
 * Only id is required; "p24" gives a percent, "pu24" a USD amount.
 */
data class SearchItemDataDTO(
    @b_2("id") val id: String,
    @b_2("name") val name: String?,
    @b_2("label") val label: String?,
    @b_2("icon") val icon: String?,
    @b_2("subIcon") val subIcon: String?,
    @b_2("link") val link: String?,
    @b_2("p24") val profitPercent: Double?,
    @b_2("pu24") val profitUsd: Double?,
)
