/*
 * Holds the wallet account address read from the JSON address field.
 */
package app.portfolio8

import serialization.JsonField

data class TonWalletInfoAccountDTO(
    @JsonField(value = "address")
    val address: String,
)
