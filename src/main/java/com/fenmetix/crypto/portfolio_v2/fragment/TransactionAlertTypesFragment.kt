package com.fenmetix.crypto.portfolio_v2.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import adapters.TransactionAlertTypesAdapter
import app.analytics.AnalyticsParam
import app.analytics.AnalyticsTracker
import app.holders.DispatcherProvider
import app.mapping.CreateOrEditAlertModelMapper
import app.portfolio.ui.TransactionAlertTypesCallback
import app.portfolio3.AlertsViewModel
import app.portfolio3.FetchExceptionHandler
import app.portfolio3.LoadAlerts
import app.portfolio3.SetAlertEnabled
import app.ui.binding.TransactionAlertTypesBinding
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The sheet of a portfolio's transaction alert types (missing from the first commit; written from its callers:
 * the first commit's Hilt_TransactionAlertTypesFragment base and TransactionAlertTypesBindingInflater give its
 * views, TransactionAlertTypesCallback kind 0 fills [adapter] with the types, kind 1 shows the loading overlay;
 * PortfolioFragmentHandler kind 22 opens it with "extra_key_portfolio_id"). A switch sends the type's new state
 * (SetAlertEnabled, as the first commit's ActionHandler does); a failed save turns the switch back
 * (FetchExceptionHandler).
 */
class TransactionAlertTypesFragment : Hilt_TransactionAlertTypesFragment<TransactionAlertTypesBinding>() {

    lateinit var viewModel: AlertsViewModel

    val adapter: Lazy<TransactionAlertTypesAdapter> = lazy { TransactionAlertTypesAdapter(::onToggle) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = ViewModelProvider(this, Factory)[AlertsViewModel::class.java]
        viewModel.portfolioId = requireArguments().getString(EXTRA_PORTFOLIO_ID).orEmpty()
        binding!!.rvTransactionAlertTypes.layoutManager = LinearLayoutManager(requireContext())
        binding!!.rvTransactionAlertTypes.adapter = adapter.value
        viewModel.alertsLiveData.observe(viewLifecycleOwner) { TransactionAlertTypesCallback(this, 0)(it) }
        viewModel.loading.observe(viewLifecycleOwner) { TransactionAlertTypesCallback(this, 1)(it) }
        if (viewModel.alertsLiveData.value == null) {
            viewModel.viewModelScope.launch(viewModel.exceptionHandler + Dispatchers.Main) { LoadAlerts(viewModel)() }
        }
    }

    private fun onToggle(key: String, enabled: Boolean) {
        AnalyticsTracker.dispatchEvent("alert_types_with_values", false, true, false, AnalyticsParam(key, if (enabled) "on" else "off"))
        viewModel.viewModelScope.launch(FetchExceptionHandler(CoroutineExceptionHandler.Key, viewModel, key, enabled) + Dispatchers.Main) {
            SetAlertEnabled(viewModel, key, enabled)()
        }
    }

    private object Factory : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            AlertsViewModel(CreateOrEditAlertModelMapper(), DispatcherProvider()) as T
    }

    companion object {
        const val EXTRA_PORTFOLIO_ID = "extra_key_portfolio_id"
        const val EXTRA_SELECTION_TYPE = "extra_key_portfolio_selection_type"
    }
}
