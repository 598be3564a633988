package com.fenmetix.crypto.trading

import android.os.Bundle
import app.shared.core.base.BaseActivity
import app.shared.core.trading.AnalyticsTracker
import app.shared.core.trading.ExchangeLoadFailureCallback
import app.shared.core.trading.ExchangeLoadSuccessCallback
import app.shared.core.trading.adapters.TradingExchangesAdapter
import com.fenmetix.crypto.portfolio.R
import com.fenmetix.crypto.util.WrapContentLinearLayoutManager
import kotlinx.android.synthetic.main.activity_trading_exchanges.*

class TradingExchangesActivity : BaseActivity() {

    // Lists trading exchanges in the user's currency; the list arrives from an asynchronous load.
    private lateinit var adapter: TradingExchangesAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_trading_exchanges)
        recycler.layoutManager = WrapContentLinearLayoutManager(this)
        adapter = TradingExchangesAdapter(userSettings.currency, userSettings)
        recycler.adapter = adapter
        // The loader stays up until one of the callbacks below handles the result.
        showLoading()
        // Null is passed as the first argument to getExchanges; the callbacks hold this activity.
        AnalyticsTracker.shared.getExchanges(null,
            ExchangeLoadSuccessCallback(this),
            ExchangeLoadFailureCallback(this))
    }

}
