package com.fenmetix.crypto.home.more.wallet_connection_chooser.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.ui.binding.TonWebBinding
import app.wallet.TonConnectSignAction
import app.wallet.TonConnectSignCallback
import app.wallet.TonConnectSignInflater
import app.wallet.connection.WalletChooserViewModel
import app.wallet.connection.WalletConnectViewModel
import app.wallet.connection.loadWalletAddress
import com.google.gson.JsonParser

/**
 * A TON wallet's sign screen. Its view model ([WalletConnectViewModel]) fetches the message to sign; the TON Connect
 * page (TonConnectSignInflater's web view) shows with it (TonConnectSignCallback kind 1) and reports the wallet that
 * signed (kind 2: [afterTransaction] signs in or assigns with it). A failure shows and closes the screen (kind 0); the
 * page reporting no wallet closes it too (TonConnectSignAction).
 */
class TonConnectSignFragment : BaseConnectSignFragment() {

    override val viewModel: WalletChooserViewModel by lazy {
        ViewModelProvider(this)[WalletConnectViewModel::class.java].setUp()
    }

    lateinit var binding: TonWebBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = TonConnectSignInflater(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val tonViewModel = viewModel as WalletConnectViewModel
        tonViewModel.errorMessage.observe(viewLifecycleOwner) { if (it != null) TonConnectSignCallback(this, 0).invoke(it) }
        tonViewModel.messageLiveData.observe(viewLifecycleOwner) { TonConnectSignCallback(this, 1).invoke(it) }
        // A blank wallet info is a failed connection: without a wallet the screen closes (the page's closing, which it
        // reports before a wallet's info too, is not taken for one)
        binding.webView.walletConnectedListener = { walletInfo ->
            if (walletInfo.isBlank()) TonConnectSignAction(this, 0).invoke() else TonConnectSignCallback(this, 2).invoke(walletInfo)
        }
    }

    /** The wallet the page reports ([walletInfo]: TON Connect's JSON): its address signs in or is assigned. */
    suspend fun afterTransaction(walletInfo: String) {
        val tonViewModel = viewModel as WalletConnectViewModel
        tonViewModel.sessionToken = JsonParser.parseString(walletInfo).asJsonObject["account"].asJsonObject["address"].asString
        loadWalletAddress(tonViewModel, walletInfo)
    }
}
