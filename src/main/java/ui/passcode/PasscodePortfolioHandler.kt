/*
 * When invoked, runs one of two portfolio passcode actions on a PasscodeLockFragment, chosen by
 * kind. Kind 0 marks portfolios as passcode-only in preferences, broadcasts the portfolio unlock
 * action and refreshes the tick states. Any other kind opens PasscodeActivity through the
 * fragment's touchIdResultLauncher and asks it to require the portfolio passcode.
 */
package ui.passcode

import android.content.Intent
import com.fenmetix.crypto.R
import com.fenmetix.crypto.passcode.PasscodeActivity
import com.fenmetix.crypto.passcode.PasscodeLockFragment
import app.analytics.AppPreferences

// kind selects which of the fragment's portfolio passcode actions this instance runs.
class PasscodePortfolioHandler(val fragment: PasscodeLockFragment, val kind: Int) : Function0<Unit> {
    override operator fun invoke() {
        when (kind) {
            0 -> {
                AppPreferences.prefs.edit().putBoolean("KEY_PORTFOLIO_ONLY_PASSCODE", true).apply()
                val activity = fragment.requireActivity()
                activity.sendBroadcast(Intent("action_unlock_portfolios"))
                // The ticks are refreshed after the preference write, so they reflect the new
                // flag.
                fragment.updateTickStates()
            }
            else -> {
                fragment.touchIdResultLauncher.launch(Intent(fragment.getActivity(), PasscodeActivity::class.java).putExtra("REQUIRE_PORTFOLIO_PASSCODE", true).putExtra("passcode_activity_title", fragment.getString(R.string.txt_enable_passcode_to_unlock_portfolios)))
            }
        }
    }
}
