/*
 * Shows the fingerprint offer and records that it has been shown. Enable runs a strong-biometric
 * prompt, and a successful check stores the setting and closes the sheet. The callback field hears
 * when the sheet ends, through onDestroy.
 */
package com.fenmetix.crypto.home.wallet.setup_fingerprint

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import app.analytics.AppPreferences
import com.fenmetix.crypto.portfolio.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Offers to unlock the in-app wallet with the fingerprint after its PIN was set (KEY_PIN_TOKEN). "Enable" asks
 * Android's biometric prompt; its success keeps the choice (KEY_WALLET_FINGERPRINT_ENABLED); "Not now" closes it.
 */
class SetupWalletFingerprintDialogFragment : BottomSheetDialogFragment() {

    var callback: (() -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_setup_wallet_fingerprint, container, false)
        // This is written every time the view is created, so it is set as soon as the offer
        // appears, even if the user enables nothing.
        AppPreferences.prefs.edit().putBoolean("KEY_SETUP_WALLET_FINGERPRINT_SHOWN", true).apply()
        view.findViewById<View>(R.id.action_enable_fingerprint).setOnClickListener { askFingerprint() }
        view.findViewById<View>(R.id.action_not_now).setOnClickListener { dismiss() }
        return view
    }

    private fun askFingerprint() {
        // Only success is handled: a failed or cancelled prompt writes nothing and leaves the
        // sheet open, so the user can try again or tap Not now.
        val prompt = BiometricPrompt(this, ContextCompat.getMainExecutor(requireContext()),
            object : BiometricPrompt.AuthenticationCallback() {
                override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                    AppPreferences.prefs.edit().putBoolean("KEY_WALLET_FINGERPRINT_ENABLED", true).apply()
                    dismiss()
                }
            })
        prompt.authenticate(BiometricPrompt.PromptInfo.Builder()
            .setTitle(getString(R.string.label_setup_wallet_fingerprint))
            .setAllowedAuthenticators(BiometricManager.Authenticators.BIOMETRIC_STRONG)
            .setNegativeButtonText(getString(R.string.label_not_now))
            .build())
    }

    override fun onDestroy() {
        super.onDestroy()
        // This runs on every destruction, whether after a successful Enable, Not now or any other
        // close. callback is a plain field, so a sheet the system recreates has none until it is
        // set again.
        callback?.invoke()
    }
}
