/*
 * A coin row for a price list: each percentage change comes from the exchange-specific price when
 * that value is present, otherwise from the coin's own figure for the given currency.
 */
package price

import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.models_kt.ExchangePrice

class CoinListItem(
    val coin: Coin,
    val exchangePrice: ExchangePrice?
) : ListItem {

    fun percentChange1h(currency: String): Double =
        exchangePrice?.change1h ?: coin.getPercentChange1H(currency)

    fun percentChange24h(currency: String): Double =
        exchangePrice?.change24h ?: coin.getPercentChange24H(currency)

    fun percentChange7d(currency: String): Double =
        exchangePrice?.change1w ?: coin.getPercentChange7D(currency)

    override val type: ListItemType
        get() = ListItemType.COIN
}
