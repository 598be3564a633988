/*
 * Holds one NFT collection row read from JSON by the JsonField keys: rank, logo, floor price and
 * its 7-day and 24-hour changes, profit share, market cap, volumes, supply, currency, blockchain
 * and address. It implements CoinModel2, so it can be passed wherever that type is taken.
 */
package app.nft.model2

import app.coins.dto.CoinModel2
import json.JsonField

data class NftCollectionDto(
    @field:JsonField("id")
    val id: String,

    @field:JsonField("rank")
    val rank: Int,

    @field:JsonField("logo")
    val logo: String,

    @field:JsonField("name")
    val name: String,

    @field:JsonField("floorPrice")
    val floorPrice: Double?,

    @field:JsonField("floorPriceChange7d")
    val floorPriceChange7d: Double?,

    @field:JsonField("floorPriceChange24h")
    val floorPriceChange24h: Double?,

    @field:JsonField("salesInProfit")
    val salesInProfit: Double,

    @field:JsonField("marketCap")
    val marketCap: Double,

    @field:JsonField("volume7d")
    val volume7d: Double?,

    @field:JsonField("volume24h")
    val volume24h: Double?,

    @field:JsonField("supply")
    val supply: Int,

    @field:JsonField("currency")
    val currency: NFTCurrencyDTO,

    @field:JsonField("blockchain")
    val blockchain: String,

    @field:JsonField("address")
    val address: String,
) : CoinModel2 {
    /**
     * Several printed labels differ from the property names: floorPriceChange7d appears as
     * floorChange7d, floorPriceChange24h as floorPriceChange24, volume7d as volume, volume24h as
     * volume24H and currency as nftCurrencyDTO.
     */
    override fun toString(): String {
        return buildString {
            append("NFTCollectionDTO(")
            append("id=$id, ")
            append("rank=$rank, ")
            append("logo=$logo, ")
            append("name=$name, ")
            append("floorPrice=$floorPrice, ")
            append("floorChange7d=$floorPriceChange7d, ")
            append("floorPriceChange24=$floorPriceChange24h, ")
            append("salesInProfit=$salesInProfit, ")
            append("marketCap=$marketCap, ")
            append("volume=$volume7d, ")
            append("volume24H=$volume24h, ")
            append("supply=$supply, ")
            append("nftCurrencyDTO=$currency, ")
            append("blockchain=$blockchain, ")
            append("address=$address")
            append(')')
        }
    }
}
