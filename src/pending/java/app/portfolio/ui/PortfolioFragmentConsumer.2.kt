// The rest of app.portfolio.ui.PortfolioFragmentConsumer: kinds 5, 7, 10 and kind 6's other actions (built in
// src/main: 0, pull-to-refresh enabled, pport s41; 3 and 4, the goal sheet's actions, pmain6 s46; 1, the page reloaded, pfrag s40; 2 and 9, the network selection sheet, s31; 8 and the else kind, the goal shown or hidden, s33; kind 6's
// alert settings, receive, swap and earn actions).
// They wait for the first commit's page shape (PortfolioScreenBinding is built since s33; the written page holds one since pfrag s39
// (screenBinding: tab row, pager, manual-add button) but without requireBinding().refreshLayout, portfolioSelector) and members
// not in the build yet: the page's
// handleCollapsedState, and PortfolioViewModel's
// resetState, showEmptyState, secondaryActionLiveData, saveDateRange, reloadInsights, and the items.* actions not yet written. Each kind
// goes into PortfolioFragmentConsumer once its classes compile.

package app.portfolio.ui

import app.analytics.AnalyticsParam
import app.analytics.AnalyticsTracker
import analytics.showDialogFragment
import androidx.lifecycle.viewModelScope
import app.portfolio.chart.PortfolioChartRange
import com.fenmetix.crypto.portfolio_v2.fragment.PortfolioFragment
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionModel
import items.AlertSettingsAction
import items.ChartRangeAction
import items.EarnAction
import items.EmptyStateAction
import items.PercentAction
import app.portfolio.model.PortfolioListItem
import items.ProfitAction
import items.ReceiveAction
import items.ResetAction
import items.SecondaryAction
import items.SwapAction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.di2.AnalyticsSource

/**
 * Shared consumer whose caseIndex fixes both the branch and the expected type of p1. A mismatched
 * p1 throws ClassCastException.
 */
class PortfolioFragmentConsumer(
    val fragment: PortfolioFragment,
    val caseIndex: Int
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (caseIndex) {
            5 -> {
                val newSelectedItem = p1 as PortfolioSelectionModel
                // The selector widget is updated before the view model. Swipes pass false, unlike
                // the dialog path in case 9.
                AnalyticsTracker.trackPortfolioSelected(newSelectedItem.connectionModel?.id, "swipe", newSelectedItem.selectionType.name.lowercase(), "portfolio")
                fragment.requireBinding().portfolioSelector.setSelectedPortfolio(newSelectedItem)
                fragment.viewModel.selectPortfolio(newSelectedItem, false)
            }
            6 -> {
                val item = p1 as PortfolioListItem
                when (item) {
                    ResetAction -> {
                        fragment.viewModel.resetState()
                    }
                    ProfitAction -> {
                        fragment.viewModel.profitLiveData.l("main-button")
                    }
                    PercentAction -> {
                        fragment.viewModel.percentLiveData.l(Unit)
                    }
                    EmptyStateAction -> {
                        fragment.viewModel.showEmptyState()
                    }
                    ChartRangeAction -> {
                        fragment.viewModel.chartRangeLiveData.l(Unit)
                    }
                    SecondaryAction -> {
                        fragment.viewModel.secondaryActionLiveData.l(Unit)
                    }
                }
            }
            7 -> {
                // Only the range value is saved. Insights then reload on Main in viewModelScope
                // with the exception handler.
                val date = (p1 as PortfolioChartRange).value
                fragment.viewModel.saveDateRange(date)
                fragment.viewModel.viewModelScope.launch(fragment.viewModel.exceptionHandler + Dispatchers.Main) {
                    fragment.viewModel.reloadInsights()
                }
            }
            10 -> {
                val shouldUp = (p1 as Boolean)
                // Only false acts; a true value is ignored.
                if (!shouldUp) {
                    fragment.handleCollapsedState()
                }
            }
        }
    }
}
