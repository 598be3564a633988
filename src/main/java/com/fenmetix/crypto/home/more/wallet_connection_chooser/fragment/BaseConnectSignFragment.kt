package com.fenmetix.crypto.home.more.wallet_connection_chooser.fragment

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import app.holders.DispatcherProvider
import app.wallet.BaseConnectSignCallback
import app.wallet.connection.WalletChooserViewModel
import com.fenmetix.crypto.home.more.wallet_connection_chooser.model.AuthWalletFlow
import com.fenmetix.crypto.home.more.wallet_connection_chooser.model.ElriBexChooserModel
import wallet.auth.AuthSignWalletRepository

/**
 * The base of ConnectSignActivity's sign fragments: its [viewModel] signs in or assigns with the wallet of the
 * arguments; the login's answer (BaseConnectSignCallback kind 0) or the assignment (kind 1) closes the screen with its
 * result ([finishWithResult]), and the loader follows the view model's loading (the last kind).
 */
abstract class BaseConnectSignFragment : Fragment() {

    abstract val viewModel: WalletChooserViewModel

    /** Hands [viewModel] what it signs with and the wallet picked; once, before it is used. */
    protected fun <T : WalletChooserViewModel> T.setUp(): T = also { vm ->
        if (vm.sessionToken != null || vm.flow != null) return@also
        vm.dispatcher = DispatcherProvider()
        vm.repository = AuthSignWalletRepository.instance
        vm.packageManager = requireContext().packageManager
        val args = requireArguments()
        vm.flow = args.getSerializable("extra_key_auth_flow") as AuthWalletFlow?
        @Suppress("DEPRECATION")
        val model = if (Build.VERSION.SDK_INT > 33) args.getParcelable("extra_key_wallet_connection_model", ElriBexChooserModel::class.java)
            else args.getParcelable("extra_key_wallet_connection_model")
        vm.onWalletOptionSelected(model!!)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.loadingState.observe(viewLifecycleOwner) { BaseConnectSignCallback(this, 0).invoke(it) }
        viewModel.signInState.observe(viewLifecycleOwner) { BaseConnectSignCallback(this, 1).invoke(it) }
        viewModel.loading.observe(viewLifecycleOwner) { BaseConnectSignCallback(this, 2).invoke(it) }
    }

    /** Closes the sign screen with [bundle] as its result (the chooser hands it on). */
    fun finishWithResult(bundle: Bundle) {
        val activity = requireActivity()
        activity.setResult(Activity.RESULT_OK, Intent().putExtras(bundle))
        activity.finish()
    }
}
