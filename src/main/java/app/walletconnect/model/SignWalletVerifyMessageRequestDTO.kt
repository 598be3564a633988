/*
 * Pairs a data string with a chain id, both non-null JSON fields.
 */
package app.walletconnect.model

import json.JsonField

data class SignWalletVerifyMessageRequestDTO(
    @JsonField("data")
    val data: String,
    @JsonField("chainId")
    val chainId: String,
)
