// The rest of gb.TradeClickListener: the "Buy" branch waits for trading.BuySellExchangesActivity (J17, pending).
import com.fenmetix.crypto.trading.BuySellExchangesActivity

        if (!hasOtherPortfolios && canBuy) {
            val intent = BuySellExchangesActivity.createIntent(activity, coin, true)
            intent.putExtra(BuySellExchangesActivity.EXTRA_BUY_WITH_FIAT, 100)
            activity.startActivity(intent)
        }
