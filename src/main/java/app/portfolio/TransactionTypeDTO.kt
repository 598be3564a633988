/*
 * A transaction type given as a required id and a required name.
 */
package app.portfolio

import serialization.JsonField

data class TransactionTypeDTO(
    @JsonField("id")
    val id: String,
    @JsonField("name")
    val name: String
)
