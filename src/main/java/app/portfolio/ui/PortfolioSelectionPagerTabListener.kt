/*
 * Handles two events of the portfolio selection pager, chosen by variant. Variant 0 receives a
 * view, hides the keyboard and dismisses the fragment. Any other variant receives a tab position.
 * It logs the tab switch unless the view model asked to skip it, then syncs the two radio buttons.
 */
package app.portfolio.ui

import android.view.View
import app.analytics.AnalyticsParam
import app.analytics.AnalyticsTracker
import app.ui.ToastUtils
import com.fenmetix.crypto.portfolio_v2.fragment.PortfolioSelectionPagerFragment
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType

class PortfolioSelectionPagerTabListener(
    private val fragment: PortfolioSelectionPagerFragment,
    private val variant: Int
) : Function1<Any?, Unit> {

    override fun invoke(p1: Any?) {
        when (variant) {
            0 -> {
                val view = p1 as View
                ToastUtils.hideKeyboard(view.context, view)
                fragment.dismiss()
            }

            else -> {
                val tabPosition = p1 as Int
                    if (!fragment.viewModel.skipTabChange) {
                        // Position 0 maps to MY_PORTFOLIOS and any other position maps to
                        // WATCHLIST. For example, tab 1 logs "watchlist", the lowercase enum name.
                        val position =
                            if (tabPosition == 0) PortfolioSelectionType.MY_PORTFOLIOS else PortfolioSelectionType.WATCHLIST

                        AnalyticsTracker.dispatchEvent(
                            "portfolio_select_tabs_clicked",
                            false,
                            true,
                            false,
                            AnalyticsParam(
                                "tab",
                                position.name.lowercase()
                            )
                        )
                    } else {
                        // The skip flag is used up once: it suppresses the analytics for a single
                        // tab change and is cleared here. The radio buttons are still updated
                        // below.
                        fragment.viewModel.skipTabChange = false
                    }
                with(fragment.binding!!) {
                    myPortfoliosRadio.setChecked(tabPosition == 0)
                    watchlistRadio.setChecked(tabPosition == 1)
                }
            }
        }
    }

}
