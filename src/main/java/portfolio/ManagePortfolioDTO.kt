/*
 * Holds one portfolio read from JSON under short keys, with every field nullable; subPortfolios
 * nests the same type to form a tree.
 */
package portfolio

import json.JsonField

data class ManagePortfolioDTO(
    @JsonField("i")
    val id: String?,
    @JsonField("n")
    val name: String?,
    @JsonField("at")
    val type: Int?,
    @JsonField("wa")
    val walletAddress: String?,
    @JsonField("ci")
    val connectionId: String?,
    @JsonField("cic")
    val customIcon: String?,
    @JsonField("sub")
    val subPortfolios: List<ManagePortfolioDTO>?,
    @JsonField("mchw")
    val isMultiChain: Boolean?,
)
