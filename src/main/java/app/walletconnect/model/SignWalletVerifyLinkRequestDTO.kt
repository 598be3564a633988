/*
 * Pairs a URL and an id under the JSON keys url and id.
 */
package app.walletconnect.model

import json.JsonField

data class SignWalletVerifyLinkRequestDTO(
    @JsonField("url")
    val url: String,
    @JsonField("id")
    val id: String,
)
