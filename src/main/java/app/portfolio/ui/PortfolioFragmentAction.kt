package app.portfolio.ui

import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.portfolio_v2.fragment.PortfolioFlipHelperFragment
import com.fenmetix.crypto.portfolio_v2.fragment.PortfolioFragment
import com.fenmetix.crypto.portfolio_v2.fragment.PortfoliosMainFragment
import app.analytics.AnalyticsTracker
import app.analytics.showDialogFragment
import com.fenmetix.crypto.portfolio_analytics.models.model.AnalyticsSectionType
import com.fenmetix.crypto.portfolio_v2.util.CustomAppBarLayoutBehavior
import com.fenmetix.crypto.usergoal.fragment.GoalInfoMoreBottomSheet
import adapters.ShimmerItemsAdapter

/**
 * Callbacks and lazy initializers for PortfolioFragment, chosen by [kind]. Kinds 0 and 1 (the AI prompt's events),
 * 6, 7 and 12 (the analytics screen, from the insights sheet's button, the page's analytics button and the more menu),
 * the else kind (a screenshot of the page offers the
 * flip helper), 2 (the page's action row, ShimmerItemsAdapter, which the page hosts), 5 (the goal sheet's more sheet)
 * and 17 (its goal button), and the page's more sheet's rows (PortfolioFragmentHandler kind 27): 10 (reset view),
 * 11 (goal), 13 (menu), 14 (alerts), 15 (tab settings) are built. Compile-only: kind 3 (the page's app bar
 * behaviour, a lazy initializer; the page has no app bar that takes it), 8 (reset view, constructed nowhere), 4 (the
 * page refreshed from its expanded header), 9 and 16 (the page's data reloaded: PortfolioViewModel.refreshData); the
 * page constructs none of them.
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
                0 -> {
                    // The screen name comes from homeActivity only while the fragment is added;
                    // otherwise the class name is used as a fallback.
                    if (fragment.isAdded) {
                        AnalyticsTracker.trackAiPromptClicked(homeActivity.currentScreenName())
                    } else {
                        AnalyticsTracker.trackAiPromptClicked(javaClass.simpleName)
                    }
                }

                1 -> {
                    if (fragment.isAdded) {
                        AnalyticsTracker.trackAiAskPrompted(homeActivity.currentScreenName())
                    } else {
                        AnalyticsTracker.trackAiAskPrompted(javaClass.simpleName)
                    }
                }
                2 -> return ShimmerItemsAdapter(
                    PortfolioFragmentConsumer(this, 6),
                )

                4 -> {
                    // Scroll offsets and header alpha are zeroed before the refresh so the header
                    // starts from its expanded state.
                    appBarOffset = 0
                    lastOffset = 0
                    headerAlpha = 0f
                    viewModel.refreshData(true, false)
                    (appBarBehavior.value as CustomAppBarLayoutBehavior).isDragEnabled = false
                }

                9 -> viewModel.refreshData(true, false, false)
                16 -> viewModel.refreshData(false)
                6 -> openAnalytics("portfolio_pl", AnalyticsSectionType.PortfolioPerformance)
                7 -> openAnalytics("chart_icon", null)
                12 -> openAnalytics("dot-menu", null)
                3 -> return CustomAppBarLayoutBehavior(requireContext(), null)
                // The sheet's callbacks are kind 17 (goal menu) and the consumer's else kind (11: the goal hidden).
                5 -> GoalInfoMoreBottomSheet(
                    PortfolioFragmentAction(17, this),
                    PortfolioFragmentConsumer(this, 11)
                ).showDialogFragment(childFragmentManager)
                8 -> resetPortfolioView()
                10 -> resetPortfolioView()
                11 -> openGoalInfo()
                13 -> showMenu(1, "portfolio_3_dot")
                14 -> viewModel.publishAlertSettings()
                15 -> openTabSettings()
                17 -> showMenu(1, "goal_popup")
                else -> {
                    // Does nothing when the fragment is detached from an activity.
                    activity?.let { currentActivity ->
                        val isHomeWithPortfolio = currentActivity is HomeActivity &&
                                homeActivity?.currentFragment is PortfoliosMainFragment
                        // Outside HomeActivity this always runs; inside it, only when the current
                        // fragment is PortfoliosMainFragment.
                        if (currentActivity !is HomeActivity || isHomeWithPortfolio) {
                            if (isPortfolioTabActive() &&
                                PortfolioFlipHelperFragment.shouldShow() &&
                                !currentActivity.supportFragmentManager.isStateSaved
                            ) {
                                PortfolioFlipHelperFragment().showDialogFragment(
                                    currentActivity.supportFragmentManager
                                )
                                // The helper is marked as shown only after it has been displayed,
                                // so it appears at most once.
                                PortfolioFlipHelperFragment.markShown()
                            }
                            AnalyticsTracker.trackScreenshotTaken(
                                "portfolio",
                                portfolioTab = viewModel.selectedTab?.eventValue,
                                portfolioTrackingType = viewModel.getSelectionType().name.lowercase(),
                            )
                        }
                    }
                }
            }
        }
        return Unit
    }
}
