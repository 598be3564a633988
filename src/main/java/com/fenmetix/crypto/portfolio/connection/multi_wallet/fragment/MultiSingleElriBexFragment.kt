/*
 * Reads the connection and its type from the arguments into a fragment-scoped FennoLiaViewModel,
 * shows the connection's name and one field from MultiSingleWalletSupplier, and runs
 * connectPortfoliosJob when the page's button is tapped. The view model's LiveData drives the
 * page: fieldsState goes to MultiSingleWalletObserver, submitEnabled switches the button on and
 * off, and connectedEvent or openEvent end the activity.
 */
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
import app.portfolio6.FennoLiaViewModel
import app.portfolio6.connectPortfoliosJob
import app.ui.binding.FragmentMultiSingleElriBexBinding
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio.connection.model.ConnectionPortfolio
import fennolia.MultiSingleWalletInflater
import fennolia.MultiSingleWalletObserver
import fennolia.MultiSingleWalletSupplier
import io.sentry.android.core.S_2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import teltara.FennoLiaFieldAdapter

/**
 * The connection hub's multi-single-wallet page: one address field whose network is found from the address; the page's
 * button connects it.
 */
class MultiSingleElriBexFragment : Hilt_MultiSingleElriBexFragment<FragmentMultiSingleElriBexBinding>(MultiSingleWalletInflater) {

    override val viewModel: FennoLiaViewModel by viewModels()

    /** The field's adapter (MultiSingleWalletSupplier kind 0: text -> ActionHandler 15, QR -> MultiSingleWalletObserver 1). */
    val adapterLazy = lazy { MultiSingleWalletSupplier(this, 0).invoke() as FennoLiaFieldAdapter }

    /** The QR scanner (MultiSingleWalletObserver kind 1); S_2 kind 13 looks the address read up for the pending field. */
    @Suppress("UNCHECKED_CAST")
    val scanQrLauncher: ActivityResultLauncher<Intent>? =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), S_2(this, 13) as ActivityResultCallback<ActivityResult>)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arguments = requireArguments()
        // The !! throws if the connection argument is missing; the type may stay null.
        viewModel.connectionPortfolio = BundleCompat.getParcelable(arguments, "EXTRA_KEY_CONNECTION_PORTFOLIO", ConnectionPortfolio::class.java)!!
        viewModel.connectionType = BundleCompat.getParcelable(arguments, "EXTRA_KEY_CONNECTION_TYPE", ConnectionPortfolio.ConnectionTypes::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = viewBinding!!
        binding.titleTextView.text = viewModel.connectionPortfolio.name
        binding.recyclerView.adapter = adapterLazy.value
        // The button lives inside buttonContainer and is found there by id.
        val button = binding.buttonContainer.findViewById<View>(R.id.button)
        button.setOnClickListener {
            // Runs in viewModelScope, so the job outlives the view; failures go to the view
            // model's exceptionHandler.
            viewModel.viewModelScope.launch(Dispatchers.Main + viewModel.exceptionHandler) { connectPortfoliosJob(viewModel) }
        }
        viewModel.fieldsState.observe(viewLifecycleOwner) { MultiSingleWalletObserver(this, 0).invoke(it) }
        // The button follows submitEnabled on every change.
        viewModel.submitEnabled.observe(viewLifecycleOwner) { button.isEnabled = it }
        // The wallet connected, or the one already tracked (code 50004): the hub ends.
        viewModel.connectedEvent.observe(viewLifecycleOwner) { portfolio ->
            if (portfolio != null) {
                // RESULT_OK tells the caller that a wallet was connected.
                requireActivity().setResult(Activity.RESULT_OK)
                requireActivity().finish()
            }
        }
        // Ends the activity without setting a result here, so the caller gets the default
        // cancelled result unless one was set earlier.
        viewModel.openEvent.observe(viewLifecycleOwner) { requireActivity().finish() }
        // Runs last, once every observer above is registered.
        MultiSingleWalletSupplier(this, 1).invoke()
    }
}
