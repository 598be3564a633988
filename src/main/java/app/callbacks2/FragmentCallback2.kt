/*
 * Receives platform biometric results and routes them by the delivery code to the screen object
 * held in menuBinding, which each branch casts to the type it expects, so a mismatched object
 * throws ClassCastException. On success, codes 0, 1 and any unlisted code clear the unlock
 * requirement and broadcast action_unlock_portfolios. Code 3 closes the passcode activity instead,
 * and code 4 flips the stored fingerprint preference and refreshes the lock page. Errors act only
 * for codes 3 and 4, and failures only for code 4, putting switch states back in line with stored
 * preferences.
 */
package app.callbacks2

import android.content.Intent
import android.hardware.biometrics.BiometricPrompt
import com.fenmetix.crypto.home.more.MoreSectionView
import com.fenmetix.crypto.passcode.PasscodeActivity
import com.fenmetix.crypto.passcode.PasscodeLockFragment
import app.analytics.AppPreferences
import app.analytics.overrideActivityTransition
import app.ui.ToastUtils
import com.fenmetix.crypto.coin_details.coin_overview.CoinOverviewFragment
import com.fenmetix.crypto.portfolio_v2.fragment.PortfolioFragment

// The passcode screens' deliveries (3 the passcode screen's fingerprint unlock, 4 the lock page's fingerprint switch)
// and 1 (the coin holdings) and 0 (the coin overview) and the default (a portfolio unlock) are in the build;
// 2 (the market report) waits in src/pending/java/app/callbacks2/FragmentCallback2.2.kt. R8's app.common.MathUtils / app.dispatch7.p_2 are the
// platform BiometricPrompt.AuthenticationCallback / AuthenticationResult that ActionListFactory prompts with.

class FragmentCallback2(
    private val menuBinding: Any,
    private val delivery: Int,
) : BiometricPrompt.AuthenticationCallback() {

    /**
     * Codes 0 and 1 differ only in the fragment type they cast to; each clears the flag first and
     * broadcasts after.
     */
    override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
        when (delivery) {
            // The coin holdings' fingerprint unlock
            1 -> {
                val fragment = menuBinding as com.fenmetix.crypto.coin_details.holdings.CoinHoldingsFragment
                AppPreferences.setUnlockRequired(false)
                fragment.requireActivity().sendBroadcast(Intent("action_unlock_portfolios"))
            }
            // Code 3 unlocks by closing the passcode activity rather than by broadcasting.
            3 -> {
                val activity = menuBinding as PasscodeActivity
                activity.finish()
                overrideActivityTransition(activity, false, 0, 0)
            }
            4 -> {
                // The new value is the inverse of what isFingerprintEnabled reports, written under
                // pref.fingerprint; apply updates the in-memory preferences at once and writes to
                // disk later.
                val enabled = !AppPreferences.isFingerprintEnabled()
                AppPreferences.preferences.edit().putBoolean("pref.fingerprint", enabled).apply()
                val fragment = menuBinding as PasscodeLockFragment
                // isFingerprintChecked decides whether the portfolios are locked again: when it is
                // true, the unlock requirement is turned back on and receivers get the same
                // broadcast.
                if (AppPreferences.isFingerprintChecked()) {
                    AppPreferences.setUnlockRequired(true)
                    fragment.requireActivity().sendBroadcast(Intent("action_unlock_portfolios"))
                }
                // Both refreshes run on every code 4 success, whether or not the broadcast went
                // out, so the page shows the toggled preference.
                fragment.updateToggleStates()
                fragment.updateTickStates()
            }
            0 -> {
                val fragment = menuBinding as CoinOverviewFragment
                AppPreferences.setUnlockRequired(false)
                fragment.requireActivity().sendBroadcast(Intent("action_unlock_portfolios"))
            }
            // delivery 2 (the market report) waits in FragmentCallback2.2.kt
            else -> {
                // Every code not listed above lands here, so it must come with a
                // PortfolioFragment; if getActivity returns null, nothing is broadcast, though the
                // flag has already been cleared.
                val fragment = menuBinding as PortfolioFragment
                AppPreferences.setUnlockRequired(false)
                val activity = fragment.getActivity()
                activity?.sendBroadcast(Intent("action_unlock_portfolios"))
            }
        }
    }

    /**
     * Errors are ignored for every code except 3 and 4.
     */
    override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
        when (delivery) {
            3 -> {
                val act = menuBinding as PasscodeActivity
                // After an error, only the activity's passcodeSwitchOn flag changes.
                act.passcodeSwitchOn = true
            }
            4 -> {
                val fragment = menuBinding as PasscodeLockFragment
                val binding = fragment.binding
                val v = binding.thirdView
                val mav = v as MoreSectionView
                // Code 4 changed no preference on this path, so the switch goes back to the stored
                // value before the platform's error text is shown as a toast.
                mav.setChecked(AppPreferences.isFingerprintEnabled())
                ToastUtils.showToast(fragment.requireContext(), errString.toString())
            }
        }
    }

    /**
     * A rejected fingerprint matters only for code 4, where the switch is reset without a toast,
     * unlike the error path.
     */
    override fun onAuthenticationFailed() {
        when (delivery) {
            4 -> {
                val fragment = menuBinding as PasscodeLockFragment
                val binding = fragment.binding
                val v = binding.thirdView
                val mav = v as MoreSectionView
                mav.setChecked(AppPreferences.isFingerprintEnabled())
            }
        }
    }
}
