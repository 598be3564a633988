/*
 * Describes one transferred item; the coin and nft keys share TransactionCoinDTO, and every field,
 * including count, worth and price, is nullable.
 */
package app.portfolio

import serialization.JsonField

data class TransferItemDTO(
    @JsonField("id")
    val id: String?,
    @JsonField("c")
    val count: Double?,
    @JsonField("tw")
    val totalWorth: Double?,
    @JsonField("coin")
    val coin: TransactionCoinDTO?,
    @JsonField("nft")
    val nft: TransactionCoinDTO?,
    @JsonField("ed")
    val editable: Boolean?,
    @JsonField("p")
    val tokenPrice: Double?
)
