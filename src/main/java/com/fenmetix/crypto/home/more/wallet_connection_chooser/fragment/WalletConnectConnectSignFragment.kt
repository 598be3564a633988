package com.fenmetix.crypto.home.more.wallet_connection_chooser.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import app.callbacks2.ActionDispatcher
import app.callbacks3.DispatchingLambda
import app.dispatch5.CallbackDispatcher
import app.ui.callbacks2.LambdaDispatcher
import app.wallet.WalletConnectConnectSignCallback
import app.wallet.WalletConnectSignBindingInflater
import app.wallet.connection.WalletChooserViewModel
import app.wallet.connection.WalletConnectConnectSignViewModel
import app.walletconnect.AppKitDelegate

/**
 * A WalletConnect wallet's sign screen. On opening it pairs with the wallet app (DispatchingLambda kind 3: the
 * pairing's URI opens the app, kind 2); what AppKit then tells (AppKitDelegate) goes to LambdaDispatcher kind 21: the
 * approved session's account gets the server's message, whose sign request ([connectWallet], ActionDispatcher kind 22)
 * goes to the wallet through WalletConnectRequestActivity; its answer signs in. A failure shows and closes the screen
 * (WalletConnectConnectSignCallback kind 0).
 */
class WalletConnectConnectSignFragment : BaseConnectSignFragment() {

    override val viewModel: WalletChooserViewModel by lazy {
        ViewModelProvider(this)[WalletConnectConnectSignViewModel::class.java].setUp()
    }

    var walletConnectLauncher: ActivityResultLauncher<Intent>? =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), CallbackDispatcher(this, 22))

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        WalletConnectSignBindingInflater(inflater).root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val signViewModel = viewModel as WalletConnectConnectSignViewModel
        signViewModel.errorData.observe(viewLifecycleOwner) { WalletConnectConnectSignCallback(this, 0).invoke(it) }
        signViewModel.sessionLiveData.observe(viewLifecycleOwner) { WalletConnectConnectSignCallback(this, 1).invoke(it) }
        // AppKit's events from now on (the one it last told, before this screen paired, is not this screen's)
        var last = AppKitDelegate.eventsView.value
        AppKitDelegate.eventsView.observe(viewLifecycleOwner) {
            if (it !== last) {
                last = it
                LambdaDispatcher(signViewModel, 21).invoke(it)
            }
        }
        if (savedInstanceState == null) DispatchingLambda(3, signViewModel, this).invoke(null)
    }

    /** Sends the approved account's sign request ([request]: method, params) to the wallet app. */
    fun connectWallet(request: Pair<String, String>) {
        ActionDispatcher(22, this, request).invoke()
    }
}
