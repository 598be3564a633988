/*
 * Loads the wallet connections that have write access for a SwapViewModel2, showing progress while
 * it runs and posting the mapped list to loadingState.
 */
package app.defi4

import app.home.actions.getConnectionPortfolios
import app.mapping.ModelMapper
import connection.dto.ConnectionFilterType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SwapLoadingJob(
    private val viewModel: SwapViewModel2
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.progress.value = true
        try {
            val objectValue = withContext(Dispatchers.IO) {
                viewModel.api.getConnectionPortfolios(ConnectionFilterType.WRITE.type, null)
                    .map { ModelMapper.toConnectionPortfolio(it) }
            }
            // Set after withContext returns to the caller's dispatcher; a failure skips this and
            // propagates to the caller.
            viewModel.loadingState.value = objectValue
        } finally {
            // Progress is cleared whether the fetch succeeds or throws.
            viewModel.progress.value = false
        }
    }
}
