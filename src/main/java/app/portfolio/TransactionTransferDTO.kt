/*
 * Groups transfer items under an optional type; the item list is required.
 */
package app.portfolio

import serialization.JsonField

data class TransactionTransferDTO(
    @JsonField("t")
    val type: String?,
    @JsonField("is")
    val items: List<TransferItemDTO>
)
