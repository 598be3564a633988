package com.fenmetix.crypto.passcode

import android.content.Intent
import android.hardware.biometrics.BiometricPrompt
import android.widget.Toast
import app.analytics.AppPreferences
import com.fenmetix.crypto.home.more.MoreSectionView

/**
 * The passcode screens' fingerprint answers (FragmentCallback2 deliveries 3 and 4, moved out of
 * that grab-bag): 3 unlocks the passcode screen, 4 flips the fingerprint setting of the lock page.
 */
class PasscodeBiometricCallback(private val target: Any, private val delivery: Int) : BiometricPrompt.AuthenticationCallback() {

    override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
        when (delivery) {
            3 -> {
                val activity = target as PasscodeActivity
                activity.finish()
                activity.overridePendingTransition(0, 0)
            }
            else -> {
                // Branch 4 flips the stored fingerprint preference only on success, then redraws
                // the toggle and tick views from the new value.
                val enabled = !AppPreferences.isFingerprintEnabled()
                AppPreferences.preferences.edit().putBoolean("pref.fingerprint", enabled).apply()
                val fragment = target as PasscodeLockFragment
                // The unlock requirement is set again only when fingerprint is checked, and the
                // broadcast lets listeners pick up the change.
                if (AppPreferences.isFingerprintChecked()) {
                    AppPreferences.setUnlockRequired(true)
                    fragment.requireActivity().sendBroadcast(Intent("action_unlock_portfolios"))
                }
                fragment.updateToggleStates()
                fragment.updateTickStates()
            }
        }
    }

    override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
        when (delivery) {
            3 -> (target as PasscodeActivity).passcodeSwitchOn = true
            else -> {
                val fragment = target as PasscodeLockFragment
                // The switch is reset to the stored preference, because a failed toggle never
                // changed it.
                (fragment.binding.thirdView as MoreSectionView).setChecked(AppPreferences.isFingerprintEnabled())
                Toast.makeText(fragment.requireContext(), errString.toString(), Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onAuthenticationFailed() {
        if (delivery == 4) {
            val fragment = target as PasscodeLockFragment
            (fragment.binding.thirdView as MoreSectionView).setChecked(AppPreferences.isFingerprintEnabled())
        }
    }
}
