package com.fenmetix.crypto.home.alerts.custom_alerts.fragment

import app.callbacks2.DispatchingAction
import app.alerts.AlertEditResultHandler
import alerts.AlertsAdapter
import alerts2.AlertsViewModel
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import com.fenmetix.crypto.home.alerts.create_alert.CreateAlertActivity
import com.fenmetix.crypto.home.alerts.create_alert.model.model.CreateOrEditAlertModel
import com.fenmetix.crypto.models.Alert
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import com.fenmetix.crypto.base.BaseKtFragment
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

    /** The page's title string in the Alerts tab's pager (its subclasses name it). */
    open val theme: Int
        get() = 0

    open fun setupAdapter(): Unit = Unit

    open fun observeViewModel() = viewModel.run {
        // (R8's AlertsCallback kinds 0-2, merged lambdas) a failed load or switch shows its message once
        alertsError.observe(viewLifecycleOwner) { message ->
            if (message != null) {
                Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
                alertsError.value = null
            }
        }
        // the alerts as loaded go to the list
        alerts.observe(
            viewLifecycleOwner,
            ObserverAdapter({ result -> adapter.submitList((result as Pair<*, *>).first as List<Any>) }, 7)
        )
        // a switched alert's row is drawn again
        loadingState.observe(
            viewLifecycleOwner,
            ObserverAdapter({ position -> if (position is Int && position >= 0) adapter.notifyItemChanged(position) }, 7)
        )
        // a tapped alert opens in the form
        editAlert.observe(viewLifecycleOwner) { model ->
            if (model != null) {
                editAlert.value = null
                openAlertForm(model)
            }
        }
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

    /** Drops any stored create-alert result. */
    override fun onDestroyView() {
        requireActivity().supportFragmentManager.clearFragmentResult("request_code_create_alert")
        super.onDestroyView()
    }

    /**
     * Releases the launcher with the fragment, not with its view: a view made again from the back
     * stack (onCreate does not run again) still opens the form for its result.
     */
    override fun onDestroy() {
        createAlertLauncher?.unregister()
        createAlertLauncher = null
        super.onDestroy()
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
        // (DispatchingAction kind 26) the first load
        doOnFragment { DispatchingAction(this, 26)() }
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
            viewModel.loadAlerts()
        }
    }

    /** Loads the alerts again (DispatchingAction kind 26, app.exitprice.ViewRunnable). */
    fun refreshAlerts() = fetchAlerts()

    /**
     * Opens the alert form on [model] to edit it: the form (CreateAlertActivity with the alert's kind) reads
     * the alert as models.Alert; its return reloads the list (AlertEditResultHandler).
     */
    open fun openAlertForm(model: CreateOrEditAlertModel) {
        // Every kind opens its own form on the model itself (CreateAlertActivity's EXTRA_CREATE_EDIT_ALERT_MODEL,
        // AlertFragmentFactory): price limit, volume, total market cap and the NFT floor price.
        val intent = Intent(requireContext(), CreateAlertActivity::class.java)
            .putExtra("EXTRA_CREATE_EDIT_ALERT_MODEL", model as android.os.Parcelable)
        createAlertLauncher?.launch(intent) ?: startActivity(intent)
    }

    open fun setupListeners(): Unit = Unit

}
