package badges

import com.fenmetix.crypto.portfolio_analytics.components.PortfolioAnalyticsActivity

/**
 * The portfolio selector's badge tapped on PortfolioAnalyticsActivity (kind 25; the selector has no other entry
 * to list): the pages reload for the shown portfolio.
 */
class BadgeClickHandler(private val activity: PortfolioAnalyticsActivity, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            25 -> activity.updateFragments()
        }
    }
}
