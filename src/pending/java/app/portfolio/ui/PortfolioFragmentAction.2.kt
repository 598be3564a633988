// The rest of PortfolioFragmentAction: kinds 2, 4, 9 and 16 (0, 1, 3 (pmain4 s44), 5, 13 and 17 (pmain6 s46), 8, 10, 11, 14 and 15 (pmain7 s48), 6, 7, 12 and the else kind, the screenshot's flip helper, are built in src/main).
// They wait for the first commit's page shape and classes not in the build yet: BalancePortfolioViewSectionAction
// (its ProfitLossBalanceActionCallback(this, 6) is PortfolioFragmentConsumer kind 6, as kind 5's 11 is its else kind), the page members
// appBarOffset, lastOffset, headerAlpha, appBarBehavior; kinds 9 and 16 wait for PortfolioViewModel.refresh. Each goes into PortfolioFragmentAction once its classes compile.

package app.portfolio.ui

import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.portfolio_analytics.models.model.AnalyticsSectionType
import com.fenmetix.crypto.portfolio_v2.fragment.PortfolioFlipHelperFragment
import com.fenmetix.crypto.portfolio_v2.fragment.PortfolioFragment
import com.fenmetix.crypto.portfolio_v2.fragment.PortfoliosMainFragment
import com.fenmetix.crypto.portfolio_v2.util.CustomAppBarLayoutBehavior
import app.analytics.AnalyticsTracker
import app.analytics.AppPreferences
import app.analytics.showDialogFragment
import sections.BalancePortfolioViewSectionAction

/**
 * Callbacks and lazy initializers for PortfolioFragment, chosen by [kind].
 */
class PortfolioFragmentAction(
    private val kind: Int,
    private val fragment: PortfolioFragment,
) : Function0<Any> {

    /**
     * Every branch falls through to return Unit except 2 and 3, which return objects built for
     * lazy initialization.
     */
    override fun invoke(): Any {
        with(fragment) {
            when (kind) {
                2 -> return BalancePortfolioViewSectionAction(
                    ProfitLossBalanceActionCallback(this, 6),
                )

                4 -> {
                    // Scroll offsets and header alpha are zeroed before the refresh so the header
                    // starts from its expanded state.
                    appBarOffset = 0
                    lastOffset = 0
                    headerAlpha = 0f
                    viewModel.refresh(true, false)
                    (appBarBehavior.value as CustomAppBarLayoutBehavior).dragEnabled = false
                }

                9 -> viewModel.refresh(true, false, false)
                16 -> viewModel.refresh(false)

            }
        }
        return Unit
    }
}
