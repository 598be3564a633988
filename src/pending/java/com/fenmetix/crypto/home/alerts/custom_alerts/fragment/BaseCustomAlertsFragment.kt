package com.fenmetix.crypto.home.alerts.custom_alerts.fragment

import app.callbacks2.DispatchingAction
import app.alerts.AlertEditResultHandler
import app.alerts.AlertsCallback
import alerts.AlertsAdapter
import alerts2.AlertsViewModel
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import com.fenmetix.crypto.base.BaseKtFragment
import events.ReviewCallback
import app.coindetails.holdings.ObserverAdapter
import util.doOnFragment

/**
 * The view model is fetched by class from a provider scoped to this fragment, so each instance
 * gets its own VM of the given type.
 */
open class BaseCustomAlertsFragment<VM>(val viewModelClass: Class<VM>) :
    BaseKtFragment() where VM : AlertsViewModel {

    lateinit var viewModel: VM

    var createAlertLauncher: ActivityResultLauncher<Intent>? = null

    lateinit var adapter: AlertsAdapter

    open fun setupAdapter(): Unit = Unit

    open fun observeViewModel() = viewModel.run {
        alertsError.observe(
            viewLifecycleOwner,
            ReviewCallback(AlertsCallback(this@BaseCustomAlertsFragment, 0), 2)
        )
        alerts.observe(
            viewLifecycleOwner,
            ObserverAdapter(AlertsCallback(this@BaseCustomAlertsFragment, 1), 7)
        )
        loadingView.observe(
            viewLifecycleOwner,
            ObserverAdapter(AlertsCallback(this@BaseCustomAlertsFragment, 2), 7)
        )
    }

    open fun addActionsFragment(): Unit = Unit

    /**
     * Final so viewModel is always assigned before any view callback reads it. The launcher is
     * registered here because the Activity Result API rejects registration once the fragment is
     * started.
     */
    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this)[viewModelClass]
        createAlertLauncher =
            registerForActivityResult(
                ActivityResultContracts.StartActivityForResult(),
                AlertEditResultHandler(this)
            )
    }

    /**
     * Drops any stored create-alert result and releases the launcher, so callers must treat
     * createAlertLauncher as nullable after this.
     */
    override fun onDestroyView() {
        requireActivity().supportFragmentManager.clearFragmentResult("request_code_create_alert")
        createAlertLauncher?.unregister()
        createAlertLauncher = null
        super.onDestroyView()
    }

    /**
     * setupAdapter runs before observeViewModel, so the lateinit adapter is assigned before any
     * observer is registered.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        addActionsFragment()
        setupListeners()
        setupAdapter()
        observeViewModel()
        doOnFragment(DispatchingAction(this, 26))
    }

    /**
     * A null result is ignored.
     */
    fun saveAlert(result: String?, saveSwitch: Boolean) {
        result?.let {
            viewModel.editAlert(result, saveSwitch)
        }
    }

    /**
     * Does nothing while the fragment is not added to an activity.
     */
    fun fetchAlerts() {
        if (isAdded) {
            viewModel.fetchAlerts()
        }
    }

    open fun setupListeners(): Unit = Unit

}
