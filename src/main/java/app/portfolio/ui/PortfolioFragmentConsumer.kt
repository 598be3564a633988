package app.portfolio.ui

import app.analytics.AnalyticsParam
import app.analytics.AnalyticsTracker
import app.analytics.showDialogFragment
import com.fenmetix.crypto.portfolio_v2.fragment.PortfolioFragment
import com.fenmetix.crypto.portfolio_v2.fragment.PortfolioNetworkSelectionFragment
import com.fenmetix.crypto.portfolio_v2.model.GoalInfoModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionModel
import androidx.lifecycle.viewModelScope
import app.portfolio.chart.PortfolioChartRange
import items.AlertSettingsAction
import items.ChartRangeAction
import items.EarnAction
import items.PercentAction
import app.portfolio.model.PortfolioListItem
import items.ProfitAction
import items.ReceiveAction
import items.ResetAction
import items.SwapAction
import items.EmptyStateAction
import items.SecondaryAction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.portfolio3.PortfolioViewModel
import app.portfolio3.reloadInsights
import app.di2.AnalyticsSource

/**
 * Shared consumer whose caseIndex fixes both the branch and the expected type of p1. A mismatched
 * p1 throws ClassCastException. Kinds 0 (pull-to-refresh enabled) and 1 (the page reloaded), kinds 2 and 9 (the network selection sheet), 3 and 4 (the goal sheet's actions and its goal tapped), 8 and the else kind (the goal shown or
 * hidden), kind 6 and kind 7 (a chart range picked; the page's chart range labels run it) are built, kind 5 (a
 * portfolio picked by swiping the selector) compile-only; kind 10 waits in PortfolioFragmentConsumer.2.kt (src/pending).
 * Kind 6 runs the page's action
 * row (CallbackDispatcher kind 12 hands it the tapped PortfolioActionType): alert settings, receive (deposit), swap, earn,
 * reset (add to watchlist), profit (analytics), percent (add transaction), chart range (edit), empty state
 * (share) and secondary (more).
 */
class PortfolioFragmentConsumer(
    val fragment: PortfolioFragment,
    val caseIndex: Int
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (caseIndex) {
            // Pull-to-refresh is disabled while p1 is true.
            0 -> fragment.requireBinding().refreshLayout.setRefreshEnabled(!(p1 as Boolean))
            1 -> {
                fragment.reloadPortfolio()
            }
            2 -> {
                val selectionType = fragment.viewModel.getSelectionType()
                // The analytics event is sent before the dialog opens, with the selection type
                // name lowercased.
                AnalyticsTracker.trackNetworkSelectClicked("portfolio", fragment.viewModel.getSelectedBlockchain(), fragment.viewModel.getParentPortfolio()?.connectionModel?.id, selectionType.name.lowercase())
                // Picks from the dialog come back through case 9 of this class, which calls
                // selectPortfolio with true.
                val networkSelectionFragment = PortfolioNetworkSelectionFragment(
                    fragment.viewModel.selectionItems,
                    PortfolioFragmentConsumer(fragment, 9),
                    PortfolioFragmentCallback(fragment, 16),
                    fragment.hasMultipleNetworks(),
                    false,
                    fragment.viewModel.getSelectionType()
                )
                networkSelectionFragment.showDialogFragment(fragment.childFragmentManager)
            }
            3 -> {
                val id = p1 as Int
                fragment.openGoal(id, "goal_popup")
            }
            4 -> {
                val item = p1 as GoalInfoModel
                fragment.showGoalInfo(item)
            }
            5 -> {
                val newSelectedItem = p1 as PortfolioSelectionModel
                // The selector widget is updated before the view model. Swipes pass false, unlike
                // the dialog path in case 9. (The page's selector is the binding's selectionView.)
                AnalyticsTracker.trackPortfolioSelected(newSelectedItem.connectionModel?.id, "swipe", newSelectedItem.selectionType.name.lowercase(), "portfolio")
                fragment.requireBinding().selectionView.setSelection(newSelectedItem)
                fragment.viewModel.selectPortfolio(newSelectedItem, false)
            }
            6 -> {
                val item = p1 as PortfolioListItem
                when (item) {
                    AlertSettingsAction -> {
                        fragment.viewModel.onAlertSettingsClicked()
                    }
                    ReceiveAction -> {
                        // Falls back to the first flat portfolio that supports deposits when all
                        // portfolios are selected or the selected one does not report support
                        // (null counts as unsupported). If none supports deposits, only the
                        // analytics event fires.
                        var selectedItem = if (fragment.viewModel.isAllPortfoliosSelected || (fragment.viewModel.getSelectedPortfolio()?.depositSupported != true)) fragment.viewModel.getAllPortfoliosFlat().find { it.depositSupported } else fragment.viewModel.getSelectedPortfolio()
                        AnalyticsTracker.dispatchEvent("receive_button_clicked", false, true, false, AnalyticsParam("connection_id", selectedItem?.connectionModel?.id), AnalyticsParam("parent_connection_id", fragment.viewModel.getParentPortfolio()?.connectionModel?.id))
                        if (selectedItem != null) {
                            val parentConnection = fragment.viewModel.portfolioModelToPortfolioReceiveModelMapper.toReceiveModel(selectedItem)
                            fragment.viewModel.receiveLiveData.postValue(parentConnection)
                        }
                    }
                    SwapAction -> {
                        AnalyticsTracker.trackSwapButtonClicked(AnalyticsSource.PORTFOLIO.source, null, fragment.viewModel.getSelectedBlockchain(), fragment.viewModel.getSelectedPortfolio()?.connectionModel?.id, fragment.viewModel.getParentPortfolio()?.connectionModel?.id)
                        fragment.viewModel.dataLoadedLiveData.postValue(fragment.viewModel.portfolioPreselectionModelMapper.toSwapPreselectionModel(fragment.viewModel.getSelectedPortfolio()))
                    }
                    EarnAction -> {
                        AnalyticsTracker.trackEarnIconClicked(AnalyticsSource.PORTFOLIO.source, fragment.viewModel.getSelectedBlockchain(), fragment.viewModel.getSelectedPortfolio()?.connectionModel?.id)
                        fragment.viewModel.balanceTextLiveData.postValue(fragment.viewModel.portfolioPreselectionModelMapper.toPreselectionModel(fragment.viewModel.getSelectedPortfolio()))
                    }
                    ResetAction -> {
                        fragment.viewModel.resetState()
                    }
                    ProfitAction -> {
                        fragment.viewModel.profitLiveData.postValue("main-button")
                    }
                    PercentAction -> {
                        fragment.viewModel.percentLiveData.postValue(Unit)
                    }
                    ChartRangeAction -> {
                        fragment.viewModel.chartRangeLiveData.postValue(Unit)
                    }
                    EmptyStateAction -> {
                        fragment.viewModel.showEmptyState()
                    }
                    SecondaryAction -> {
                        fragment.viewModel.secondaryActionLiveData.postValue(Unit)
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
            8 -> {
                val isChecked = (p1 as Boolean)
                // Stores the checked state as is; the final else branch stores its inverse. Both
                // republish goal info with true.
                PortfolioViewModel.showUserGoal(isChecked)
                fragment.viewModel.publishGoalInfo(true)
            }
            9 -> {
                val item = p1 as PortfolioSelectionModel
                fragment.viewModel.selectPortfolio(item, true)
            }
            else -> {
                val isChecked = (p1 as Boolean)
                PortfolioViewModel.showUserGoal(!isChecked)
                fragment.viewModel.publishGoalInfo(true)
            }
        }
    }
}
