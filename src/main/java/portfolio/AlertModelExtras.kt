package portfolio

import android.content.Intent
import com.fenmetix.crypto.home.alerts.create_alert.model.model.CreateOrEditAlertModel

/** The typed read (API 33+) of a result's alert model (createalert.CreateAlertResultHandler). */
object AlertModelExtras {
    @JvmStatic
    fun getAlertModel(intent: Intent): Any? =
        intent.getParcelableExtra("extra_create_edit_alert_model", CreateOrEditAlertModel::class.java)
}
