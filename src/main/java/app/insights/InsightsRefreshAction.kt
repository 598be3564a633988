/*
 * Refreshes an insights fragment by asking its view model to fetch insights again, whatever action
 * code it was built with.
 */
package app.insights

import com.fenmetix.crypto.coin_details.insights.InsightsFragment

class InsightsRefreshAction(val fragment: InsightsFragment, val action: Int) : () -> Unit {

    override fun invoke() {
        when (action) {
            0 -> {
                fragment.viewModel.fetchInsights()
            }
            else -> {
                fragment.viewModel.fetchInsights()
            }
        }
    }
}
