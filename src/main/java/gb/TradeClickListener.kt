package gb

import android.view.View
import com.fenmetix.crypto.coin_details.BuySellDialogFragment
import com.fenmetix.crypto.coin_details.coin_detail.CoinDetailsActivity
import com.fenmetix.crypto.trading.BuySellExchangesActivity

/**
 * The trade button of the coin details screen. When it reads "Buy" (no portfolios besides manual ones and the
 * coin can be bought) it opens the fiat purchase of the coin; when it reads "Trade" it opens the buy/sell sheet.
 */
class TradeClickListener(
    private val hasOtherPortfolios: Boolean,
    private val canBuy: Boolean,
    private val activity: CoinDetailsActivity
) : View.OnClickListener {
    override fun onClick(view: View) {
        val coin = activity.getViewModel().coin
        if (!hasOtherPortfolios && canBuy) {
            val intent = BuySellExchangesActivity.createIntent(activity, coin, true)
            intent.putExtra(BuySellExchangesActivity.EXTRA_BUY_WITH_FIAT, 100)
            activity.startActivity(intent)
        } else {
            val sheet = BuySellDialogFragment.factory.newInstance(coin, activity.tabSource)
            sheet.show(activity.supportFragmentManager, sheet.tag)
        }
    }
}
