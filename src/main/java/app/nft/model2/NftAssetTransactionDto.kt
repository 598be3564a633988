package app.nft.model2

import json.JsonField
import java.util.Date

/**
 * A data class representing an NFT asset transaction.
 *
 * @property type The type of the transaction.
 * @property date The date of the transaction.
 * @property to The receiving owner of the asset.
 * @property value The value of the transaction.
 * @property currency The currency used in the transaction.
 */
data class NftAssetTransactionDto(
    @field:JsonField("type")
    val type: String,

    @field:JsonField("date")
    val date: Date?,

    @field:JsonField("to")
    val to: String,

    @field:JsonField("value")
    val value: Double?,

    @field:JsonField("currency")
    val currency: NFTCurrencyDTO?,
) {
    /**
     * The to field prints under the label owner.
     */
    override fun toString(): String {
        // date and value may be null, and so may currency, unlike the other NFT responses.
        return "NFTAssetTransactionDTO(type=$type, date=$date, owner=$to, value=$value, currency=$currency)"
    }
}
