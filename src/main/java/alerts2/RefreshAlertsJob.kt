package alerts2

/**
 * Reloads the alerts and publishes them together with the loading state and count.
 */
suspend fun AlertsViewModel.refreshAlerts() {
    val alerts = fetchAlertsInBackground()
    uiAlerts.clear()
    uiAlerts.addAll(alerts)
    // The flag is false here, since uiAlerts was just filled from the same list.
    alertsResult.value = Pair(alerts, uiAlerts.size != alerts.size)
    isLoading.value = false
    // Passes the count to subclasses, which do nothing with it by default.
    onAlertCountChanged(uiAlerts.size)
}
