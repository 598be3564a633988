package app.nft.events

/**
 * A price form's switch between a value (type 0) and a percent change (type 1), as the price-limit and NFT
 * floor forms' value handlers read it (PriceLimitValueHandler kind 0).
 */
data class NftPriceChangeEvent(val type: Int)
