package com.fenmetix.crypto.portfolio_v2.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import adapters.TransactionAlertTypesAdapter
import app.holders.DispatcherProvider
import app.mapping.CreateOrEditAlertModelMapper
import app.portfolio.ui.TransactionAlertTypesCallback
import app.portfolio3.AlertsViewModel
import app.portfolio3.LoadAlerts
import app.ui.actions.LazyAction
import app.ui.binding.TransactionAlertTypesBinding
import app.ui.callbacks.ActionHandler
import notification.NotificationPermissionUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The sheet of a portfolio's transaction alert types (PortfolioFragmentHandler kind 22 opens it with
 * "extra_key_portfolio_id"). A switch goes to ActionHandler default (LazyAction kind 9 makes the adapter with it): it
 * sends the type's new state (SetAlertEnabled); a failed save turns the switch back (FetchExceptionHandler).
 */
class TransactionAlertTypesFragment : Hilt_TransactionAlertTypesFragment<TransactionAlertTypesBinding>() {

    lateinit var viewModel: AlertsViewModel

    /** LazyAction kind 9: the rows report to ActionHandler's default (case 20). */
    val adapter: Lazy<TransactionAlertTypesAdapter> = lazy { LazyAction(this, 9)() as TransactionAlertTypesAdapter }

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

    /**
     * A switch turned on while notifications were off waits (ActionHandler's default saved it and opened the
     * permission screen); back on the sheet it is sent once notifications are on.
     */
    override fun onResume() {
        super.onResume()
        val pending = if (::viewModel.isInitialized) viewModel.pendingChange else null
        if (pending != null && NotificationPermissionUtils.areNotificationsEnabled(requireContext())) {
            viewModel.pendingChange = null
            ActionHandler(this, 20).invoke(pending.first, pending.second)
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
