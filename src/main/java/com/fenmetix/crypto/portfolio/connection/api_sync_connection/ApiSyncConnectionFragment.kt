package com.fenmetix.crypto.portfolio.connection.api_sync_connection

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.BundleCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.analytics.hideView
import app.analytics.showView
import app.data.DataSource
import app.holders.DispatcherProvider
import app.mapper.PortfolioMapper
import app.portfolio.connection.ConnectionCallback
import app.portfolio.connection.ConnectionClickHandler
import app.portfolio.connection.ConnectionStateCallback
import app.portfolio.connection.ConnectionViewModel
import app.portfolio.connection.QrResultCallback
import app.portfolio.connection2.BaseConnectionViewModel
import app.portfolio2.PortfolioCache
import app.ui.binding.FragmentApiSyncConnectionBinding
import app.ui.chart.ConnectionInputField
import toast.ToastUtils
import com.fenmetix.crypto.portfolio.connection.model.ConnectionPortfolio
import com.google.gson.Gson

/**
 * The connection hub's API-sync page: one field per connection field the ConnectionPortfolio names,
 * Connect enabled once every one is filled, and the exchange connected as a new portfolio
 * (ConnectionViewModel.loadPortfoliosIfNeeded). A portfolio made ends the hub with RESULT_OK; a refused
 * one shows the server's message. The QR button scans the keys (ConnectionClickHandler type 0,
 * QrResultCallback type 1, submitQrConnection). The accounts a multi-account connection found
 * (portfoliosLiveData) open the multiple-accounts sheet (ConnectionCallback type 0); ActionClickListener
 * kind 2 waits in src/pending.
 */
class ApiSyncConnectionFragment : Hilt_ApiSyncConnectionFragment() {

    lateinit var binding: FragmentApiSyncConnectionBinding

    /** The QR scanner; its result goes to QrResultCallback type 1. */
    val scanQrLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), QrResultCallback(this, 1))

    /**
     * A field's own QR scanner (app.stories.ui.ActionClickListener type 2 sets the view model's fieldIndex first): the
     * scanned key ("extra_key_qr") is written into that field (ConnectionCallback type 1); a cancelled scan writes nothing.
     */
    val qrScanLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val key = result.data?.getStringExtra("extra_key_qr")
            if (result.resultCode == Activity.RESULT_OK && key != null) ConnectionCallback(this, viewModel as ConnectionViewModel, 1).invoke(key)
        }

    /** The multiple-accounts sheet (ConnectionCallback type 0); the chosen types go to QrResultCallback type 2. */
    val connectionLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), QrResultCallback(this, 2))

    override val viewModel: BaseConnectionViewModel by viewModels<ConnectionViewModel> {
        Factory(requireActivity().application)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arguments = requireArguments()
        viewModel.connectionPortfolio = (if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU)
            BundleCompat.getParcelable(arguments, "EXTRA_KEY_CONNECTION_PORTFOLIO", ConnectionPortfolio::class.java)
        else
            @Suppress("DEPRECATION") arguments.getParcelable("EXTRA_KEY_CONNECTION_PORTFOLIO"))!!
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentApiSyncConnectionBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val viewModel = viewModel as ConnectionViewModel
        binding.textDescription.text = viewModel.connectionPortfolio.name
        binding.labelEnterApiKey.setOnClickListener(ConnectionClickHandler(this, 1))
        binding.buttonScanQr.setOnClickListener(ConnectionClickHandler(this, 0))
        viewModel.filledFieldCount = 0
        viewModel.connectionPortfolio.connectionFields?.filterNotNull()?.forEach { field ->
            val input = ConnectionInputField(requireContext(), field.key, field.name)
            input.setOnTextChangedListener(ConnectionStateCallback(this, 2))
            binding.layoutFields.addView(input)
        }
        binding.buttonConnect.setOnClickListener {
            val values = LinkedHashMap<String, String>()
            for (i in 0 until binding.layoutFields.childCount) {
                val input = binding.layoutFields.getChildAt(i) as ConnectionInputField
                values[input.key] = input.text.toString().trim()
            }
            viewModel.extraParams = values
            viewModel.loadPortfoliosIfNeeded()
        }

        viewModel.portfoliosLiveData.observe(viewLifecycleOwner, Observer { event ->
            if (event != null && !event.handled.getAndSet(true)) ConnectionCallback(this, viewModel, 0).invoke(event.content as List<*>?)
        })
        viewModel.submitEnabledLiveData.observe(viewLifecycleOwner, Observer { binding.buttonConnect.isEnabled = it == true })
        viewModel.addedEvent.observe(viewLifecycleOwner, Observer { ConnectionStateCallback(this, 3).invoke(it) })
        viewModel.loadingEvent.observe(viewLifecycleOwner, Observer { ConnectionStateCallback(this, 3).invoke(it) })
        // a non-exchange QR's answer (ResponseCallback kind 14 -> textUpdater), shown as it is
        viewModel.message.observe(viewLifecycleOwner, Observer { if (it != null) ToastUtils.showToast(requireContext(), it) })
        viewModel.errorEventLiveData.observe(viewLifecycleOwner, Observer { event ->
            if (!event.handled.getAndSet(true)) ConnectionStateCallback(this, 5).invoke(event.content as String? ?: "")
        })
        // The portfolio an add made: the hub ends and hands it (its id, as DalmeTixFragment does, and itself,
        // "extra_key_portfolio", as the connection result readers take it) to whoever opened it; from onboarding with
        // EXTRA_KEY_FROM_ONBOARDING, which OnboardingResultCallback kind 0 passes on.
        viewModel.errorEvent.observe(viewLifecycleOwner, Observer { portfolio ->
            if (portfolio != null) {
                requireActivity().setResult(Activity.RESULT_OK, Intent().putExtra("extra_key_portfolio_id", portfolio.identifier)
                    .putExtra("extra_key_portfolio", portfolio)
                    .putExtra("EXTRA_KEY_FROM_ONBOARDING", arguments?.getBoolean("EXTRA_KEY_FROM_ONBOARDING") == true))
                requireActivity().finish()
            }
        })
    }

    /** The connection fields. */
    fun fieldsView(): View = binding.layoutFields

    /** While an add is on its way: the progress shows and Connect waits. */
    fun setLoading(loading: Boolean) {
        if (loading) binding.progressConnect.showView() else binding.progressConnect.hideView()
        binding.buttonConnect.isEnabled = !loading && (viewModel as ConnectionViewModel).submitEnabledLiveData.value == true
    }

    private class Factory(val application: Application) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            val gson = Gson()
            return ConnectionViewModel(PortfolioCache(gson, PortfolioMapper(), DataSource(application, gson)), DispatcherProvider(), net.api.ApiService()) as T
        }
    }
}
