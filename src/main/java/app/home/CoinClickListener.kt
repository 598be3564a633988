package app.home

import android.content.Context
import android.content.Intent
import android.view.View
import app.analytics.AnalyticsParam
import app.analytics.AnalyticsTracker
import home.model.NewHomeCoinModel
import com.fenmetix.crypto.coin_details.coin_detail.CoinDetailsActivity
import com.fenmetix.crypto.models.Coin
import topcoins.TopCoinsAdapter

/**
 * clickType 0 opens coin details for the holder's item; any other value shows the promoted-ad
 * options dialog (in CoinClickListener.2.kt, src/pending: only the pending promoted row sets that kind).
 * The rows are topcoins.TopCoinsAdapter's (app.home.TopCoinViewHolder, pending, waits for its binding).
 */
class CoinClickListener(val viewHolder: TopCoinsAdapter.Holder, val clickType: Int): View.OnClickListener {

    override fun onClick(view: View?) {
        when(clickType) {
            // Opens the coin details screen.
            0 -> {
                // Reads the item at click time, so it reflects the last bind; this cast fails if
                // the holder was never bound with a NewHomeCoinModel.
                val coinId = (viewHolder.item as NewHomeCoinModel).coin.identifier
                AnalyticsTracker.dispatchEvent(
                    "coin_details_clicked",
                    false,
                    false,
                    false,
                    AnalyticsParam("coin_id", coinId),
                    AnalyticsParam("source", "homepage")
                )

                val context: Context = viewHolder.context
                val coin: Coin = (viewHolder.item as NewHomeCoinModel).coin
                val intent = Intent(context, CoinDetailsActivity::class.java)
                intent.putExtra("EXTRA_KEY_COIN", coin)
                // Started from the holder's context; the whole coin goes in the extra, not just
                // its id.
                context.startActivity(intent)
            }
            else -> {} // the promoted coin's options: CoinClickListener.2.kt (src/pending)
        }
    }

}
