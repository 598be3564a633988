/*
 * Holds a JSON message string and an optional hexMessage variant.
 */
package app.walletconnect.model

import json.JsonField

data class SignWalletMessageDTO(
    @JsonField("message")
    val message: String,
    @JsonField("hexMessage")
    val hexMessage: String?,
)
