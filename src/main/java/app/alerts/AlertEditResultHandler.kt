package app.alerts

import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.fragment.app.FragmentResultListener
import com.fenmetix.crypto.home.alerts.custom_alerts.fragment.BaseCustomAlertsFragment

/**
 * The alert form's answer to an alerts list (BaseCustomAlertsFragment's launcher, and the
 * "request_code_create_alert" fragment result its pages listen for): the list hands the saved alert's
 * id to its view model, which loads the alerts again. The legacy form (CreateAlertActivity) sends no
 * id and finishes after saving; its return also reloads.
 */
class AlertEditResultHandler(private val fragment: BaseCustomAlertsFragment<*>) :
    ActivityResultCallback<ActivityResult>, FragmentResultListener {

    override fun onActivityResult(result: ActivityResult) {
        fragment.saveAlert(result.data?.getStringExtra(KEY_ALERT_ID) ?: "", true)
    }

    override fun onFragmentResult(requestKey: String, result: Bundle) {
        fragment.saveAlert(result.getString(KEY_ALERT_ID), result.getBoolean(KEY_SAVE_SWITCH, true))
    }

    companion object {
        const val KEY_ALERT_ID = "alert_id"
        const val KEY_SAVE_SWITCH = "save_switch"
    }
}
