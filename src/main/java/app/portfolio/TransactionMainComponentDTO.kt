/*
 * Holds optional lists of coin icon strings and NFT asset strings.
 */
package app.portfolio

import serialization.JsonField

data class TransactionMainComponentDTO(
    @JsonField("ic")
    val coinIcons: List<String>?,
    @JsonField("ca")
    val nftAssets: List<String>?
)
