package currency

import app.coins.dto.CurrencyModel
import com.fenmetix.crypto.models.Coin

/**
 * A fiat or crypto currency as a coin (AddTransactionClickListener: the fee's coin when the user picked none; its
 * identifier is sent as the fee's coinId, so it is the currency's symbol).
 */
object CurrencyCoins {
    @JvmStatic
    fun coinFor(currency: CurrencyModel): Coin = Coin().apply {
        identifier = currency.symbol
        symbol = currency.symbol
        name = currency.symbol
        setCurrency(true)
    }
}
