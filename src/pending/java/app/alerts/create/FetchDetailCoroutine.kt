/*
 * Passes the alert's object id to the repository's deleteAlert on the IO dispatcher and hands the
 * result to `loadingLiveData`, doing nothing when there is no id.
 */
package app.alerts.create

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun CreateAlertViewModel.fetchDetail() {
    val objectId = alertModel.objectId ?: return
    isLoading.i(true)
    val result = withContext(Dispatchers.IO) { alertRepository.deleteAlert(objectId) }
    loadingLiveData.i(result)
    isLoading.i(false)
}
