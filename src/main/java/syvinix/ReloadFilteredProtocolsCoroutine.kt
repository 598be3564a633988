/*
 * Reloads the protocols through fetchSelectionData off the main thread, filters them, then
 * rebuilds the items.
 */
package syvinix

import kotlinx.coroutines.withContext

internal suspend fun reloadFilteredProtocols(viewModel: DefiProtocolsViewModel) {
    val allItems = withContext(viewModel.dispatcher.getIO()) {
        fetchSelectionData(viewModel)
    }
    val protocolFilter = viewModel.protocolFilter
    // A null filter keeps all the items; otherwise only matching ids remain.
    viewModel.itemsList = protocolFilter?.let {
        allItems.filter { it.id == protocolFilter }
    } ?: allItems
    viewModel.buildItems()
}
