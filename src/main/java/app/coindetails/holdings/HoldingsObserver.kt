/*
 * Applies one value from the holdings view model, or one click, to the fragment, with the step
 * chosen by kind. The incoming value is cast to the type that the kind expects, so a value of the
 * wrong type throws. Kinds 0 to 4 only change views and the adapter. Kinds 5 to 8 start screens or
 * dialogs, and kind 8 wraps HoldingsActions kinds 2 and 3 as the bottom sheet's callbacks. Kinds 2
 * and 3 both switch between the empty state and the scroll view, so whichever value arrives last
 * decides what is shown.
 */
package app.coindetails.holdings

import android.view.View
import app.analytics.AnalyticsParam
import app.analytics.AnalyticsTracker
import app.analytics.hideView
import app.analytics.showDialogFragment
import app.analytics.showFragmentMessage
import app.analytics.showView
import app.holdings.CoinHoldingsProfitLossInfoModel
import app.analytics.EventProperty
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
    /**
     * Every branch reads the fragment's binding, so it must only run while that binding is
     * available.
     */
    override fun invoke(it: Any?) {
        when (kind) {
            0 -> {
                val totalInfoModel = it as TotalInfoModel
                fragment.binding.chrDiversity.setValueWithProgress(
                    totalInfoModel.formattedDiversity, totalInfoModel.diversity
                )
                fragment.binding.chrTotalCount.setValueText(
                    totalInfoModel.formattedTotalCount, fragment.viewModel.isLandscapeTablet()
                )
                fragment.binding.chrTotalWorth.setValueText(
                    totalInfoModel.formattedTotalWorth, fragment.viewModel.isLandscapeTablet()
                )
                // When the cost string is null the row is hidden and setValueText is not called,
                // so the hidden row keeps its earlier text.
                fragment.binding.chrTotalCost.visibility =
                    if (totalInfoModel.formattedTotalCost != null) View.VISIBLE else View.GONE
                totalInfoModel.formattedTotalCost?.let {
                    fragment.binding.chrTotalCost.setValueText(it, fragment.viewModel.isLandscapeTablet())
                }
                val unrealizedProfitAndProfitPercent: ProfitAndProfitPercentModel? =
                    totalInfoModel.unrealizedInfoModel?.profitAndProfitPercentModel
                // Without a profit model the row is given empty text and its percent label is
                // hidden, so no earlier value stays on screen; the realized and all rows below
                // follow the same rule.
                if (unrealizedProfitAndProfitPercent != null) {
                    fragment.binding.chrUnrealizedProfitLoss.setProfitModel(
                        unrealizedProfitAndProfitPercent, fragment.viewModel.isLandscapeTablet()
                    )
                } else {
                    fragment.binding.chrUnrealizedProfitLoss.setValueText("", false)
                    fragment.binding.chrUnrealizedProfitLoss.setLabelPercentVisible(false)
                }
                val realizedProfitAndProfitPercent: ProfitAndProfitPercentModel? =
                    totalInfoModel.realizedInfoModel?.profitAndProfitPercentModel
                if (realizedProfitAndProfitPercent != null) {
                    fragment.binding.chrRealizedProfitLoss.setProfitModel(
                        realizedProfitAndProfitPercent, fragment.viewModel.isLandscapeTablet()
                    )
                } else {
                    fragment.binding.chrRealizedProfitLoss.setValueText("", false)
                    fragment.binding.chrRealizedProfitLoss.setLabelPercentVisible(false)
                }
                val allProfitAndProfitPercent: ProfitAndProfitPercentModel? =
                    totalInfoModel.allPLInfoModel?.profitAndProfitPercentModel
                if (allProfitAndProfitPercent != null) {
                    fragment.binding.chrAllProfitLoss.setProfitModel(
                        allProfitAndProfitPercent, fragment.viewModel.isLandscapeTablet()
                    )
                } else {
                    fragment.binding.chrAllProfitLoss.setValueText("", false)
                    fragment.binding.chrAllProfitLoss.setLabelPercentVisible(false)
                }
            }
            1 -> {
                // True hides the action layout and shows the loader. The swipe spinner is only
                // stopped when loading ends, and a true value leaves it as it is.
                val isLoading = it as Boolean
                fragment.binding.layoutCoinHoldingsAction.visibility =
                    if (isLoading) View.GONE else View.VISIBLE
                fragment.binding.containerCoinHoldingsLoader.visibility =
                    if (isLoading) View.VISIBLE else View.GONE
                if (!isLoading) fragment.binding.swipeRefreshLayoutHoldings.setRefreshing(false)
            }
            2 -> {
                // The message may be null and is passed on as it is, while the empty state is
                // shown whatever the message.
                val noEntriesMessage = it as String?
                fragment.showFragmentMessage(noEntriesMessage)
                fragment.binding.layoutHoldingsEmptyState.root.showView()
                fragment.binding.nestedScrollViewHoldings.hideView()
            }
            3 -> {
                // An empty list shows the empty state. It is still submitted, so the adapter is
                // cleared as well.
                val cardViewItems = it as List<*>
                fragment.binding.nestedScrollViewHoldings.visibility =
                    if (cardViewItems.isNotEmpty()) View.VISIBLE else View.GONE
                fragment.binding.layoutHoldingsEmptyState.root.visibility =
                    if (cardViewItems.isEmpty()) View.VISIBLE else View.GONE
                fragment.adapter.value.submitList(cardViewItems as List<Any>)
            }
            4 -> {
                val segments = it as List<*>
                // The chart is hidden only for exactly one segment whose ratio is 0.0. For
                // example, [0.0] hides it while [0.0, 1.0] shows it. An empty list also shows it,
                // because size != 1 is true and first() is never reached.
                fragment.binding.cardViewStackedChartCoinHoldings.visibility =
                    if (segments.size != 1 || (segments.first() as ChartSegment).ratio != 0.0) View.VISIBLE else View.GONE
                fragment.binding.stackedChart.setData(segments as List<ChartSegment>)
            }
            // The value is a String that becomes the first field of the intent model, paired with
            // the history tab and the current coin.
            5 -> fragment.requireActivity().startActivity(
                AppIntentFactory(fragment.requireContext()).createPortfolioIntent(
                    PortfolioIntentModel(
                        it as String, PortfolioTabModel.HISTORY, fragment.viewModel.coin
                    )
                )
            )
            6 -> {
                val profitLossInfoModel = it as CoinHoldingsProfitLossInfoModel
                // The event is sent before the dialog opens, with a null coin property when the
                // view model has no coin.
                AnalyticsTracker.dispatchEvent(
                    "share_profit_popup_opened", false, true, false,
                    EventProperty("coin", fragment.viewModel.coin?.getIdentifier())
                )
                CoinHoldingsShareFragment(fragment.viewModel.coin, profitLossInfoModel)
                    .showDialogFragment(fragment.childFragmentManager)
            }
            7 -> fragment.openAddTransaction()
            8 -> {
                // Neither action runs here; the bottom sheet decides when to call them, action 2
                // through a lambda and action 3 directly.
                val addManualPortfolioRefFactory = HoldingsActions(fragment, 2)
                val reloadPortfolioFactory = HoldingsActions(fragment, 3)
                CoinTrackPortfolioBottomSheetFragment({ addManualPortfolioRefFactory() }, reloadPortfolioFactory)
                    .showDialogFragment(fragment.childFragmentManager)
            }
            else -> {
                // The listener receives false only for 1. For example, 0 or 2 gives true.
                val i = it as Int
                fragment.refreshListener?.onResult(i != 1)
            }
        }
    }
}
