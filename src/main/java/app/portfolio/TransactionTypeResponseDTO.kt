/*
 * Wraps the required list of transaction types found under the key types.
 */
package app.portfolio

import serialization.JsonField

data class TransactionTypeResponseDTO(
    @JsonField("types")
    val types: List<TransactionTypeDTO>
)
