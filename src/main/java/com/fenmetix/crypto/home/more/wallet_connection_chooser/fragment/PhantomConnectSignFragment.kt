package com.fenmetix.crypto.home.more.wallet_connection_chooser.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.util.Consumer
import androidx.lifecycle.ViewModelProvider
import app.ui.binding.ShimmerInflatedBinding
import app.wallet.PhantomConnectSignCallback
import app.wallet.PhantomConnectSignInflater
import app.wallet.connection.PhantomWalletViewModel
import app.wallet.connection.WalletChooserViewModel

/**
 * The Phantom wallet's sign screen (ConnectSignActivity hosts it for a wallet of the kind "phantom"). Its view model
 * ([PhantomWalletViewModel]) opens Phantom to connect and then to sign (the last kind: the link goes to the app, or the
 * screen closes); Phantom's answers come back to the activity as deeplinks (kind 1); without the Phantom app its store
 * page opens (kind 2); a failure shows and closes the screen (kind 0).
 */
class PhantomConnectSignFragment : BaseConnectSignFragment() {

    override val viewModel: WalletChooserViewModel by lazy {
        ViewModelProvider(this)[PhantomWalletViewModel::class.java].setUp()
    }

    lateinit var binding: ShimmerInflatedBinding

    private val deepLinkListener = Consumer<Intent> { PhantomConnectSignCallback(this, 1).invoke(it) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = PhantomConnectSignInflater(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val phantomViewModel = viewModel as PhantomWalletViewModel
        phantomViewModel.errorMessage.observe(viewLifecycleOwner) { if (it != null) PhantomConnectSignCallback(this, 0).invoke(it) }
        phantomViewModel.packageNameLiveData.observe(viewLifecycleOwner) { if (it != null) PhantomConnectSignCallback(this, 2).invoke(it) }
        phantomViewModel.deepLinkLiveData.observe(viewLifecycleOwner) { PhantomConnectSignCallback(this, 3).invoke(it) }
        requireActivity().addOnNewIntentListener(deepLinkListener)
    }

    override fun onDestroyView() {
        requireActivity().removeOnNewIntentListener(deepLinkListener)
        super.onDestroyView()
    }
}
