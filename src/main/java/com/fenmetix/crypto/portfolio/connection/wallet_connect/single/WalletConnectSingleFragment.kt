package com.fenmetix.crypto.portfolio.connection.wallet_connect.single

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.connection.walletconnect.WalletConnectSingleListener
import app.walletconnect.AppKitDelegate
import app.walletconnect.DappCallback
import com.fenmetix.crypto.R
import com.valtatix.appkit.client.AppKit

/**
 * The connection hub's single-wallet WalletConnect page: its button pairs with the page's wallet app: the pairing's URI
 * opens the app (listener kind 0) and a session is proposed to it over that pairing; the app's refusal is shown (kind
 * 1), its approval is the page's connection event (the last kind). What AppKit tells (AppKitDelegate) once the page
 * paired goes to DappCallback kind 0, which links the session's accounts.
 */
class WalletConnectSingleFragment : Hilt_WalletConnectSingleFragment() {

    /** The page paired with the wallet app: AppKit's events are its (not another page's, nor one before). */
    private var paired = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_wallet_connect_single, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.wallet_connect_single_button).setOnClickListener { pair() }
    }

    override fun observeState() {
        super.observeState()
        AppKitDelegate.eventsView.observe(viewLifecycleOwner) { if (paired) DappCallback(this, 0).invoke(it) }
        viewModel.requestEventsView.observe(viewLifecycleOwner) { DappCallback(this, 1).invoke(it) }
    }

    private fun pair() {
        val pairing = AppKit.createPairing() ?: return
        paired = true
        WalletConnectSingleListener(this, 0).invoke(pairing.uri)
        AppKit.connect(pairing, viewModel.connectionPortfolio.packageData.orEmpty(),
            { WalletConnectSingleListener(this, 2).invoke(it) }, { WalletConnectSingleListener(this, 1).invoke(it.message) })
    }

    /** The wallet app approved the session: its topic is the one the page's requests go over (DappCallback kind 1). */
    fun handleConnectionEvent() {
        viewModel.sessionTopic = AppKit.session?.topic
    }
}
