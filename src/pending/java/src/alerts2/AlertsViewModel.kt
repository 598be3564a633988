package alerts2

import app.holders.DispatcherProvider
import app.holders.BaseViewModel
import app.di2.AlertRepository
import app.listeners.AlertsListener
import app.mappers.CreateOrEditAlertModelMapper
import androidx.lifecycle.M
import androidx.lifecycle.MutableLiveData
import com.fenmetix.crypto.home.alerts.create_alert.model.model.AlertModel

/**
 * Base viewmodel for alert screens; the repository, mapper and dispatcher must be set before use.
 */
open class AlertsViewModel : BaseViewModel() {

    lateinit var alertsRepository: AlertRepository
    lateinit var createOrEditAlertModelMapper: CreateOrEditAlertModelMapper
    lateinit var dispatcher: DispatcherProvider

    val alertsLiveData = M(1)
    /**
     * These are aliases of the same LiveData objects, not copies.
     */
    val editAlert = alertsLiveData
    val alertsResult: MutableLiveData<Pair<List<AlertModel>, Boolean>> = MutableLiveData()
    val alerts = alertsResult
    val loadingLiveData: MutableLiveData<Int> = MutableLiveData()
    val loadingState = loadingLiveData
    val alertsListener = AlertsListener(this, 3)

    /**
     * Mutable copy of the last fetched alerts, replaced in full on each refresh.
     */
    val uiAlerts = ArrayList<AlertModel>()

    open fun postEditableAlert(alertModel: AlertModel) {
        alertsLiveData.value = createOrEditAlertModelMapper.map(alertModel)
    }

    open fun onAlertToggled(disabled: Boolean) {
        // No-op by default
    }

    open fun onAlertError(message: String) {
        // No-op by default
    }

    open fun onAlertCountChanged(count: Int) {
        // No-op by default
    }

    /**
     * Overridden to load alerts; the base yields an empty list, so a refresh reports zero alerts.
     */
    open suspend fun fetchAlerts(): List<AlertModel> {
        return emptyList()
    }

}
