/*
 * Shows a TON Connect page in a TonWebView and closes itself once the view model stops loading.
 * onCreate must store the view model through setVm before anything reads viewModel, because the
 * getter casts whatever getVm returns. onCreateView builds the binding that onViewCreated then
 * reads, so those two must run in that order. loadData resets the view model and launches the
 * payload load. The page's wallet answer and each message to sign are passed on as
 * TonConnectCallback kinds 0 and 1.
 */
package com.fenmetix.crypto.portfolio.connection.ton_connect

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.ui.binding.EmptyStateBinding
import com.fenmetix.crypto.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.portfolio8.TonConnectViewModel
import app.portfolio8.TonConnectCallback
import io.intercom.android.sdk.survey.ui.questiontype.numericscale.ScreenActionSupplier

class TonConnectFragment : Hilt_TonConnectFragment() {

    lateinit var binding: EmptyStateBinding
    override val viewModel: TonConnectViewModel
        get() = getVm() as TonConnectViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setVm(ViewModelProvider(this)[TonConnectViewModel::class.java])
    }

    override fun loadData() {
        super.loadData()
        viewModel.resetState()
        // The load runs in the view model's scope on the main dispatcher, and the view model's
        // exceptionHandler in the context receives anything loadPayload throws.
        viewModel.viewModelScope.launch(Dispatchers.Main + viewModel.exceptionHandler) {
            viewModel.loadPayload()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The web view is found here so that onViewCreated can cast secondaryView to TonWebView;
        // if the layout has no ton_web_view, that cast fails.
        binding = inflater.inflate(R.layout.fragment_ton_connect, container, false).let { EmptyStateBinding(it, it.findViewById(R.id.ton_web_view), 2) }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The listener must be set here, before the page calls the bridge, because TonWebView
        // declares it lateinit.
        val secondaryView = binding.secondaryView as TonWebView
        // A blank wallet info is a failed connection; a wallet's info is its answer (TonConnectCallback kind 0).
        secondaryView.walletConnectedListener = { walletInfo ->
            if (walletInfo.isBlank()) close() else TonConnectCallback(this, 0).invoke(walletInfo)
        }
    }

    override fun observeState() {
        super.observeState()
        viewModel.loading.observe(viewLifecycleOwner) {
            // LiveData hands its current value to a new observer, so a false value already held
            // when the view starts closes the screen at once.
            if (!it) {
                close()
            }
        }
        viewModel.messageToSign.observe(viewLifecycleOwner) { TonConnectCallback(this, 1).invoke(it) }
    }

    /**
     * The wallet's answer (TonConnectCallback kind 0): ScreenActionSupplier's TON Connect kind (its default) links the
     * wallet of the info the page reports.
     */
    fun onPrimary(uri: String) {
        ScreenActionSupplier(12, this, uri).invoke()
    }

}
