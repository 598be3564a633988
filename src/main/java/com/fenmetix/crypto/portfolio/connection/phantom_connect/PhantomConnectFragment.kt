package com.fenmetix.crypto.portfolio.connection.phantom_connect

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.analytics.isPackageInstalled
import com.fenmetix.crypto.R
import com.walletconnect.EventObserver
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import wallet.AssetMapper
import wallet.PhantomViewModel
import wallet.phantomDataCoroutine

/**
 * The connection hub's Phantom page. Its button asks a link for Phantom (phantomDataCoroutine) and opens it in the
 * Phantom app (its web page when the app is not installed); Phantom's answer reaches the hub as a deeplink
 * (ConnectionViewModel.connectionEvent), which AssetMapper kind 0 hands to phantomRefreshCoroutine: the wallet it names
 * is linked.
 */
class PhantomConnectFragment : Hilt_PhantomConnectFragment() {

    override val viewModel: PhantomViewModel
        get() = getVm() as PhantomViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setVm(ViewModelProvider(this)[PhantomViewModel::class.java])
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_phantom_connect, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.phantom_connect_button).setOnClickListener {
            viewModel.viewModelScope.launch(Dispatchers.Main + viewModel.uiContext) { phantomDataCoroutine(viewModel) }
        }
    }

    override fun observeState() {
        super.observeState()
        viewModel.connectingState.observe(viewLifecycleOwner) {
            view?.findViewById<View>(R.id.phantom_connect_button)?.isEnabled = !it
        }
        viewModel.deepLinkLiveData.observe(viewLifecycleOwner) { (packageName, uri) ->
            // Phantom's own app when it is installed; else whatever opens Phantom's link (its web page)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            if (requireContext().packageManager.isPackageInstalled(packageName)) intent.setPackage(packageName)
            startActivity(intent)
        }
        activityViewModel.connectionEvent.observe(viewLifecycleOwner, EventObserver { AssetMapper(viewModel, 0).invoke(it) })
    }
}
