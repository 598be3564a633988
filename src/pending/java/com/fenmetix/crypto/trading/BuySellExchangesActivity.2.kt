// The rest of BuySellExchangesActivity.onCreate: EXTRA_BUY_WITH_FIAT 100 opens the fiat purchase screen, which waits
// for trading.fiat.BuyWithFiatActivity (app.common.core.* missing; pending).
import com.fenmetix.crypto.trading.fiat.BuyWithFiatActivity

            if (buyWithFiat == 100) {
                val intent =
                    Intent(this, BuyWithFiatActivity::class.java)
                intent.putExtra(EXTRA_COIN, coin)
                // This screen is not finished, so it stays beneath BuyWithFiatActivity and shows
                // on back.
                startActivity(intent)
            }
