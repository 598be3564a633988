package com.fenmetix.crypto.managers

import android.app.Activity
import android.content.Context
import android.hardware.biometrics.BiometricPrompt
import app.analytics.AppPreferences
import appstate.ActionListFactory

/**
 * The portfolios' fingerprint lock: portfolios stay hidden while passcode and fingerprint are on
 * and the lock flag is set; a successful prompt clears it.
 */
object BiometricTouchHelper {

    fun isPortfoliosLockedByFingerprint(context: Context?): Boolean =
        AppPreferences.isPasscodeEnabled() && AppPreferences.isFingerprintEnabled() &&
            AppPreferences.preferences.getBoolean("KEY_PORTFOLIO_FINGERPRINT_LOCKED", false)

    fun showBiometricPrompt(activity: Activity, callback: BiometricPrompt.AuthenticationCallback) {
        ActionListFactory.promptBiometric(activity, callback)
    }
}
