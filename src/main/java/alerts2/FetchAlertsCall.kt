package alerts2

import com.fenmetix.crypto.home.alerts.create_alert.model.model.AlertModel
import kotlinx.coroutines.withContext

/**
 * Loads the alerts on the IO dispatcher.
 */
suspend fun AlertsViewModel.fetchAlertsInBackground(): List<AlertModel> =
    withContext(dispatcher.IO) {
        // Subclasses supply the list; the base returns it empty.
        fetchAlerts()
    }
