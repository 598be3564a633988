/*
 * Pairs a required transactions list with a nullable pending list read from the key pendings.
 */
package app.portfolio

import serialization.JsonField

data class TransactionResponseDTO(
    @JsonField("pendings")
    val pending: List<TransactionDTO>?,
    @JsonField("transactions")
    val transactions: List<TransactionDTO>
)
