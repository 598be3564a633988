package app.viewmodel

import android.content.Intent
import androidx.core.os.bundleOf
import app.portfolio.hasHoldings
import app.ui.adapters.AnalyticsAdapter
import com.fenmetix.crypto.coin_details.coin_detail.CoinDetailsActivity
import com.fenmetix.crypto.portfolio_analytics.components.fragment.CarouselContainerFragment

// insights s35: the card's view model (PortfolioFilterViewModel) keeps the selection type as selectedSortType (the
// first commit's portfolioSelection here).
/**
 * The kind picks the role: 0 replaces the list, 1 opens coin details, 2 returns a result and
 * finishes, and any other value refreshes the analytics.
 */
class CarouselContainerCallback(val fragment: CarouselContainerFragment, val kind: Int) :
    Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                p1 as List<Nothing>
                val adapter = fragment.adapter.value as AnalyticsAdapter
                val items = adapter.items
                items.clear()
                items.addAll(p1)
                adapter.notifyDataSetChanged()
            }
            1 -> {
                // The id may be null and is put in the extras as it is.
                val coinId = p1 as String?
                val context = fragment.requireContext()
                val holdings = fragment.viewModel.selectedSortType.hasHoldings()
                val intent = Intent(context, CoinDetailsActivity::class.java)
                intent.putExtra("EXTRA_KEY_COIN_ID", coinId)
                intent.putExtra("EXTRA_KEY_HOLDINGS", holdings)
                fragment.startActivity(intent)
            }
            // kind 2 (view more: the screen's result) waits in CarouselContainerCallback.2.kt (src/pending)
            2 -> Unit
            else -> {
                // The pair order is (profit/loss option, asset filter), so the two values are
                // swapped in the call below.
                p1 as Pair<String, String>
                fragment.portfolioAnalyticsFragment?.let { portfolioFragment ->
                    portfolioFragment.viewModel.refreshAnalytics(
                        assetFilter = p1.second,
                        profitLossOption = p1.first
                    )
                }
            }
        }
        return Unit
    }

}
