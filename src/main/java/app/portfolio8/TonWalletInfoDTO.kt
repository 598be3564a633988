/*
 * Wraps the account object read from a wallet info JSON payload.
 */
package app.portfolio8

import serialization.JsonField

data class TonWalletInfoDTO(
    @JsonField(value = "account")
    val account: TonWalletInfoAccountDTO,
)
