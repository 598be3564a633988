package app.coins.dto

/** What the app reads of a coin sent by the backend ([CoinDTO]). */
interface CoinModel {
    val identifier: String?
    val name: String?
    val iconUrl: String?
    val symbol: String?
    val priceUsd: Double?
    val priceBtc: Double?
    val percentChange24h: Double?
    val rank: Int
    val marketCapUsd: Double?
    val isFakeCoin: Boolean
    val isIcoCoin: Boolean
}
