/*
 * Currency values exposed as plain JVM fields through @JvmField, plus case-sensitive symbol
 * checks.
 */
package app.coins.dto

data class CurrencyModel(
    @JvmField val symbol: String,
    @JvmField val rate: Double,
    @JvmField val sign: String,
    @JvmField val showSignAtLeft: Boolean,
    @JvmField val icon: String?,
    @JvmField val percentChange24h: Double?,
    @JvmField val percentChange7d: Double?,
    @JvmField val percentChange1h: Double?
) {

    /**
     * For example, symbol "BTC" and sign "$" give "BTC/$".
     */
    fun getPair(): String = String.format("%s/%s", symbol, sign)

    fun isBitcoin(): Boolean = symbol == "BTC"

    fun isEthereum(): Boolean = symbol == "ETH"

    fun isSolana(): Boolean = symbol == "SOL"
}
