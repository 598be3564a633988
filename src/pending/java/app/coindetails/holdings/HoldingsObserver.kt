package app.coindetails.holdings

import android.view.View
import app.analytics.AnalyticsParam
import app.analytics.AnalyticsTracker
import app.analytics.hideView
import app.analytics.showDialogFragment
import app.analytics.showFragmentMessage
import app.analytics.showView
import app.holdings.CoinHoldingsProfitLossInfoModel
import app.holdings.TotalInfoModel
import app.intents.AppIntentFactory
import app.portfolio.analytics.ChartSegment
import app.portfolio.model.ProfitAndProfitPercentModel
import app.ui.binding.CoinHoldingsBinding
import com.fenmetix.crypto.coin_details.coin_track_portfolio.CoinTrackPortfolioBottomSheetFragment
import com.fenmetix.crypto.coin_details.holdings.CoinHoldingsFragment
import com.fenmetix.crypto.coin_details.holdings.CoinHoldingsShareFragment
import com.fenmetix.crypto.portfolio_v2.model.PortfolioIntentModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioTabModel

/**
 * Observer and click callbacks of the holdings screen. Each [kind] corresponds to one
 * callback that updates the fragment's UI or starts an action from it.
 */
class HoldingsObserver(
    val fragment: CoinHoldingsFragment,
    val kind: Int
) : (Any?) -> Unit {
    override fun invoke(it: Any?) {
        when (kind) {
            0 -> {
                val totalInfoModel = it as TotalInfoModel
                // The loading state is cleared first so the totals bound below are not covered by
                // the loader.
                fragment.clearLoadingState()
                fragment.binding.chrDiversity.setValueWithProgress(
                    totalInfoModel.formattedDiversity, totalInfoModel.diversity
                )
                fragment.binding.chrTotalCount.setValueText(
                    totalInfoModel.formattedTotalCount, fragment.viewModel.shouldUseColors()
                )
                fragment.binding.chrTotalWorth.setValueText(
                    totalInfoModel.formattedTotalWorth, fragment.viewModel.shouldUseColors()
                )
                // Visibility is set before the value so a missing total cost hides the row even
                // though setValueText is skipped.
                fragment.binding.chrTotalCost.visibility =
                    if (totalInfoModel.formattedTotalCost != null) View.VISIBLE else View.GONE
                totalInfoModel.formattedTotalCost?.let {
                    fragment.binding.chrTotalCost.setValueText(it, fragment.viewModel.shouldUseColors())
                }
                val unrealizedProfitAndProfitPercent: ProfitAndProfitPercentModel? =
                    totalInfoModel.unrealizedInfoModel?.profitAndProfitPercentModel
                if (unrealizedProfitAndProfitPercent != null) {
                    fragment.binding.chrUnrealizedProfitLoss.bindProfit(
                        unrealizedProfitAndProfitPercent, fragment.viewModel.shouldUseColors()
                    )
                } else {
                    // With no profit model the row text is cleared and the percent hidden, so
                    // values from a previous coin or state are not left showing.
                    fragment.binding.chrUnrealizedProfitLoss.setValueText("", false)
                    fragment.binding.chrUnrealizedProfitLoss.setPercentVisible(false)
                }
                val realizedProfitAndProfitPercent: ProfitAndProfitPercentModel? =
                    totalInfoModel.realizedInfoModel?.profitAndProfitPercentModel
                if (realizedProfitAndProfitPercent != null) {
                    fragment.binding.chrRealizedProfitLoss.bindProfit(
                        realizedProfitAndProfitPercent, fragment.viewModel.shouldUseColors()
                    )
                } else {
                    fragment.binding.chrRealizedProfitLoss.setValueText("", false)
                    fragment.binding.chrRealizedProfitLoss.setPercentVisible(false)
                }
                val allProfitAndProfitPercent: ProfitAndProfitPercentModel? =
                    totalInfoModel.allPLInfoModel?.profitAndProfitPercentModel
                if (allProfitAndProfitPercent != null) {
                    fragment.binding.chrAllProfitLoss.bindProfit(
                        allProfitAndProfitPercent, fragment.viewModel.shouldUseColors()
                    )
                } else {
                    fragment.binding.chrAllProfitLoss.setValueText("", false)
                    fragment.binding.chrAllProfitLoss.setPercentVisible(false)
                }
            }
            1 -> {
                val isLoading = it as Boolean
                fragment.binding.layoutCoinHoldingsAction.visibility =
                    if (isLoading) View.GONE else View.VISIBLE
                fragment.binding.containerCoinHoldingsLoader.visibility =
                    if (isLoading) View.VISIBLE else View.GONE
                // The swipe indicator is stopped only when loading ends; a load start leaves it as
                // is so a pull gesture keeps its spinner.
                if (!isLoading) fragment.binding.swipeRefreshLayoutHoldings.isRefreshing = false
            }
            2 -> {
                val noEntriesMessage = it as String?
                fragment.showFragmentMessage(noEntriesMessage)
                // An empty-entries message always shows the empty state and hides the list,
                // whatever items were shown before.
                fragment.binding.emptyStateBinding.root.showView()
                fragment.binding.nestedScrollViewHoldings.hideView()
            }
            3 -> {
                // Visibility of the list and of the empty state are opposite, so exactly one of
                // them shows for any item count.
                val cardViewItems = it as List<*>
                fragment.binding.nestedScrollViewHoldings.visibility =
                    if (cardViewItems.isNotEmpty()) View.VISIBLE else View.GONE
                fragment.binding.emptyStateBinding.root.visibility =
                    if (cardViewItems.isEmpty()) View.VISIBLE else View.GONE
                // Items are handed to the adapter even when empty, so stale rows are dropped.
                fragment.itemAdapter.value.setItems(cardViewItems)
            }
            4 -> {
                val segments = it as List<*>
                fragment.binding.cardViewStackedChartCoinHoldings.visibility =
                    if (segments.size != 1 || (segments.first() as ChartSegment).value != 0.0) View.VISIBLE else View.GONE
                fragment.binding.stackedChart.setData(segments)
            }
            // The argument is cast to String and used as the portfolio reference, opening its
            // history tab for the current coin.
            5 -> fragment.requireActivity().startActivity(
                AppIntentFactory(fragment.requireContext()).createPortfolioIntent(
                    PortfolioIntentModel(
                        it as String, PortfolioTabModel.HISTORY, fragment.viewModel.coin
                    )
                )
            )
            6 -> {
                val profitLossInfoModel = it as CoinHoldingsProfitLossInfoModel
                // The event fires before the dialog is shown, so it is logged even if showing
                // fails.
                AnalyticsTracker.dispatchEvent(
                    "share_profit_popup_opened", false, true, false,
                    AnalyticsParam("coin", fragment.viewModel.coin?.getIdentifier())
                )
                showDialogFragment(
                    CoinHoldingsShareFragment(fragment.viewModel.coin, profitLossInfoModel),
                    fragment.childFragmentManager
                )
            }
            7 -> fragment.reloadPortfolio()
            8 -> {
                // The bottom sheet gets factories rather than results, so adding or reloading a
                // portfolio runs only when it invokes them.
                val addManualPortfolioRefFactory = HoldingsActions(fragment, 2)
                val reloadPortfolioFactory = HoldingsActions(fragment, 3)
                showDialogFragment(
                    CoinTrackPortfolioBottomSheetFragment(addManualPortfolioRefFactory, reloadPortfolioFactory),
                    fragment.childFragmentManager
                )
            }
            else -> {
                // Only a value of 1 clears the host's loading; every other integer, including 0,
                // keeps it loading.
                val i = it as Int
                fragment.marketsHost?.setLoading(i != 1)
            }
        }
    }
}
