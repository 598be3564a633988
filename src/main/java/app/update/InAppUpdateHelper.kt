package app.update

import android.content.Intent
import androidx.activity.result.IntentSenderRequest
import ads.actions.AppGlobals
import com.fenmetix.crypto.home.HomeActivity
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.common.IntentSenderForResultStarter
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability

/**
 * The home screen's in-app update (Play In-App Updates). [handleIntent] asks the main view
 * model's update manager whether an update is available; the loaded config's appUpdateType 1
 * asks for an immediate update, anything else (or no config) a flexible one. When Play offers
 * it, the update screen's request goes to the listener (HomeActivityCallback kind 4 launches it
 * with HomeActivity.intentSenderLauncher, whose result HomeResultHandler kind 0 handles).
 */
object InAppUpdateHelper {

    /** Set once an immediate update's screen was launched. */
    @JvmField
    var updateLaunched = false

    fun handleIntent(activity: HomeActivity, intent: Intent?, listener: kotlin.jvm.functions.Function1<in IntentSenderRequest, *>) {
        val manager = activity.viewModel.appUpdateManager ?: return
        val type = if (AppGlobals.configState.value?.appUpdateType == 1) AppUpdateType.IMMEDIATE else AppUpdateType.FLEXIBLE
        manager.appUpdateInfo.addOnSuccessListener { info ->
            if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && info.isUpdateTypeAllowed(type)) {
                val starter = IntentSenderForResultStarter { sender, _, fillInIntent, flagsMask, flagsValues, _, _ ->
                    listener.invoke(IntentSenderRequest.Builder(sender).setFillInIntent(fillInIntent).setFlags(flagsValues, flagsMask).build())
                }
                manager.startUpdateFlowForResult(info, starter, AppUpdateOptions.defaultOptions(type), REQUEST_CODE)
            }
        }
    }

    private const val REQUEST_CODE = 1
}
