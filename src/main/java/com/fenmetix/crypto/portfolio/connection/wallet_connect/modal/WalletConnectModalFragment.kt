package com.fenmetix.crypto.portfolio.connection.wallet_connect.modal

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.callbacks2.CallbackDispatcher
import app.walletconnect.AppKitDelegate
import app.walletconnect.DappCallback
import com.fenmetix.crypto.R

/**
 * The connection hub's WalletConnect page: its button opens AppKit's modal (CallbackDispatcher kind 4 ->
 * WalletConnectAppKitActivity). What AppKit tells (AppKitDelegate) once the page opened it goes to DappCallback kind 0,
 * which links the accounts of a session a wallet approved; a request for the wallet goes out through DappCallback kind
 * 1.
 */
class WalletConnectModalFragment : Hilt_WalletConnectModalFragment() {

    /** The page opened AppKit's modal: AppKit's events are its (not another page's, nor one before). */
    private var appKitOpened = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_wallet_connect_modal, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.wallet_connect_button).setOnClickListener {
            appKitOpened = true
            CallbackDispatcher(this, 4).invoke(it)
        }
    }

    override fun observeState() {
        super.observeState()
        AppKitDelegate.eventsView.observe(viewLifecycleOwner) { if (appKitOpened) DappCallback(this, 0).invoke(it) }
        viewModel.requestEventsView.observe(viewLifecycleOwner) { DappCallback(this, 1).invoke(it) }
    }
}
