/*
 * Holds the alert types of one portfolio for the alerts screen, plus one pending toggle.
 * LoadAlerts and SetAlertEnabled read repository and portfolioId from here and write into
 * alertsLiveData.
 */
package app.portfolio3

import app.mapping.CreateOrEditAlertModelMapper
import app.holders.BaseViewModel
import app.holders.DispatcherProvider
import app.portfolio.model.PortfolioTransactionAlertTypeModel
import androidx.lifecycle.MutableLiveData
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType

class AlertsViewModel(
    val repository: CreateOrEditAlertModelMapper,
    val dispatcher: DispatcherProvider
) : BaseViewModel() {

    /**
     * Read by LoadAlerts and SetAlertEnabled, so it must be assigned before either runs; reading
     * it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var portfolioId: String

    val alertsLiveData = MutableLiveData<List<PortfolioTransactionAlertTypeModel>>()

    init {
        PortfolioSelectionType
    }

    /** A type switched on while notifications were off (ActionHandler's default); the sheet sends it on its return. */
    var pendingChange: Pair<String, Boolean>? = null

    fun savePendingChange(alertId: String, enabled: Boolean) {
        pendingChange = alertId to enabled
    }

    /**
     * first throws NoSuchElementException when no alert has alertId; nothing happens while
     * alertsLiveData holds no value.
     */
    fun updateAlertState(alertId: String, enabled: Boolean) {
        alertsLiveData.value?.let {
            val alert = it.first { alert ->
                alert.id == alertId
            }
            alert.enabled = !enabled
            alertsLiveData.postValue(it)
        }
    }

}
