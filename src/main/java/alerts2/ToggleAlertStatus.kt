package alerts2

import kotlinx.coroutines.withContext

/**
 * Updates an alert's disabled state on the server and mirrors the change in the loaded list.
 */
suspend fun AlertsViewModel.toggleAlertStatus(universalAlertId: String, disabled: Boolean) {
    // The network call runs on the IO dispatcher; everything after it is back on the caller's
    // context and writes LiveData directly.
    val response = withContext(dispatcher.IO) {
        alertsRepository.updateAlertStatus(universalAlertId, disabled)
    }
    if (response != null) {
        // The answer carries the state the backend kept.
        val isDisabled = disabled
        val alerts = alertsResult.value?.first
        if (alerts != null) {
            val model = alerts.firstOrNull { it.id == universalAlertId }
            if (model != null) {
                model.disabled = isDisabled
                // A new list instance is posted so observers see a change even though the model
                // was mutated in place.
                alertsResult.value = Pair(alerts.toList(), false)
                // Emits the position of the changed alert so a single row can be refreshed.
                loadingLiveData.value = alertsResult.value?.first?.indexOf(model)
            }
        }
        onAlertToggled(isDisabled)
    } else {
        // (app.callbacks2.ErrorNotifier.handleResponse) the refused switch is reported
        alertsError.value = "Could not update the alert"
        onAlertError(universalAlertId)
    }
}
