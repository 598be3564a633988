/*
 * Handles two kinds of tap on the portfolio assets screen, chosen by an integer variant. One opens
 * the profit/loss dialog and logs an analytics event. The other applies a sort option picked from
 * the fragment's sort menu and refreshes the view model.
 */
package app.portfolio.ui

import android.view.View
import app.analytics.AnalyticsParam
import app.analytics.AnalyticsTracker
import app.analytics.AppPreferences
import app.analytics.showDialogFragment
import app.di2.AnalyticsSource
import app.portfolio3.getProfitType
import com.fenmetix.crypto.portfolio_v2.fragment.PortfolioAssetsFragment
import com.fenmetix.crypto.portfolio_v2.fragment.ProfitLossDialogFragment

/**
 * Variant 0 opens the profit/loss dialog; any other value is the sort option tap.
 */
class PortfolioAssetsClickListener(
    private val fragment: PortfolioAssetsFragment,
    private val variant: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (variant) {
            0 -> {
                val selectionType = fragment.viewModel.selectionType
                // The dialog gets the current selection type and a variant 0
                // PortfolioAssetsObserver as its callback. It is shown through the activity's
                // fragment manager, not the fragment's child manager.
                ProfitLossDialogFragment(
                    selectionType,
                    true,
                    PortfolioAssetsObserver(fragment, 0)
                ).showDialogFragment(fragment.requireActivity().supportFragmentManager)
                val viewModel = fragment.viewModel
                // The reported type prefers the view model's temporary profit type. When that is
                // null, it falls back to the stored preference for the current selection type.
                AnalyticsTracker.dispatchEvent(
                    "profit_loss_tab_opened",
                    false,
                    true,
                    true,
                    AnalyticsParam(
                        "source", AnalyticsSource.PORTFOLIO.source
                    ),
                    AnalyticsParam(
                        "type", viewModel.profitTypeTemp ?: AppPreferences.getProfitType(viewModel.selectionType)
                    )
                )
            }

            else -> {
                fragment.hideSortOptions()
                fragment.viewModel.apply {
                    // The tapped view's ID picks the new sort type, and the current sort type is
                    // passed along with it.
                    assetsSortType = portfolioMapper.getSortTypeByOptionId(view.id, assetsSortType)
                    refreshWithSort()
                }
                // Runs after refreshWithSort, so the sorted list is published before the
                // refresh.
                fragment.viewModel.refresh()
            }
        }
    }
}
