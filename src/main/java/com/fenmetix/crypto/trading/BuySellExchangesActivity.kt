/*
 * Lists the exchanges that trade one coin, for either buying or selling, and can first open the
 * fiat purchase screen. All setup in onCreate runs only when the coin extra is present. The
 * adapter is built with a display currency taken from user settings and then filled by
 * TradingManager's asynchronous exchange load. For buys, fiat support is also checked, with the
 * outcome going to callbacks that hold this activity.
 */
package com.fenmetix.crypto.trading

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import app.shared.core.trading.SupportFailureCallback
import app.shared.core.trading.SupportSuccessCallback
import app.shared.core.trading.RatingCallback
import com.fenmetix.crypto.trading.adapter.BuySellExchangesAdapter as ExchangeOptionsAdapter
import com.fenmetix.crypto.Constants.Currency
import app.shared.core.review.ReviewManager
import com.fenmetix.crypto.base.BaseKtActivity
import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.portfolio.R
import com.fenmetix.crypto.trading.fiat.BuyWithFiatActivity
import com.fenmetix.crypto.util.WrapContentLinearLayoutManager
import com.fenmetix.crypto.widgets.AppActionBar

class BuySellExchangesActivity : BaseKtActivity() {

    /**
     * Resolved through findViewById on every access instead of being cached.
     */
    private val recycler get() = findViewById<RecyclerView>(R.id.recycler)

    lateinit var adapter: ExchangeOptionsAdapter
    private lateinit var coin: Coin
    private var isBuy = false
    private var buyWithFiat = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_trading_exchanges)
        // Without a coin extra the whole block is skipped, leaving the layout empty and the
        // lateinit coin unset.
        intent.getParcelableExtra<Coin>(EXTRA_COIN)?.let {
            coin = it
            isBuy = intent.getBooleanExtra(EXTRA_IS_BUY, false)
            buyWithFiat = intent.getIntExtra(EXTRA_BUY_WITH_FIAT, 0)
            // 100 opens the fiat purchase screen directly
            if (buyWithFiat == 100) {
                val intent =
                    Intent(this, BuyWithFiatActivity::class.java)
                intent.putExtra(EXTRA_COIN, coin)
                // This activity is not finished, so it still builds its list and stays beneath the
                // fiat screen.
                startActivity(intent)
            }
            // The title is the buy or sell label followed by the coin name.
            val title = String.format(
                "%s %s", getString(if (isBuy) R.string.label_buy else R.string.label_sell),
                coin.name
            )
            findViewById<AppActionBar>(R.id.action_bar).setTitle(title)
            recycler.layoutManager = WrapContentLinearLayoutManager(this)
            val userCurrency = Currency.fromSymbol(getUserSettings().getCurrencySymbol())
            // Example: a user whose currency symbol matches the coin, such as a coin quoted in
            // itself, gets USD instead.
            val currency =
                if (userCurrency.symbol == coin.symbol) Currency.USD else userCurrency

            adapter = ExchangeOptionsAdapter(currency, getUserSettings(), coin, isBuy)
            recycler.adapter = adapter
            // the exchanges that trade the coin (nothing else fills the list)
            TradingManager.getInstance().loadExchanges(coin.identifier, adapter::setExchanges) { }
            // Only buys trigger the fiat support check. Sells skip it.
            if (isBuy) {
                TradingManager.getInstance().checkSupportForFiatCrypto(coin.identifier,
                    SupportSuccessCallback(this),
                    SupportFailureCallback(this))
            }
            // A rating prompt is requested on every creation that has a coin.
            ReviewManager.shared.showRating(this,
                RatingCallback(this))
        }
    }

    companion object {

        const val EXTRA_COIN = "EXTRA_COIN"
        const val EXTRA_IS_BUY = "EXTRA_IS_BUY"
        const val EXTRA_BUY_WITH_FIAT = "EXTRA_BUY_WITH_FIAT"

        /**
         * No EXTRA_BUY_WITH_FIAT is added here, so screens opened this way read 0 and never open
         * the fiat screen.
         */
        fun createIntent(
            context: Context,
            coin: Coin,
            isBuy: Boolean
        ): Intent {
            val intent = Intent(context, BuySellExchangesActivity::class.java)
            intent.putExtra(EXTRA_COIN, coin)
            intent.putExtra(EXTRA_IS_BUY, isBuy)
            return intent
        }
    }

}
