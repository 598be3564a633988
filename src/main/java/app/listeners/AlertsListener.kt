package app.listeners

import alerts2.AlertsViewModel
import com.fenmetix.crypto.home.alerts.create_alert.model.model.AlertModel

/**
 * A tap on an alert row (alerts.AlertsAdapter's click listener, R8's merged lambda class;
 * alerts2.AlertsViewModel.alertsListener): kind 3 hands
 * the tapped alert to the view model, which posts it as the form's model to edit it.
 */
class AlertsListener(private val viewModel: AlertsViewModel, private val kind: Int) : (AlertModel) -> Unit {
    override fun invoke(alert: AlertModel) {
        when (kind) {
            3 -> viewModel.postEditableAlert(alert)
            else -> throw IllegalArgumentException("AlertsListener kind $kind")
        }
    }
}
