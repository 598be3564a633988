/*
 * Routes the carousel fragment's events by kind. One branch replaces the adapter's items, one
 * opens a coin's detail screen, one finishes the host activity with a chosen portfolio and sort as
 * its result, and the last refreshes analytics in the parent fragment. Each branch casts the
 * argument to its own expected type, so a mismatched argument throws.
 */
package app.viewmodel

import android.content.Intent
import androidx.core.os.bundleOf
import app.portfolio.hasHoldings
import app.portfolio.isInvalidSelection
import app.ui.adapters.AnalyticsAdapter
import com.fenmetix.crypto.coin_details.coin_detail.CoinDetailsActivity
import com.fenmetix.crypto.portfolio_analytics.components.PortfolioAnalyticsActivity
import com.fenmetix.crypto.portfolio_analytics.components.fragment.CarouselContainerFragment
import com.fenmetix.crypto.portfolio_v2.model.AssetsSortType

// The card's view model (PortfolioFilterViewModel) keeps the selection type as selectedSortType
// (portfolioSelection here). Kind 2: the view model's selectedPortfolioLiveData
// is read through its public selectedPortfolioLiveDataView.
class CarouselContainerCallback(val fragment: CarouselContainerFragment, val kind: Int) :
    Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                p1 as List<Nothing>
                val adapter = fragment.adapter.value
                val items = adapter.items
                // The list is replaced whole, and every row is redrawn. An empty list clears the
                // carousel.
                items.clear()
                items.addAll(p1)
                adapter.notifyDataSetChanged()
            }
            1 -> {
                // The coin id may be null, in which case it is put into the intent as a null
                // extra.
                val coinId = p1 as String?
                val context = fragment.requireContext()
                // The holdings flag comes from the view model's current selection type, not from
                // the coin.
                val holdings = fragment.viewModel.selectedSortType.hasHoldings()
                val intent = Intent(context, CoinDetailsActivity::class.java)
                intent.putExtra("EXTRA_KEY_COIN_ID", coinId)
                intent.putExtra("EXTRA_KEY_HOLDINGS", holdings)
                fragment.startActivity(intent)
            }
            2 -> {
                (p1 as Pair<String, AssetsSortType>)
                // Nothing happens without a result host. A host that is not a
                // PortfolioAnalyticsActivity makes the cast throw.
                fragment.resultHost?.let { host ->
                    val assetsFilter = p1.first
                    val assetsSortType = p1.second
                    with(host as PortfolioAnalyticsActivity) {
                        val selectedPortfolio = viewModel.selectedPortfolioLiveDataView.value
                        // Without an assets filter the "all assets" portfolio is returned,
                        // otherwise the current selection or the one marked as selected
                        val storedPortfolio =
                            if (viewModel.selectedAssetsFilter == null) {
                                // find returns the first match. If the list is not loaded or
                                // nothing matches, null is stored under "arg_selected_portfolio".
                                viewModel.portfoliosLiveData.value?.find { it.allAssets }
                            } else if (selectedPortfolio != null && !selectedPortfolio.isInvalidSelection()) {
                                // This reads the same live data again, not the local value that
                                // was just checked.
                                viewModel.selectedPortfolioLiveDataView.value
                            } else {
                                viewModel.portfoliosLiveData.value?.find { it.selected }
                            }
                        val intent = Intent()
                        intent.putExtras(
                            bundleOf(
                                "arg_selected_portfolio" to storedPortfolio,
                                "extra_key_asset_sort_type" to assetsSortType,
                                "extra_key_profit_loss_option_key" to assetsFilter
                            )
                        )
                        // -1 is Activity.RESULT_OK. finish closes the activity so the caller
                        // receives the extras.
                        setResult(-1, intent)
                        finish()
                    }
                }
            }
            else -> {
                // The pair's first value is the profit/loss option and its second is the asset
                // filter, which is the reverse of the named arguments' order.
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
