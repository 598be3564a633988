package com.fenmetix.crypto.home.alerts.custom_alerts.fragment

import app.ui.callbacks.ActionHandler
import app.alerts.AlertEditResultHandler
import app.alerts.CustomAlertsCallbacks
import alerts.AlertsAdapter
import alerts2.AlertListViewModel
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.commit
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.alerts.custom_alert_action.CustomAlertActionsFragment
import com.fenmetix.crypto.home.alerts.custom_alert_action.CustomAlertsActionsDialogFragment
import databinding.FragmentCustomAlertsListBinding
import android.content.Intent
import android.provider.Settings
import app.coindetails.holdings.ObserverAdapter
import util.doOnFragment
import extensions.setClickAction
import app.analytics.showDialogFragment

// (@AndroidEntryPoint: its Hilt base is written by hand)
class CustomAlertsFragment : Hilt_CustomAlertsFragment<AlertListViewModel>() {

    override val theme: Int
        get() = R.string.alerts_custom_page_title

    lateinit var binding: FragmentCustomAlertsListBinding

    /** The list's view model (app.exitprice.ViewRunnable reads it). */
    fun alertListViewModel(): AlertListViewModel = viewModel

    /** The create button and the empty state's create action open the alert kinds (CustomAlertsCallbacks kind 0). */
    fun onActionClicked() = openActionsDialog()

    /** The row's switch (ActionHandler kind 3): the alert [id] is turned off ([disabled]) or on. */
    fun setAlertEnabled(id: String?, disabled: Boolean) = viewModel.setAlertEnabled(id, !disabled)


    /**
     * The adapter gets a null coin here, where the coin screen passes viewModel.coin.
     */
    override fun setupAdapter() = with(binding) {
        adapter = AlertsAdapter(
            null,
            ActionHandler(this@CustomAlertsFragment, 3)::invoke,
            viewModel.itemClickHandler::invoke,
            // (R8's CustomAlertsAction kind 1) the app's notification settings
            {
                startActivity(Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, requireContext().packageName))
            }
        )
        rvCustomAlerts.adapter = adapter
    }

    override fun observeViewModel(): Unit = with(viewModel) {
        super.observeViewModel()
        // Registered after the observers added by super.observeViewModel.
        // the alerts as shown
        alertsResult.observe(
            viewLifecycleOwner,
            ObserverAdapter(CustomAlertsCallbacks(this@CustomAlertsFragment, 1), 9)
        )
        isLoading.observe(
            viewLifecycleOwner,
            ObserverAdapter(CustomAlertsCallbacks(this@CustomAlertsFragment, 2), 9)
        )
        filteredAlerts.observe(
            viewLifecycleOwner,
            ObserverAdapter(CustomAlertsCallbacks(this@CustomAlertsFragment, 3), 9)
        )
    }

    override fun addActionsFragment() = with(CustomAlertActionsFragment()) {
        arguments = Bundle().apply {
            // Same arguments as the coin screen, but the coin is null.
            putParcelable("EXTRA_KEY_COIN", null)
            putBoolean("EXTRA_FROM_BOTTOM_SHEET", false)
        }
        if (this@CustomAlertsFragment.childFragmentManager.findFragmentById(R.id.actions_fragment_container) == null) this@CustomAlertsFragment.childFragmentManager.commit {
            add(R.id.actions_fragment_container, this@with, tag)
            addToBackStack(tag)
        }
    }

    /**
     * Shown through the parent's fragment manager rather than this fragment's children.
     */
    fun openActionsDialog() = CustomAlertsActionsDialogFragment()
        .apply {
            arguments = Bundle().apply {
                putParcelable("EXTRA_KEY_COIN", null)
            }
        }
        .showDialogFragment(parentFragmentManager)

    fun resetSearchIcons() {
        // May run before the view was ever created
        if (::binding.isInitialized) {
            // Clears the query and puts back the default search and clear icons when the screen
            // pauses.
            binding.svCustomAlerts.setSearchText("")
            binding.svCustomAlerts.run {
                leftIcon.setImageResource(R.drawable.ic_alerts_search)
                rightIcon.setImageResource(R.drawable.ic_alerts_search_clear)
            }
        }
    }

    override fun setupListeners() {
        binding.createButton.setClickAction { CustomAlertsCallbacks(this@CustomAlertsFragment, 0).invoke(it) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Only the binding's root is returned, and the view from the super call is not used.
        super.onCreateView(inflater, container, savedInstanceState)
        activity?.supportFragmentManager?.setFragmentResultListener(
            "request_code_create_alert",
            viewLifecycleOwner,
            AlertEditResultHandler(this)
        )
        binding = FragmentCustomAlertsListBinding.inflate(inflater)
        return binding.root
    }

    /**
     * The search view is cancelled while the binding is still valid, before the base tears the
     * view down.
     */
    override fun onDestroyView() {
        binding.svCustomAlerts.clearSearchFocus()
        super.onDestroyView()
    }

    /**
     * Alerts are fetched again whenever the page returns, as the coin page's CoinCustomAlertsFragment does: the
     * create sheet's forms (CreateAlertActivity) return no result to this page.
     */
    override fun onResume() {
        super.onResume()
        fetchAlerts()
    }

    override fun onPause() {
        super.onPause()
        resetSearchIcons()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.svCustomAlerts.run {
            setup(this@CustomAlertsFragment, null)
            // Each query typed in the search view is forwarded to the view model's searchQuery.
            // (R8's dispatchers.CallbackDispatcher kind 3) the list is filtered by it
            setOnSearchQueryChangeListener { query ->
                viewModel.searchQuery = query
                viewModel.filterAlerts(query, false)
            }
        }

        // (R8's CustomAlertsAction kind 0) a query kept from before is shown again
        doOnFragment { viewModel.searchQuery?.let { binding.svCustomAlerts.setSearchText(it) } }
    }
}
