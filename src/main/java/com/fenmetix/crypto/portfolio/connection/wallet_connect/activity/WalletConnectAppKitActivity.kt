/*
 * Starts a WalletConnect connection through AppKit as soon as the activity is created. On API 23
 * and above it first registers every configured chain, the primary, then secondary, then extra
 * maps, with duplicates kept. An existing session is disconnected first, and the connection starts
 * whether that disconnect succeeds or fails. If AppKit throws IllegalStateException, the code sets
 * WalletConnectSessions.needsInit, which WalletConnectRequestActivity checks before sending
 * requests, and starts only after AppKitInitializer reports ready. Below API 23 that path starts
 * nothing.
 */
package com.fenmetix.crypto.portfolio.connection.wallet_connect.activity

import android.os.Build
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.viewModels
import app.walletconnect.callback.AppKitViewModel
import com.valtatix.appkit.client.AppKit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import walletconnect.AppKitInitializer
import app.walletconnect.WalletConnectConfig
import app.walletconnect.WalletConnectSessions

// (@AndroidEntryPoint: nothing is injected; no annotation processor runs)
class WalletConnectAppKitActivity : ComponentActivity() {

    private val viewModel: AppKitViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AppKit.setChains(
                WalletConnectConfig.primaryChains.values.toList()
                    .plus(WalletConnectConfig.secondaryChains.values.toList())
                    .plus(WalletConnectConfig.extraChains.values.toList())
            )
        }
        val initializedApplication = application
        val onReady: () -> Unit = { viewModel.startConnection(this) }
        try {
            // Reading AppKit.session is inside the try, so an AppKit that was never set up ends in
            // the catch below.
            if (AppKit.session != null) {
                AppKit.disconnect(
                    onSuccess = {
                        onReady()
                    },
                    onError = {
                        onReady()
                    }
                )
            } else {
                onReady()
            }
        } catch (e: IllegalStateException) {
            // AppKit is not set up yet: flag it and set it up before continuing
            WalletConnectSessions.needsInit = true
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // This scope is not tied to the activity lifecycle, so initialization carries on
                // even after the activity is destroyed.
                CoroutineScope(Dispatchers.Default).launch {
                    AppKitInitializer.init(initializedApplication) { onReady() }
                }
            }
        }
    }

    /** Starts the wallet connection again (WalletConnectAppKitCallback kind 0). */
    fun connectWallet() {
        viewModel.startConnection(this)
    }
}
