package alerts2

import ads.CallbackDispatcher
import androidx.lifecycle.N_2
import app.analytics.AppPreferences
import app.portfolio2.QueryFilter

/**
 * Alert list for all coins with a free-text search over the cached alerts.
 */
class AlertListViewModel : AlertsViewModel() {

    private val mutableFilteredAlerts = N_2<Boolean>()

    val filteredAlerts: N_2<Boolean> = mutableFilteredAlerts
    var searchQuery: String? = null
    val itemClickHandler = CallbackDispatcher(this, 4)

    override fun onAlertToggled(enabled: Boolean) {
        filterAlerts(searchQuery, enabled)
    }

    /**
     * Drops the failed alert from the cache and redraws the list with the current search applied.
     */
    override fun onAlertError(id: String?) {
        val alertToRemove = alertsCache.find { it.id == id }
        if (alertToRemove != null) {
            alertsCache.remove(alertToRemove)
            filterAlerts(searchQuery, false)
        }
    }

    fun filterAlerts(query: String?, enabled: Boolean) {
        val original = alertsCache
        // A null, empty or blank query shows a copy of the whole cache; a real query shows only
        // the matches and always sends false as the flag.
        if (query.isNullOrEmpty() || query.isBlank()) alertsResult.l(original.toList() to enabled)
        else alertsResult.l(original.asSequence().filter(QueryFilter(query, 1))
                .toList() to false)
        // Emits true while no search is active, so observers can tell the full list from filtered
        // results.
        mutableFilteredAlerts.l(query.isNullOrEmpty() || query.isBlank())
    }

    override fun onAlertCountChanged(count: Int) {
        AppPreferences.preferences.edit().putInt("key_alerts_count", count).apply()
    }

    /**
     * A null coin id fetches alerts for every coin.
     */
    override suspend fun fetchAlerts() = alertsRepository.getAlerts(null)
}
