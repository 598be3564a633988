/*
 * Handles activity results for a PasscodeLockFragment, with kind choosing between two handlers.
 * Kind 0 reconciles the main passcode switch. On cancel it resets the switch to the stored state;
 * otherwise a pending setup turns the switch preference on. In both cases it then broadcasts a
 * portfolio unlock and refreshes the toggles. Any other kind acts only on RESULT_OK without the
 * cancel extra, and then clears the portfolio-only flag, broadcasts and refreshes the ticks.
 */
package ui.passcode

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResult
import com.fenmetix.crypto.home.more.MoreSectionView
import com.fenmetix.crypto.passcode.PasscodeLockFragment
import app.analytics.AppPreferences
import androidx.activity.result.ActivityResultCallback

// kind selects which of the fragment's result handlers this instance runs.
class PasscodeResultCallback(val fragment: PasscodeLockFragment, val kind: Int) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        when (kind) {
            0 -> {
                // Cancel is signalled by the presence of the key, not by its value. The null
                // checks cover a result with no Intent or no extras.
                if (result.data != null && result.data!!.extras != null && result.data!!.extras!!.containsKey("passcode-canceled_settings")) {
                    (fragment.binding.thirdView as MoreSectionView).setChecked(AppPreferences.isPasscodeSwitchOn())
                } else if (AppPreferences.isPasscodeSetupPending()) {
                    AppPreferences.setPasscodeSwitchOn(true)
                }

                // This runs after either branch above, so a cancelled result still sends the
                // broadcast and refreshes the toggles.
                val activity = fragment.requireActivity()
                activity.sendBroadcast(Intent("action_unlock_portfolios"))
                fragment.updateToggleStates()
            }
            else -> {
                if (result.resultCode == Activity.RESULT_OK) {
                    // A result with no data counts as success here, just as a result with data but
                    // without the cancel key does.
                    if (result.data == null || result.data!!.extras == null || !result.data!!.extras!!.containsKey("passcode-canceled_settings")) {
                        AppPreferences.prefs.edit().putBoolean("KEY_PORTFOLIO_ONLY_PASSCODE", false).apply()
                        val activity = fragment.requireActivity()
                        activity.sendBroadcast(Intent("action_unlock_portfolios"))
                        fragment.updateTickStates()
                    }
                }
            }
        }
    }
}
