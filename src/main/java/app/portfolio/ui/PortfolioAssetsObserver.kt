/*
 * Reacts to values delivered to a PortfolioAssetsFragment, choosing the reaction by actionType and
 * casting the untyped argument to the type that branch expects. Branches update the sort header,
 * restyle sort labels, post a state update, open coin details or toggle the profit/loss type icon,
 * and every branch returns Unit.
 */
package app.portfolio.ui

import android.content.Intent
import android.widget.TextView
import androidx.core.view.isVisible
import com.fenmetix.crypto.coin_details.coin_detail.CoinDetailsActivity
import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.portfolio_v2.fragment.PortfolioAssetsFragment
import com.fenmetix.crypto.portfolio_v2.model.AssetsSortType
import app.analytics.setTextColorRes
import common.setCompoundDrawablesWithIcons
import app.portfolio.model.SortByModel

class PortfolioAssetsObserver(
    val fragment: PortfolioAssetsFragment,
    val actionType: Int
) : (Any?) -> Any {

    override fun invoke(p1: Any?): Any {
        when (actionType) {
            0 -> {
                val showProfitLossDialog = p1 as Boolean
                fragment.apply {
                    if (showProfitLossDialog)
                        // Only true forces descending profit/loss sorting; false keeps the current
                        // sort, but the header update and both refreshes still run, with
                        // refreshWithSort before refresh.
                        viewModel.assetsSortType = AssetsSortType.ProfitLossSortType.DESC
                    updateSortHeader()
                    viewModel.refreshWithSort()
                    viewModel.refresh()
                }
            }

            1 -> {
                // Each model carries the id of a TextView under the fragment's root, plus the
                // text, color and start icon to apply to it.
                val sortByModels = p1 as List<SortByModel>
                fragment.apply {
                    sortByModels.forEach {
                        binding.root.findViewById<TextView>(it.viewId).apply {
                            text = it.text
                            setTextColorRes(this, it.textColor)
                            setCompoundDrawablesWithIcons(start = it.icon)
                        }
                    }
                }
            }

            2 -> {
                // post defers the state update to the UI thread's queue, so it runs after this
                // call returns and after pending layout work.
                fragment.binding.layoutPortfolioAssetsContent.post(PortfolioAssetsStateUpdater(fragment, 0))
            }

            3 -> {
                // The coin reaches CoinDetailsActivity as an extra under EXTRA_KEY_COIN.
                val coin = p1 as Coin
                fragment.apply {
                    startActivity(Intent(requireContext(), CoinDetailsActivity::class.java).apply {
                        putExtra("EXTRA_KEY_COIN", coin)
                    })
                }
            }

            4 -> {
                val isPercentage = p1 as Boolean
                fragment.apply {
                    updateSortHeader()
                    // The profit/loss type icon is visible only when values are not shown as
                    // percentages.
                    binding.ivProfitLossType.isVisible = !isPercentage
                }
            }

            else -> fragment.updateSortHeader()
        }
        return Unit
    }
}
