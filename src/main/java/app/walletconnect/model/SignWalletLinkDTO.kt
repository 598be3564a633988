/*
 * Carries a URL and an id read from the JSON url and id keys.
 */
package app.walletconnect.model

import json.JsonField

data class SignWalletLinkDTO(
    @JsonField("url")
    val url: String,
    @JsonField("id")
    val id: String,
)
