/*
 * Shows loading, fetches the owner stats for one contract on the IO dispatcher by suspending until
 * the authenticated GET's handler resumes, posts the list to ownersLiveData, then hides loading.
 */
package nft.collection

import app.callbacks.ResponseHandler
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.api.ApiClient

internal suspend fun loadOwners(
    viewModel: NftStatsViewModel,
    contractAddress: String,
) {
    viewModel.mutableLoading.value = true

    // withContext returns to the caller's context, so the value assignments below need a
    // main-thread caller; a non-null, non-list result throws ClassCastException.
    val result = withContext(Dispatchers.IO) {
        suspendCoroutine<Any> { continuation ->
            val url = ApiClient.baseUrl + "v2/nft/stats/owners/$contractAddress"
            ApiClient.instance.getWithAuthHeaders(
                url,
                ResponseHandler(10, viewModel.api, continuation, false),
            )
        }
    } as List<Any>?

    viewModel.ownersLiveData.value = result

    viewModel.mutableLoading.value = false
}
