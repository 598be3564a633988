/*
 * Lets a dapp screen connect a wallet through a WalletConnectViewModel created in onCreate. Two
 * triggers both reach openWalletInformationOrConnect: the view model's own event and the
 * activity-level connection event, which uses the view model's pending request. An external
 * activity that returns RESULT_OK closes the fragment. Confirmation results travel through the
 * shared ConfirmationCallback.result and reach handleConfirmationResult only between onResume and
 * onPause.
 */
package com.fenmetix.crypto.portfolio.connection.wallet_connect

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import com.walletconnect.EventObserver
import walletconnect.ConfirmationCallback
import app.walletconnect.WalletConnectViewModel

open class BaseWalletConnectDappFragment : Hilt_BaseWalletConnectDappFragment() {

    override val viewModel: WalletConnectViewModel
        get() = getVm() as WalletConnectViewModel
    lateinit var connectLauncher: ActivityResultLauncher<Intent>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setVm(ViewModelProvider(this)[WalletConnectViewModel::class.java])
        // registerForActivityResult has to be called before the fragment is created, and onCreate
        // meets that rule.
        connectLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                if (result.resultCode == Activity.RESULT_OK) {
                    close()
                }
            }
    }

    override fun observeState() {
        val walletConnectViewModel = viewModel
        super.observeState()
        walletConnectViewModel.openWalletInformationOrConnectEvent.observe(viewLifecycleOwner) { connectionRequest ->
            openWalletInformationOrConnect(connectionRequest)
        }

        activityViewModel.connectionEvent.observe(viewLifecycleOwner, EventObserver {
            openWalletInformationOrConnect(viewModel.pendingConnectionRequest)
        })
    }

    /** The sign-in suggestion accepted: confirmed, the connected wallet is asked to sign (handleConfirmationResult). */
    override fun onSuggestionAccepted() {
        // Because the value stays stored, the observer attached on the next onResume receives it
        // as well.
        ConfirmationCallback.result.value = true
    }

    override fun onPause() {
        super.onPause()
        // This removes only the observers tied to the view lifecycle, so each onResume adds
        // exactly one fresh observer.
        ConfirmationCallback.result.removeObservers(viewLifecycleOwner)
    }

    override fun onResume() {
        super.onResume()
        ConfirmationCallback.result.observe(viewLifecycleOwner) { event ->
            viewModel.handleConfirmationResult(event)
        }
    }

}
