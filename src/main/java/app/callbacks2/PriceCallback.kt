/*
 * Adapts price responses for two callers chosen by kind2. With 0, the owner is a
 * CoinDetailViewModel and the callback a continuation; the coin's exchange price is cached and
 * resumed, or null is resumed on error. With any other value, the owner is a
 * ChartFullScreenActivity and the callback a no-argument function; the progress bar is hidden and
 * the price updated, or a toast is shown on error.
 */
package app.callbacks2

import android.view.View
import app.coins.sync.PricesResponseHandler
import app.home.coins.KeyboardUtils
import app.util.ToastUtils
import com.fenmetix.crypto.coin_details.ChartFullScreenActivity
import com.fenmetix.crypto.models_kt.ExchangePrice
import java.util.HashMap
import kotlin.coroutines.Continuation

class PriceCallback(
    private val owner: Any,
    private val callback: Any,
    gson: com.google.gson.Gson,
    private val kind2: Int,
) : PricesResponseHandler(gson, 0) {
    override fun onPricesLoaded(prices: HashMap<String, com.fenmetix.crypto.models.Coin>?, histories: HashMap<String, ExchangePrice>?) {
        when (kind2) {
            0 -> {
                // Looks up by the view model's coin identifier. A missing entry resumes with null
                // and leaves the cache untouched.
                val exchangePrice = histories?.get((owner as CoinDetailViewModel).coin.identifier)

                if (exchangePrice != null) {
                    KeyboardUtils.priveLiaCache.put(exchangePrice.coinId, exchangePrice)
                }

                (callback as Continuation<ExchangePrice?>).resumeWith(Result.success(exchangePrice))
            }
            else -> {
                val activity = owner as ChartFullScreenActivity
                activity.chartProgressBar.visibility = View.GONE
                // A null coin leaves exchangePrice null before the update runs.
                activity.exchangePrice = activity.coin?.let { histories?.get(it.identifier) }
                activity.updateExchangePrice()
                (callback as () -> Any?).invoke()
            }
        }

    }

    override fun onGasPricesLoaded(gasPrices: com.fenmetix.crypto.models_kt.GasPrices?) {}

    override fun onError(error: String?) {
        when (kind2) {
            0 -> (callback as Continuation<ExchangePrice?>).resumeWith(Result.success(null))
            else -> {
                val intervalsBinding = (owner as ChartFullScreenActivity).chartProgressBar
                intervalsBinding.visibility = View.GONE
                ToastUtils.showMessage(owner, error)
            }
        }

    }
}
