/*
 * Holds a wallet's fullAddress and image from JSON, both nullable.
 */
package app.walletconnect.model

import json.JsonField

data class AssignedWalletDTO(
    @JsonField("fullAddress")
    val address: String?,
    @JsonField("image")
    val image: String?,
)
