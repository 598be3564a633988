/*
 * Records which help action was tapped and opens its web page; index 0 is contact, and any other
 * index counts as a feature request.
 */
package app.more.clicks

import app.analytics.AnalyticsTracker
import app.analytics.openLinkFromFragment
import com.fenmetix.crypto.home.more.HelpAndSupportFragment

class HelpAndSupportClickHandler(
    private val fragment: HelpAndSupportFragment,
    private val index: Int
) : () -> Unit {

    override fun invoke() {
        when (index) {
            0 -> {
                // The event is tracked before the link opens, so it is recorded even if opening
                // the link fails.
                AnalyticsTracker.trackHelpActionClicked("contact_us")
                fragment.openLinkFromFragment("https://help.tracker.example");
            }

            else -> {
                AnalyticsTracker.trackHelpActionClicked("feature_request")
                fragment.openLinkFromFragment("https://feedback.tracker.example");
            }
        }
    }

}
