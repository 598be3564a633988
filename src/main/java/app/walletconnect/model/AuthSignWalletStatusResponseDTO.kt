/*
 * Wraps the account link status parsed from the JSON status field.
 */
package app.walletconnect.model

import json.JsonField

data class AuthSignWalletStatusResponseDTO(
    @JsonField("status")
    val status: AccountLinkStatus,
)
