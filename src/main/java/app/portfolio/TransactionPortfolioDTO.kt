/*
 * Names the portfolio that TransactionDTO refers to, with optional icon strings.
 */
package app.portfolio

import serialization.JsonField

data class TransactionPortfolioDTO(
    @JsonField("id")
    val id: String,
    @JsonField("ic")
    val icons: List<String>?,
    @JsonField("n")
    val name: String
)
