/*
 * Handles clicks on the portfolio screen, with [kind] choosing the branch. Kind 0 forwards a click
 * to the header's DeFi view when the view model reports a positive DeFi value. Every other kind
 * treats the parameter as a tab index.
 */
package app.portfolio.ui

import android.view.View
import androidx.core.view.isVisible
import app.analytics.AnalyticsParam
import app.analytics.AnalyticsTracker
import app.ui.binding.PortfolioScreenBinding
import com.fenmetix.crypto.portfolio_v2.fragment.PortfolioFragment

class PortfolioTabClickHandler(
    private val kind: Int,
    private val fragment: PortfolioFragment,
    private val binding: PortfolioScreenBinding,
) : Function1<Any?, Unit> {

    override fun invoke(parameter: Any?) {
        when (kind) {
            0 -> {
                val view = parameter as View
                if (fragment.viewModel.hasPositiveDefiValue()) {
                    binding.headerBinding.defiView.performClick()
                }
            }
            else -> {
                val index = parameter as Int
                // When auto sync is off, the tab is not switched and no event is sent, but the two
                // lines after this block still run. When it is on, sync, chart cache, chart, tabs
                // and filters are reset before selectTab. The event is sent after selectTab, so it
                // reports the newly selected tab.
                if (fragment.viewModel.isAutoSyncEnabled) {
                    fragment.stopSync()
                    fragment.clearChartCache()
                    fragment.hideChart()
                    fragment.resetTabs()
                    fragment.resetFilters()
                    fragment.viewModel.selectTab(index)
                    AnalyticsTracker.dispatchEvent(
                        "portfolio_tab_clicked",
                        true,
                        true,
                        false,
                        AnalyticsParam("type", fragment.viewModel.selectedTab?.eventValue),
                        AnalyticsParam(
                            "portfolio_tracking_type",
                            fragment.viewModel.getSelectionType().name.lowercase()
                        ),
                    )
                }
                // The manual-add button shows only on the history tab, judged from the view
                // model's current tab.
                binding.btnPortfolioAddManual.isVisible = fragment.viewModel.isHistoryTab()
                fragment.viewModel.publishGoalInfo(false)
            }
        }
    }
}
