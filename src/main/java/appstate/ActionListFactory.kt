package appstate

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.hardware.biometrics.BiometricPrompt
import android.os.CancellationSignal
import app.analytics.AppPreferences
import com.fenmetix.crypto.R
import com.fenmetix.crypto.passcode.PasscodeActivity

/** Whether the whole app is in the foreground: App sets it from the process lifecycle. */
object ActionListFactory {

    @JvmField
    var isResumed = false

    /** Set while the home screen's update-required dialog is up (HomeResultHandler kind 0). */
    @JvmField
    var isDialogShown = false

    /** A search bar's query was set from outside the bar (searchbar.SearchViewHandler kind 2). */
    @JvmField
    var showKeyboard = false

    /** The news page's search bar was typed in (app.news.CallbackDispatcher kind 0). */
    @JvmField
    var searchActive = false


    /** The passcode screen is up (PasscodeActivity clears it when it stops). */
    @JvmField
    var passcodeShowing = false

    /**
     * Called by App each time the app as a whole comes to the foreground: with a passcode set, the
     * passcode screen is asked for first (once, while it is not already showing).
     */
    @JvmStatic
    fun prepare(context: Context, activity: Any?, callback: Any?) {
        isResumed = true
        if (AppPreferences.isPasscodeEnabled() && !passcodeShowing) {
            passcodeShowing = true
            context.startActivity(
                Intent(context, PasscodeActivity::class.java)
                    .putExtra("REQUIRE_PASSCODE", true)
                    // PasscodeActivity prompts for the fingerprint when this key is present
                    .apply { if (AppPreferences.isFingerprintEnabled()) putExtra("REQUIRE_FINGERPRINT", true) }
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }
    }

    /** The system fingerprint prompt; its answer goes to [callback]. */
    @JvmStatic
    fun promptBiometric(activity: Activity, callback: BiometricPrompt.AuthenticationCallback) {
        BiometricPrompt.Builder(activity)
            .setTitle(activity.getString(R.string.label_use_fingerprint))
            .setNegativeButton(activity.getString(R.string.action_search_cancel), activity.mainExecutor) { _, _ -> }
            .build()
            .authenticate(CancellationSignal(), activity.mainExecutor, callback)
    }

    /** Confirms a fingerprint setting change with the fingerprint itself. */
    @JvmStatic
    fun showConfirmation(activity: Activity, callback: BiometricPrompt.AuthenticationCallback) {
        promptBiometric(activity, callback)
    }
}
