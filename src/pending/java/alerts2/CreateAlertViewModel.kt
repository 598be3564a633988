package alerts2

import androidx.lifecycle.N_2
import app.portfolio.mapping.PortfolioHelper
import com.fenmetix.crypto.home.alerts.create_alert.model.model.AlertModel
import com.fenmetix.crypto.home.alerts.create_alert.model.model.AlertType
import com.fenmetix.crypto.models.Coin

/**
 * Alert editor scoped to one coin; alerts are fetched for that coin only.
 */
class CreateAlertViewModel(val settingsRepository: PortfolioHelper) : AlertsViewModel() {

    val mutableAlerts = N_2<Boolean>()
    val alerts2: N_2<Boolean> = mutableAlerts

    var coin: Coin? = null

    override fun postEditableAlert(alert: AlertModel) {
        val clone = alert.copy()
        // Price-limit and volume alerts need a coin, so without one the alert is dropped instead
        // of being posted.
        if (clone.coin == null && (clone.alertType == AlertType.PriceLimit || clone.alertType == AlertType.Volume)) return
        super.postEditableAlert(alert)
    }

    override fun onAlertToggled(enabled: Boolean) {
        // Republishes the unchanged cache, so a toggle updates only the enabled flag.
        alertsResult.l(alertsCache to enabled)
    }

    override suspend fun fetchAlerts() = alertsRepository.getAlerts(coin?.identifier)
}
