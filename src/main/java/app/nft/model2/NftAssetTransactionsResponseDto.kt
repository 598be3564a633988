package app.nft.model2

import json.JsonField

/**
 * A page of transactions of an NFT asset.
 *
 * @property transactions A list of [NftAssetTransactionDto]s
 * @property total A total amount of transactions for specified NFT asset.
 */
data class NftAssetTransactionsResponseDto(
    @field:JsonField("transactions")
    val transactions: List<NftAssetTransactionDto>,

    @field:JsonField("total")
    val total: Int,
) {
    /**
     * transactions is non-null, so an empty page is an empty list; total counts all transactions,
     * not just this page.
     */
    override fun toString(): String {
        return buildString {
            append("NFTAssetTransactionsResponseDTO(")
            append("transactions=$transactions, ")
            append("total=$total")
            append(')')
        }
    }
}
