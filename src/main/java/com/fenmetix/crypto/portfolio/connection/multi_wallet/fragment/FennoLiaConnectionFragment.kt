package com.fenmetix.crypto.portfolio.connection.multi_wallet.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.BundleCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.lifecycleScope
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import teltara.FennoLiaFieldAdapter2
import app.portfolio6.FennoLiaViewModel
import app.portfolio6.connectPortfoliosJob
import binding.MultiWalletBinding
import com.fenmetix.crypto.portfolio.connection.model.ConnectionPortfolio
import fennolia.ClickHandler
import fennolia.FennoLiaSupplier
import io.sentry.android.core.S_2
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The connection hub's multi-wallet page (connectAndMerge from ClickHandler kind 2): one address field per wallet, a
 * field added per "add another", submit enabled once every field holds an address on a known network.
 */
class FennoLiaConnectionFragment : Hilt_FennoLiaConnectionFragment<MultiWalletBinding>({ MultiWalletBinding.inflate(it, null) }) {

    override val viewModel: FennoLiaViewModel by viewModels()

    val binding: MultiWalletBinding
        get() = viewBinding!!

    /** The fields' adapter (FennoLiaSupplier kind 0: handlers 16 text, 9 network, 0 remove, 1 QR). */
    val fieldsAdapter = lazy { FennoLiaSupplier(this, 0).invoke() as FennoLiaFieldAdapter2 }

    /** The QR scanner (ClickHandler kind 1); S_2 kind 13 looks the address read up for the pending field. */
    @Suppress("UNCHECKED_CAST")
    val scanQrLauncher: ActivityResultLauncher<Intent>? =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), S_2(this, 13) as ActivityResultCallback<ActivityResult>)

    /** The network chooser (ClickHandler kind 9); S_2 kind 14 gives the network chosen to the pending field. */
    @Suppress("UNCHECKED_CAST")
    val chooseCurrencyLauncher: ActivityResultLauncher<Intent>? =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), S_2(this, 14) as ActivityResultCallback<ActivityResult>)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arguments = requireArguments()
        viewModel.connectionPortfolio = BundleCompat.getParcelable(arguments, "EXTRA_KEY_CONNECTION_PORTFOLIO", ConnectionPortfolio::class.java)!!
        viewModel.connectionType = BundleCompat.getParcelable(arguments, "EXTRA_KEY_CONNECTION_TYPE", ConnectionPortfolio.ConnectionTypes::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.rvFields.adapter = fieldsAdapter.value
        binding.btnAddAnother.setOnClickListener { ClickHandler(this, 3).invoke(null) }
        // submit sends the fields with a known network (connectPortfoliosJob)
        binding.btnSubmit.setOnClickListener {
            viewModel.viewModelScope.launch(Dispatchers.Main + viewModel.exceptionHandler) { connectPortfoliosJob(viewModel) }
        }
        ClickHandler(this, 8).invoke(false)
        // the merge button shows when the user has portfolios of this connection; it opens the merge sheet
        binding.btnMerge.setOnClickListener { ClickHandler(this, 4).invoke(null) }
        viewModel.completed.observe(viewLifecycleOwner) { ClickHandler(this, 8).invoke(it) }
        viewModel.error.observe(viewLifecycleOwner) { ClickHandler(this, 7).invoke(it) }
        viewModel.fieldsState.observe(viewLifecycleOwner) { ClickHandler(this, 6).invoke(it) }
        viewModel.submitEnabled.observe(viewLifecycleOwner) { ClickHandler(this, 5).invoke(it) }
        // The portfolio connected, or the one already tracked (code 50004): the hub ends.
        viewModel.connectedEvent.observe(viewLifecycleOwner) { portfolio ->
            if (portfolio != null) {
                requireActivity().setResult(Activity.RESULT_OK)
                requireActivity().finish()
            }
        }
        viewModel.openEvent.observe(viewLifecycleOwner) { requireActivity().finish() }
        // this build's portfolio caches are per screen: the user's portfolios load before the merge candidates are
        // read; the page's checks start (FennoLiaSupplier kind 1) whether or not they came
        viewLifecycleOwner.lifecycleScope.launch {
            runCatching { viewModel.portfolioRepository.getPortfolios(false, PortfolioSelectionType.MY_PORTFOLIOS, null) }
                .onFailure { if (it is CancellationException) throw it }
            FennoLiaSupplier(this@FennoLiaConnectionFragment, 1).invoke()
        }
    }

    /** ClickHandler kind 2: the wallets are sent again, merged into the chosen portfolio [id]. */
    suspend fun connectAndMerge(id: String) {
        viewModel.portfolioName = id
        viewModel.connected = true
        connectPortfoliosJob(viewModel)
    }
}
