/*
 * Carries one signature string bound to the JSON signature field.
 */
package app.walletconnect.model

import json.JsonField

data class SignWalletSignatureDTO(
    @JsonField("signature")
    val signature: String,
)
