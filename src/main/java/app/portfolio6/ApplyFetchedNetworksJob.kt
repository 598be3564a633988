/*
 * Fetches networks on the IO dispatcher and appends them to the view model's network list.
 */
package app.portfolio6

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun applyFetchedNetworksJob(viewModel: FennoLiaViewModel) {
    val fetchedNetworks = withContext(Dispatchers.IO) {
        fetchConnectionJob(viewModel)
    }
    viewModel.networks.addAll(fetchedNetworks)
    // In this mode the first field takes the first fetched network; an empty field or network list
    // changes nothing, and the manual flag makes delayed detection keep it.
    if (viewModel.isMultiSingleWallet()) {
        val field = viewModel.fields.firstOrNull() ?: return
        val bestNetwork = fetchedNetworks.firstOrNull() ?: return
        viewModel.replaceField(
            field,
            field.copy(network = bestNetwork, networkChangedManually = true),
        )
    }
}
