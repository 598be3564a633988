/*
 * Fetches networks from the repository; a null connectionId throws NullPointerException.
 */
package app.adapter

suspend fun loadNetworksCoroutine(
    viewModel: FennoLiaViewModel,
    connectionId: String?,
    searchTerm: String?,
) = viewModel.repository.fetchNetworks(connectionId!!, searchTerm)
