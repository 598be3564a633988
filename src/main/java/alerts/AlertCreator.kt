package alerts

import com.fenmetix.crypto.home.alerts.create_alert.CreateAlertActivity
import com.fenmetix.crypto.home.alerts.create_alert.model.model.CreateOrEditAlertModel

/**
 * The create-alert screen's current model (createalert.CreateAlertResultHandler kind 0), which the coin
 * picked in the currency picker goes into; save shows the form on it.
 */
class AlertCreator(private val activity: CreateAlertActivity) {

    var model: CreateOrEditAlertModel? = null

    fun save() {
        model?.let { activity.applyAlertModel(it) }
    }
}
