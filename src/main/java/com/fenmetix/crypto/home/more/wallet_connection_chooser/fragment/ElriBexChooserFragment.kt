package com.fenmetix.crypto.home.more.wallet_connection_chooser.fragment

import android.app.Application
import android.content.Intent
import android.media.MediaPlayer
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.analytics.AnalyticsEvent
import app.holders.DispatcherProvider
import app.ui.binding.ElriBexChooserBinding
import app.wallet.ElriBexChooserBindingInflater
import app.wallet.ElriBexChooserObserver
import app.wallet.ElriBexChooserResultHandler
import com.fenmetix.crypto.home.more.wallet_connection_chooser.activity.ConnectSignActivity
import com.fenmetix.crypto.home.more.wallet_connection_chooser.model.AuthWalletFlow
import com.fenmetix.crypto.portfolio.connection.model.ConnectionPortfolio
import com.fenmetix.crypto.home.more.wallet_connection_chooser.model.ElriBexChooserModel
import com.fenmetix.crypto.home.more.wallet_connection_chooser.view_model.ElriBexChooserViewModel
import com.fenmetix.crypto.home.more.wallet_connection_chooser.view_model.loadWallets
import ui.listadapters.ListItemsAdapter
import wallet.auth.AuthSignWalletRepository

/**
 * The wallet list of a wallet sign-in, sign-up or assignment. A picked wallet is signed with by
 * [ElriBexChooserViewModel] or on its sign screen ([selectWallet]); once signed in or assigned the chooser closes.
 */
class ElriBexChooserFragment : Fragment() {

    val adapter: Lazy<ListItemsAdapter> = lazy { ListItemsAdapter(ElriBexChooserObserver(this, 3)) }
    lateinit var binding: ElriBexChooserBinding
    lateinit var launcher: ActivityResultLauncher<Intent>
    /** The sign screen (ConnectSignActivity) of a wallet signed with over its own pairing. */
    lateinit var signLauncher: ActivityResultLauncher<Intent>
    var mediaPlayer: MediaPlayer? = null

    private val chooserViewModel: ElriBexChooserViewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = ElriBexChooserViewModel(
                DispatcherProvider(), AuthSignWalletRepository.instance,
                (requireContext().applicationContext as Application).packageManager,
            ) as T
        })[ElriBexChooserViewModel::class.java]
    }

    fun viewModel(): ElriBexChooserViewModel = chooserViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        launcher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ElriBexChooserResultHandler(this, 0))
        signLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ElriBexChooserResultHandler(this, 1))
        viewModel().authWalletFlow = arguments?.getSerializable("extra_key_auth_flow") as AuthWalletFlow?
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ElriBexChooserBindingInflater.invoke(inflater)
        binding.rvConnectionChooser.adapter = adapter.value
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val viewModel = viewModel()
        val observer0 = ElriBexChooserObserver(this, 0)
        val observer1 = ElriBexChooserObserver(this, 1)
        val observer2 = ElriBexChooserObserver(this, 2)
        viewModel.connectionsData.observe(viewLifecycleOwner) { observer0(it) }
        viewModel.loading.observe(viewLifecycleOwner) { observer1(it) }
        viewModel.errorHandler.observe(viewLifecycleOwner) { event: AnalyticsEvent ->
            if (!event.handled.getAndSet(true)) observer2(event.content as String?)
        }
        viewModel.eventData.observe(viewLifecycleOwner) { close() }
        if (viewModel.connectionsData.value == null) viewModel.loadWallets()
    }

    /**
     * A wallet the server offers for a pairing with the app itself ("wallet_connect_single") is signed with on its sign
     * screen (ConnectSignActivity); any other through the chooser's own WalletConnect session.
     */
    fun selectWallet(model: ElriBexChooserModel) {
        // A TON or Phantom wallet signs on its own sign screen too
        val signTypes = listOf(ConnectionPortfolio.ConnectionTypes.WALLET_CONNECT_SINGLE, ConnectionPortfolio.ConnectionTypes.TON, ConnectionPortfolio.ConnectionTypes.PHANTOM)
        if (signTypes.any { it.value in model.connectionTypes }) {
            signLauncher.launch(ConnectSignActivity.createIntent(requireContext(), model, viewModel().authWalletFlow))
        } else {
            viewModel().onWalletSelected(model)
        }
    }

    /**
     * A sign screen's result: the wallet is signed with, so the chooser closes; a sign-in's answer
     * ("extra_key_login_wallet_response") goes to the screen that asked for it (LoginActivity's LoginResultCallback).
     */
    fun handleResult(bundle: Bundle) {
        if (bundle.containsKey("extra_key_login_wallet_response")) {
            requireActivity().supportFragmentManager.setFragmentResult(WALLET_SIGN_RESULT, bundle)
        }
        close()
    }

    companion object {
        /** The fragment result a sign screen's sign-in answer is handed on as. */
        const val WALLET_SIGN_RESULT = "wallet_sign_result"
        /** The fragment result a wallet assigned through the chooser is told by (AssignedWalletsFragment). */
        const val WALLET_ASSIGNED_RESULT = "wallet_assigned_result"
    }

    private fun close() {
        // An assignment is told to the screen that embeds the chooser (AssignedWalletsFragment reloads its list).
        // In the dialog, to the screen that shows the dialog (AssignedWalletsCallback 0)
        val dialog = parentFragment as? ElriBexChooserDialogFragment
        if (viewModel().authWalletFlow == AuthWalletFlow.Assign) (dialog ?: this).parentFragmentManager.setFragmentResult(WALLET_ASSIGNED_RESULT, Bundle())
        dialog?.dismissAllowingStateLoss()
    }

    override fun onDestroy() {
        mediaPlayer?.release()
        super.onDestroy()
    }
}
