package alerts2

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import app.portfolio.mapping.PortfolioHelper
import com.fenmetix.crypto.home.alerts.create_alert.model.model.AlertModel
import com.fenmetix.crypto.home.alerts.create_alert.model.model.AlertType
import com.fenmetix.crypto.models.Coin

/**
 * Alert editor scoped to one coin; alerts are fetched for that coin only.
 */
// (Hilt gave it its PortfolioHelper; the fragment's default factory makes it with a new one)
class CreateAlertViewModel(val settingsRepository: PortfolioHelper = PortfolioHelper()) : AlertsViewModel() {

    val mutableAlerts = MutableLiveData<Boolean>()
    val alerts2: MutableLiveData<Boolean> = mutableAlerts
    /** Whether no search narrows the list: a coin's page has none, so always true. */
    val filteredAlerts: MutableLiveData<Boolean> = MutableLiveData(true)

    var coin: Coin? = null

    /** Shows the progress while SignificantCoinChangeJob's request runs. */
    fun startLoading() {
        isLoading.value = true
    }

    /**
     * The coin page's significant-change switch: SignificantCoinChangeJob posts the change; a refused one puts
     * the opposite state on mutableAlerts, which the screen shows on its switch.
     */
    fun setSignificantChange(coinId: String, enabled: Boolean) {
        viewModelScope.launch {
            try {
                SignificantCoinChangeJob(this@CreateAlertViewModel, coinId, enabled).run()
            } finally {
                isLoading.value = false
            }
        }
    }

    override fun postEditableAlert(alert: AlertModel) {
        val clone = alert.copy()
        // Price-limit and volume alerts need a coin, so without one the alert is dropped instead
        // of being posted.
        if (clone.coin == null && (clone.alertType == AlertType.PriceLimit || clone.alertType == AlertType.Volume)) return
        super.postEditableAlert(alert)
    }

    override fun onAlertToggled(enabled: Boolean) {
        // Republishes the unchanged cache, so a toggle updates only the enabled flag.
        alertsResult.value = uiAlerts.toList() to enabled
    }

    override suspend fun fetchAlerts() = alertsRepository.getAlerts(coin?.identifier)
}
