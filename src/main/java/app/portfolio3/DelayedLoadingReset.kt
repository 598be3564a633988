/*
 * Waits three seconds, then asks the view model to reload history.
 */
package app.portfolio3

import kotlinx.coroutines.delay

class DelayedLoadingReset(private val viewModel: PortfolioHistoryViewModel) {

    suspend fun run() {
        delay(3000)
        viewModel.loadHistory()
    }
}
