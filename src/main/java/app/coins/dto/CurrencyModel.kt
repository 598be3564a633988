package app.coins.dto

data class CurrencyModel(
    val symbol: String,
    val rate: Double,
    val sign: String,
    val showSignAtLeft: Boolean,
    val icon: String?,
    val percentChange24h: Double?,
    val percentChange7d: Double?,
    val percentChange1h: Double?
) {

    /**
     * Joins with a slash, so symbol "USD" and sign "$" give "USD/$".
     */
    fun getPair(): String = String.format("%s/%s", symbol, sign)

    /**
     * Comparison is exact and case-sensitive, so "btc" does not match.
     */
    fun isBitcoin(): Boolean = symbol == "BTC"

    fun isEthereum(): Boolean = symbol == "ETH"

    fun isSolana(): Boolean = symbol == "SOL"
}
