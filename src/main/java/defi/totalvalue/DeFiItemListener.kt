/*
 * Handles clicks and activity results for the DeFi protocols list. A click first goes to the view
 * model's click listener. It is then logged as an analytics event when the item is an ActionAsset
 * or a DeFiAction. When a launched activity returns RESULT_OK with a portfolio id extra, the id is
 * stored as the selected portfolio and the parent PortfolioFragment reloads.
 */
package defi.totalvalue

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import app.analytics.AnalyticsParam
import app.analytics.AnalyticsTracker
import app.defi.ActionAsset
import app.defi.DeFiAction
import html.HtmlEscaper
import com.fenmetix.crypto.portfolio.defi.fragment.DefiFragment
import app.analytics.AppPreferences
import com.fenmetix.crypto.portfolio_v2.fragment.PortfolioFragment
import portfolio.defi.events.DeFiItemEvents

class DeFiItemListener(val activity: DefiFragment) : ActivityResultCallback<ActivityResult>, DeFiItemEvents {

    override fun onItemClick(item: HtmlEscaper) {
            // The view model handles every click first. Items of any other type are forwarded
            // without an analytics event.
            activity.viewModel.clickListener.onItemClick(item)
            when (item) {
                is ActionAsset -> {
                    // A protocol click records its protocol id with a fixed portfolio source. The
                    // three booleans are passed as they stand.
                    AnalyticsTracker.dispatchEvent(
                        "defi_protocol_clicked",
                        false,
                        true,
                        false,
                        AnalyticsParam("protocol_id", item.protocolId),
                        AnalyticsParam("source", "portfolio")
                    )
                }
                is DeFiAction -> {
                    AnalyticsTracker.dispatchEvent(
                        "defi_all_assets_clicked",
                        false,
                        true,
                        false,
                        AnalyticsParam("source", "portfolio")
                    )
                }
            }
    }

    /**
     * A cancelled result, a missing intent or a missing id changes nothing. The preference is
     * written only when the parent is a PortfolioFragment. It is stored before reload(false) is
     * called, so the reload runs after the new id is saved.
     */
    override fun onActivityResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            // This key matches the one DeFiSectionListener kind 1 puts into its result intent.
            val portfolioId = result.data?.getStringExtra(
                "extra_key_portfolio_id"
            )
            portfolioId?.let {
                val parent = activity.parentFragment
                if (parent is PortfolioFragment) {
                    AppPreferences.setSelectedPortfolioId(it)
                    parent.reload(false)
                }
            }
        }
    }

}
