/*
 * Fetches the portfolio on the IO dispatcher, stores the response, rebuilds the items and then
 * clears loading.
 */
package syvinix

import kotlinx.coroutines.withContext

internal suspend fun reloadPortfolio(viewModel: SyviNixViewModel) {
    val response = withContext(viewModel.dispatcher.getIO()) {
        fetchPortfolio(viewModel)
    }
    viewModel.protocolData = response
    viewModel.buildItems()
    viewModel.mutableLoading.value = false
}
