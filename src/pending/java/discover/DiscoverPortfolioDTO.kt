package discover

import jk.b_2

/**
 * Field names come from the b_2 keys; the JSON key "cic" maps to customIcon.
 */
data class DiscoverPortfolioDTO(
    @b_2("name") val name: String,
    @b_2("id") val id: String,
    @b_2("connectionId") val connectionId: String?,
    @b_2("address") val address: String?,
    @b_2("cic") val customIcon: String?,
)
