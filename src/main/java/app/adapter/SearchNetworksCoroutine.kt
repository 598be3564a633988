/*
 * Runs the fetch on the IO dispatcher, then sets networksLiveData on the calling thread, which
 * must be the main thread for setValue.
 */
package app.adapter

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun searchNetworksCoroutine(
    viewModel: FennoLiaViewModel,
    connectionId: String?,
    searchTerm: String?,
) {
    viewModel.networksLiveData.value =
        withContext(Dispatchers.IO) {
            loadNetworksCoroutine(viewModel, connectionId, searchTerm)
        }
}
