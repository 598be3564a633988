package trade

import android.view.View
import com.fenmetix.crypto.portfolio.R
import com.fenmetix.crypto.trading.ChooseCoinActivity
import com.fenmetix.crypto.trading.TradingActivity
import utils.TradeDelegate

/**
 * The trading screen's buttons by [kind]: 0 a percent of the sell balance (25, 50, 100), 1 / 2 pick the coin to buy /
 * sell among the exchange's coins, 3 place the order.
 */
class TradingClickListener(private val activity: TradingActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> activity.selectPercent(
                when (view.id) {
                    R.id.action_trade_25_percent -> 25.0
                    R.id.action_trade_50_percent -> 50.0
                    else -> 100.0
                }
            )
            1 -> activity.buyCoinLauncher.launch(ChooseCoinActivity.createIntent(activity, activity.actionDefiModel.portfolioId, false))
            2 -> activity.sellCoinLauncher.launch(ChooseCoinActivity.createIntent(activity, activity.actionDefiModel.portfolioId, true))
            3 -> activity.tradeDelegate = TradeDelegate(activity).also { it.placeOrder() }
        }
    }
}
