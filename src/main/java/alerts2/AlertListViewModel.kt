package alerts2

import ads.CallbackDispatcher
import androidx.lifecycle.MutableLiveData
import app.analytics.AppPreferences
import app.portfolio2.QueryFilter
import com.fenmetix.crypto.home.alerts.create_alert.model.model.AlertModel

/**
 * Alert list for all coins with a free-text search over the cached alerts.
 */
class AlertListViewModel : AlertsViewModel() {

    // no search is active until the user types one
    private val mutableFilteredAlerts = MutableLiveData(true)

    val filteredAlerts: MutableLiveData<Boolean> = mutableFilteredAlerts
    var searchQuery: String? = null
    val itemClickHandler = CallbackDispatcher(this, 4)
    /** The list as last shown (app.exitprice.ViewRunnable reads it): the same LiveData as alertsResult. */
    val filterResult = alertsResult

    /** The cache the search filters: the alerts last fetched. */
    val alertsCache: ArrayList<AlertModel>
        get() = uiAlerts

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
        if (query.isNullOrEmpty() || query.isBlank()) alertsResult.value = original.toList() to enabled
        else alertsResult.value = original.asSequence().filter(QueryFilter(query, 1) as (AlertModel) -> Boolean).toList() to false
        // Emits true while no search is active, so observers can tell the full list from filtered
        // results.
        mutableFilteredAlerts.value = query.isNullOrEmpty() || query.isBlank()
    }

    override fun onAlertCountChanged(count: Int) {
        AppPreferences.preferences.edit().putInt("key_alerts_count", count).apply()
        // a load that lands while a search is typed (the page reloads on resume) keeps the list narrowed to it
        if (!searchQuery.isNullOrBlank()) filterAlerts(searchQuery, false)
    }

    /**
     * A null coin id fetches alerts for every coin.
     */
    override suspend fun fetchAlerts() = alertsRepository.getAlerts(null)
}
