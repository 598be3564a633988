/*
 * Every 60 seconds, fetches the My Portfolios model with true as the first argument. Each run
 * launches the next one on viewModelScope with IO and the exception handler, so the cycle repeats
 * until that scope is cancelled.
 */
package app.portfolio3

import androidx.lifecycle.viewModelScope
import app.format.PortfolioHelpers
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class PortfolioReloadTask(
    private val viewModel: PortfolioViewModel
) {
    suspend fun run() {
        delay(60000)
        with(PortfolioHelpers) { viewModel.repository.fetchPortfolioModel(true, PortfolioSelectionType.MY_PORTFOLIOS) }
        viewModel.viewModelScope.launch(viewModel.exceptionHandler + Dispatchers.IO) {
            run()
        }
    }
}
