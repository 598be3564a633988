/*
 * Lists trading exchanges, with values shown in the user's currency, for no particular coin.
 * onCreate builds the adapter, shows a progress dialog and starts an exchange load through
 * TradingManager (imported as AnalyticsTracker). The load's success and failure are handled by
 * callbacks built around this activity.
 */
package com.fenmetix.crypto.trading

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.base.BaseKtActivity as BaseActivity
import com.fenmetix.crypto.trading.TradingManager as AnalyticsTracker
import app.shared.core.trading.ExchangeLoadFailureCallback
import app.shared.core.trading.ExchangeLoadSuccessCallback
import com.fenmetix.crypto.trading.adapter.TradingExchangesAdapter
import com.fenmetix.crypto.portfolio.R
import com.fenmetix.crypto.util.WrapContentLinearLayoutManager

class TradingExchangesActivity : BaseActivity() {

    private val recycler get() = findViewById<RecyclerView>(R.id.recycler)

    /**
     * Public, and assigned before the load starts, so it is already set when the load callbacks
     * are handed this activity.
     */
    lateinit var adapter: TradingExchangesAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_trading_exchanges)
        recycler.layoutManager = WrapContentLinearLayoutManager(this)
        adapter = TradingExchangesAdapter(getUserSettings().getCurrency(), getUserSettings())
        recycler.adapter = adapter
        // The dialog is shown before the request starts and is not dismissed anywhere in this
        // class.
        showProgressDialog()
        // Null takes the place of the coin identifier that BuySellExchangesActivity passes to this
        // same call.
        AnalyticsTracker.getInstance().loadExchanges(null,
            ExchangeLoadSuccessCallback(this),
            ExchangeLoadFailureCallback(this))
    }

}
