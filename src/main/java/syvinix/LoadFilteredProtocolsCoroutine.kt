/*
 * Fetches all protocols on the IO dispatcher, filters them, then rebuilds the view model's items.
 */
package syvinix

import kotlinx.coroutines.withContext

internal suspend fun loadFilteredProtocols(viewModel: DefiProtocolsViewModel) {
    val allItems = withContext(viewModel.dispatcher.getIO()) {
        viewModel.fetchAllProtocols()
    }
    val protocolFilter = viewModel.protocolFilter
    // A null filter keeps every item; a filter that matches no id leaves an empty list.
    viewModel.itemsList = protocolFilter?.let {
        allItems.filter { it.id == protocolFilter }
    } ?: allItems
    viewModel.buildItems()
}
