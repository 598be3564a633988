/*
 * Wraps one page of assets with the total count and the currency; the list itself may be null.
 */
package app.nft.model2

import json.JsonField

data class NftAssetResponseDto(
    @field:JsonField("data")
    val data: List<NftAssetDto>?,

    @field:JsonField("total")
    val total: Int,

    @field:JsonField("currency")
    val currency: NFTCurrencyDTO,
) {
    override fun toString(): String {
        return "NFTAssetResponseDTO(data=$data, total=$total, currency=$currency)"
    }
}
