package app.home

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.fragment.app.FragmentManager
import app.ads.AdType
import app.analytics.AnalyticsParam
import app.analytics.AnalyticsTracker
import app.analytics.getAppCompatActivity
import app.analytics.showDialogFragment
import home.model.NewHomeCoinModel
import com.fenmetix.crypto.coin_details.coin_detail.CoinDetailsActivity
import com.fenmetix.crypto.coin_details.coin_overview.AdsMoreDialogFragment
import com.fenmetix.crypto.models.Coin

/**
 * clickType 0 opens coin details for the holder's item; any other value shows the promoted-ad
 * options dialog.
 */
class CoinClickListener(val viewHolder: TopCoinViewHolder, val clickType: Int): View.OnClickListener {

    override fun onClick(view: View?) {
        when(clickType) {
            // Opens the coin details screen.
            0 -> {
                // Reads the item at click time, so it reflects the last bind; this cast fails if
                // the holder was never bound with a NewHomeCoinModel.
                val coinId = (viewHolder.item as NewHomeCoinModel).coin.identifier
                AnalyticsTracker.logEvent(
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
            // Shows the options for the promoted coin.
            else -> {
                val fragment = AdsMoreDialogFragment(null, AdType.promoted_ad)
                // Requires the holder's context to resolve to an AppCompatActivity to get its
                // fragment manager.
                val supportFragmentManager: FragmentManager = viewHolder.context.getAppCompatActivity().supportFragmentManager
                fragment.showDialogFragment(supportFragmentManager)
            }
        }
    }

}
