package app.home

import android.content.Context
import android.content.Intent
import android.view.View
import app.analytics.AnalyticsParam
import app.analytics.AnalyticsTracker
import home.model.NewHomeCoinModel
import com.fenmetix.crypto.coin_details.coin_detail.CoinDetailsActivity
import com.fenmetix.crypto.models.Coin
import androidx.fragment.app.FragmentManager
import app.purchase.DeeplinkType as AdType
import app.analytics.getAppCompatActivity
import app.analytics.showDialogFragment
import com.fenmetix.crypto.coin_details.coin_overview.AdsMoreDialogFragment

/**
 * clickType 0 opens coin details for the holder's item; any other value shows the promoted-ad
 * options dialog (set by the promoted row's options button of app.home.TopCoinViewHolder).
 * app.ads.AdType is the callers' name for app.purchase.DeeplinkType.
 */
class CoinClickListener(val viewHolder: TopCoinViewHolder, val clickType: Int): View.OnClickListener {

    override fun onClick(view: View?) {
        when(clickType) {
            // Opens the coin details screen.
            0 -> {
                // Reads the item at click time, so it reflects the last bind; this cast fails if
                // the holder was never bound with a NewHomeCoinModel.
                val coinId = (viewHolder.boundItem as NewHomeCoinModel).coin.identifier
                AnalyticsTracker.dispatchEvent(
                    "coin_details_clicked",
                    false,
                    false,
                    false,
                    AnalyticsParam("coin_id", coinId),
                    AnalyticsParam("source", "homepage")
                )

                val context: Context = viewHolder.context
                val coin: Coin = (viewHolder.boundItem as NewHomeCoinModel).coin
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
