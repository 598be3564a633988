package alerts2

import app.holders.DispatcherProvider
import app.holders.BaseViewModel
import app.di2.AlertRepository
import app.listeners.AlertsListener
import app.mappers.CreateOrEditAlertModelMapper
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.fenmetix.crypto.home.alerts.create_alert.model.model.AlertModel
import com.fenmetix.crypto.home.alerts.create_alert.model.model.CreateOrEditAlertModel
import kotlinx.coroutines.launch

/**
 * Base viewmodel for alert screens; the repository, mapper and dispatcher must be set before use.
 */
open class AlertsViewModel : BaseViewModel() {

    // Hilt injected these; with no generated component they are made here (a test may replace them).
    var alertsRepository: AlertRepository = AlertRepository()
    var createOrEditAlertModelMapper: CreateOrEditAlertModelMapper = CreateOrEditAlertModelMapper()
    var dispatcher: DispatcherProvider = DispatcherProvider()

    // R8's androidx.lifecycle.M(1): the alert to open in the form, once per tap.
    val alertsLiveData = MutableLiveData<CreateOrEditAlertModel?>()
    /**
     * These are aliases of the same LiveData objects, not copies.
     */
    val editAlert = alertsLiveData
    val alertsResult: MutableLiveData<Pair<List<AlertModel>, Boolean>> = MutableLiveData()
    val alerts = alertsResult
    val loadingLiveData: MutableLiveData<Int> = MutableLiveData()
    val loadingState = loadingLiveData
    val alertsListener = AlertsListener(this, 3)

    /** Whether a load runs (RefreshAlertsJob clears it); the screens show their progress from it. */
    val isLoading: MutableLiveData<Boolean> = MutableLiveData()
    val loadingView = isLoading
    /** A failed load's or switch's message, for the screen to show. */
    val alertsError: MutableLiveData<String?> = MutableLiveData()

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

    open fun onAlertError(message: String?) {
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

    /**
     * Loads the alerts again (the screens call it on resume, on pull and after the form returns); a failed
     * load keeps the list shown and reports its message.
     */
    fun loadAlerts() {
        isLoading.value = true
        viewModelScope.launch {
            try {
                refreshAlerts()
            } catch (e: Exception) {
                isLoading.value = false
                alertsError.value = e.message
            }
        }
    }

    /** The form saved the alert [result] (its id) with its switch [saveSwitch]: the list is loaded again. */
    fun editAlert(result: String, saveSwitch: Boolean) {
        if (result.isNotEmpty() || saveSwitch) loadAlerts()
    }

    /** The row's switch: [enabled] turns the alert [id] on or off on the backend. */
    fun setAlertEnabled(id: String?, enabled: Boolean) {
        if (id == null) return
        viewModelScope.launch {
            try {
                toggleAlertStatus(id, !enabled)
            } catch (e: Exception) {
                alertsError.value = e.message
                onAlertError(id)
            }
        }
    }
}
