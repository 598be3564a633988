/*
 * Lets the user pick a destination portfolio for a coin passed in the intent, and returns that
 * choice to the caller. onCreate puts the coin symbol in the action bar title and binds an adapter
 * that is given the selection callback. It then shows a progress dialog and requests the matching
 * portfolios from the API, with failure and success callbacks that receive this activity. When a
 * portfolio is chosen, its name and address go back as the result and the screen closes.
 */
package com.fenmetix.crypto.portfolio.transfer

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.Constants
import com.fenmetix.crypto.base.BaseActivity
import app.shared.core.data.ApiCallback
import app.shared.core.feature.transfer.PortfolioFailureCallback
import app.shared.core.feature.transfer.PortfolioSuccessCallback
import app.shared.core.feature.transfer.adapter.TradePortfolioAdapter
import app.common.core.network.ApiClient
import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.models_kt.TradePortfolio
import com.fenmetix.crypto.portfolio.R
import com.fenmetix.crypto.util.WrapContentLinearLayoutManager
import com.fenmetix.crypto.widgets.AppActionBar

/**
 * List portfolios that can be used to transfer a particular coin to it.
 */
class SelectPortfolioActivity : BaseActivity() {

    var viewCache: HashMap<Int, View>? = null

    fun findViewCached(resId: Int): View? {
        if (viewCache == null) viewCache = hashMapOf()

        return viewCache!![resId] ?: findViewById<View?>(resId)?.also { viewCache!![resId] = it }
    }

    lateinit var coin: Coin

    lateinit var adapter: TradePortfolioAdapter

    /**
     * Passed to the adapter; it sets RESULT_OK with the portfolio's name and address extras, then
     * finishes, so the caller reads them in its own onActivityResult.
     */
    val onPortfolioSelected: (portfolio: TradePortfolio) -> Unit = {
        val data = Intent().also { intent ->
            intent.putExtra("EXTRA_NAME", it.name)
            intent.putExtra("EXTRA_ADDRESS", it.address)
        }
        setResult(Activity.RESULT_OK, data)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_trading_exchanges)

        // Without a coin extra, onCreate stops after inflating the layout: no adapter is bound, no
        // request is sent, and coin stays unset.
        val value = intent.getParcelableExtra<Coin>("EXTRA_COIN") ?: return

        coin = value
        (findViewCached(R.id.action_bar) as AppActionBar).setTitle(getString(R.string.label_send_to, coin.symbol))

        (findViewCached(R.id.recycler) as RecyclerView).also { view ->
            view.layoutManager = WrapContentLinearLayoutManager(this)
            val userCurrency = Constants.Currency.fromSymbol(getUserSettings().getCurrencySymbol())
            // The adapter's currency must differ from the coin itself: if the user's currency
            // symbol matches the coin's, for example both BTC, USD is used instead.
            val baseCurrency = userCurrency.symbol == coin.symbol
            val currency = if (baseCurrency) Constants.Currency.USD else userCurrency
            adapter = TradePortfolioAdapter(this, currency, getUserSettings(), coin, onPortfolioSelected)
            view.adapter = adapter
        }

        showProgressDialog()

        // The coin's identifier is sent as the coin query parameter of the portfolio request.
        val identifier: String = coin.identifier
        ApiClient.requestWithHeaders("https://api.tracker.example/v2/arkane_wallet/deposit/portfolios?coin=$identifier", 2, ApiClient.getHeaders(), null, ApiCallback(PortfolioFailureCallback(this), PortfolioSuccessCallback(this)))
    }
}
