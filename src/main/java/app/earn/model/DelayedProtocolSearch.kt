/*
 * Waits 500 ms, reports a protocols search event with the keyword to analytics, then has the view
 * model fetch protocols for that keyword; cancelling during the wait skips both.
 */
package app.earn.model

import app.analytics.AnalyticsParam
import app.analytics.AnalyticsTracker
import kotlinx.coroutines.delay

suspend fun delayedProtocolSearch(
    keyword: String?,
    viewModel: EarnProtocolsViewModel
) {
    delay(500)

    AnalyticsTracker.dispatchEvent(
        "earn_search_initiated",
        true,
        true,
        false,
        AnalyticsParam("source", "protocols"),
        AnalyticsParam("value", keyword),
    )

    viewModel.fetchProtocols(keyword)
}
