/*
 * Loads open positions on the IO dispatcher, then replaces the view model's summary and positions
 * and republishes them. Positions is cleared before addAll, so earlier rows never linger.
 */
package app.portfolio3

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class PortfolioLoadTask(
    private val viewModel: PortfolioSummaryViewModel
) {
    suspend fun run() {
        val openPositions = withContext(Dispatchers.IO) {
            ActionPortfolioViewModel(viewModel).run()
        }
        viewModel.summary = openPositions.header
        viewModel.positions.clear()
        viewModel.positions.addAll(openPositions.items)
        viewModel.publishSummary()
    }
}
