package customalerts

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.di2.AlertRepository
import com.fenmetix.crypto.home.alerts.create_alert.model.model.AlertModel
import com.fenmetix.crypto.models.Alert
import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.server.RequestManager
import org.json.JSONObject

/**
 * The alerts of home.alerts.custom_alerts.CustomAlertsFragment: one coin's (with [coin]) or all of the
 * user's, from v3/alerts.
 */
class CustomAlertsViewModel : ViewModel() {

    var coin: Coin? = null

    val alertsLiveData = MutableLiveData<List<Alert>>()
    val loadingLiveData = MutableLiveData<Boolean>()
    val updateAlertLiveData = MutableLiveData<Alert>()
    val deleteAlertLiveData = MutableLiveData<String>()
    val createAlertLiveData = MutableLiveData<Alert>()

    /** The loaded alerts as the alert forms read them (AlertRepository.parseAlerts), for the adapter's Edit. */
    var alertModels: List<AlertModel> = emptyList()

    /** Asks for the coin's alerts (all alerts without a coin); an alert that fails to parse is left out. */
    fun loadCustomAlerts() {
        loadingLiveData.value = true
        RequestManager.getInstance().getAlerts(coin?.identifier, object : RequestManager.OnStringResponse() {
            override fun onResponse(response: String) {
                val array = JSONObject(response).optJSONArray("alerts")
                val alerts = ArrayList<Alert>()
                if (array != null) {
                    for (i in 0 until array.length()) {
                        array.optJSONObject(i)?.let { Alert.fromJson(it) }?.let { alerts.add(it) }
                    }
                }
                alertModels = runCatching { AlertRepository().parseAlerts(response) }.getOrDefault(emptyList())
                alertsLiveData.value = alerts
                loadingLiveData.value = false
            }

            override fun onError(message: String) {
                loadingLiveData.value = false
            }
        })
    }

    /** Turns the coin's significant-change notifications on or off on the backend. */
    fun setSignificantChangeEnabled(enabled: Boolean) {
        val coin = coin ?: return
        RequestManager.getInstance().setSignificantNotificationsForCoin(coin.identifier, enabled,
            object : RequestManager.OnStringResponse() {
                override fun onResponse(response: String) {}

                override fun onError(message: String) {}
            })
    }

    /** Deletes the alert on the backend; once it is gone its id is posted. */
    fun deleteAlert(alert: Alert) {
        val id = alert.objectId ?: return
        RequestManager.getInstance().deleteAlert(id, object : RequestManager.OnStringResponse() {
            override fun onResponse(response: String) {
                deleteAlertLiveData.value = id
            }

            override fun onError(message: String) {}
        })
    }
}
