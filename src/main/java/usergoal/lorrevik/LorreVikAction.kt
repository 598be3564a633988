/*
 * Runs one fragment action picked by type when invoked: 0 starts a refresh, 1 returns a new list
 * adapter, and any other value may show a one-time helper dialog and then always logs an analytics
 * event. Every branch except 1 returns Unit.
 */
package usergoal.lorrevik

import androidx.fragment.app.FragmentActivity
import com.fenmetix.crypto.portfolio_v2.fragment.PortfolioFlipHelperFragment
import com.fenmetix.crypto.usergoal.fragment.LorreVikPortfolioFragment
import app.analytics.AnalyticsTracker
import app.analytics.AppPreferences
import app.analytics.showDialogFragment
import usergoal2.isPortfolioFlipHelperShown
import usergoal2.setPortfolioFlipHelperShown
import usergoal2.shouldShowPortfolioFlipHelper
import adapters.PortfolioAdapter

class LorreVikAction(
    val fragment: LorreVikPortfolioFragment,
    val type: Int,
) : () -> Any {
    override fun invoke(): Any {
        return when (type) {
            0 -> {
                fragment.prepareForRefresh()
                fragment.viewModel.launchRefresh()
                Unit
            }

            1 -> PortfolioAdapter({}, {}, fragment.onAssetClick)
            else -> {
                val activity: FragmentActivity? = fragment.activity
                // The dialog is shown only when the fragment has an activity, the preference
                // allows it, it has not been shown yet, and the fragment manager has not saved its
                // state.
                if (activity != null && AppPreferences.shouldShowPortfolioFlipHelper() &&
                    !AppPreferences.isPortfolioFlipHelperShown() &&
                    !activity.supportFragmentManager.isStateSaved
                ) {
                    PortfolioFlipHelperFragment().showDialogFragment(activity.supportFragmentManager)
                    // This flag is set only after the show call, so a skipped attempt leaves the
                    // helper eligible on a later call.
                    AppPreferences.setPortfolioFlipHelperShown()
                }
                AnalyticsTracker.trackScreenshotTaken("exit_strategy")
                Unit
            }
        }
    }
}
