// The coins an exchange portfolio holds (to sell) or trades (to buy), as TradingManager loads them.
package com.fenmetix.crypto.trading

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.base.BaseActivity
import com.fenmetix.crypto.portfolio.R
import com.fenmetix.crypto.trading.adapter.ChooseCoinAdapter

/** Lists the exchange's coins for one side of a trade; the picked coin goes back with what the portfolio has of it. */
class ChooseCoinActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_trading_choose_coin)
        val isSell = intent.getBooleanExtra(EXTRA_KEY_IS_SELL, false)
        val list = findViewById<RecyclerView>(R.id.recycler)
        list.layoutManager = LinearLayoutManager(this)
        showProgress()
        TradingManager.getInstance().loadCoins(intent.getStringExtra(EXTRA_KEY_PORTFOLIO_ID)!!, isSell, { coins ->
            dismissProgress()
            list.adapter = ChooseCoinAdapter(coins) { item ->
                // to sell: what open orders don't hold; to buy: what the portfolio has
                val amount = if (isSell) item.count - item.onOrderCount else item.count
                setResult(RESULT_OK, Intent().putExtra(EXTRA_KEY_COIN, item.getPortfolioCoin()).putExtra(EXTRA_KEY_AMOUNT, amount))
                finish()
            }
        }, { message ->
            dismissProgress()
            showToast(message)
        })
    }

    companion object {
        const val EXTRA_KEY_PORTFOLIO_ID = "EXTRA_KEY_PORTFOLIO_ID"
        const val EXTRA_KEY_IS_SELL = "EXTRA_KEY_IS_SELL"
        const val EXTRA_KEY_COIN = "EXTRA_KEY_COIN"
        const val EXTRA_KEY_AMOUNT = "EXTRA_KEY_AMOUNT"

        @JvmStatic
        fun createIntent(context: Context, portfolioId: String, isSell: Boolean): Intent =
            Intent(context, ChooseCoinActivity::class.java)
                .putExtra(EXTRA_KEY_PORTFOLIO_ID, portfolioId)
                .putExtra(EXTRA_KEY_IS_SELL, isSell)
    }
}
