package alerts

import com.fenmetix.crypto.home.alerts.create_alert.CreateAlertActivity
import com.fenmetix.crypto.home.alerts.create_alert.model.model.CreateOrEditAlertModel

/**
 * Written from its caller (createalert.CreateAlertResultHandler kind 0): the create-alert screen's current
 * model, which the coin picked in the currency picker goes into; save shows the form on it.
 */
class AlertCreator(private val activity: CreateAlertActivity) {

    var model: CreateOrEditAlertModel? = null

    fun save() {
        model?.let { activity.applyAlertModel(it) }
    }
}
