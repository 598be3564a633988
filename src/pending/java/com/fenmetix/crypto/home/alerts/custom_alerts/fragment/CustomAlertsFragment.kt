package com.fenmetix.crypto.home.alerts.custom_alerts.fragment

import app.alerts.AlertEditResultHandler
import app.alerts.CustomAlertsAction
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
import dagger.hilt.android.AndroidEntryPoint
import dispatchers.CallbackDispatcher
import app.ui.callbacks.ActionHandler
import app.peltedor.ui2.StoryViewBinding
import app.coindetails.holdings.ObserverAdapter
import util.doOnFragment
import util.setClickAction
import util.showDialogFragment

@AndroidEntryPoint
class CustomAlertsFragment : Hilt_CustomAlertsFragment<AlertListViewModel>() {

    override val theme: Int
        get() = 2132018774

    lateinit var binding: StoryViewBinding


    /**
     * The adapter gets a null coin here, where the coin screen passes viewModel.coin.
     */
    override fun setupAdapter() = with(binding) {
        adapter = AlertsAdapter(
            null,
            ActionHandler(this@CustomAlertsFragment, 3),
            viewModel.alertsHandler,
            CustomAlertsAction(this@CustomAlertsFragment, 1)
        )
        secondaryView.adapter = adapter
    }

    override fun observeViewModel(): Unit = with(viewModel) {
        super.observeViewModel()
        // Registered after the observers added by super.observeViewModel.
        uiAlerts.observe(
            viewLifecycleOwner,
            ObserverAdapter(CustomAlertsCallbacks(this@CustomAlertsFragment, 1), 9)
        )
        alertsLiveData.observe(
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
        this@CustomAlertsFragment.childFragmentManager.commit {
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
            binding.searchView.clear()
            binding.searchView.run {
                searchIcon.setImageResource(2131231780)
                clearIcon.setImageResource(2131231779)
            }
        }
    }

    override fun setupListeners() {
        binding.createButton.setClickAction(
            CustomAlertsCallbacks(this@CustomAlertsFragment, 0)
        )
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
        binding = StoryViewBinding.inflate(inflater)
        return binding.root
    }

    /**
     * The search view is cancelled while the binding is still valid, before the base tears the
     * view down.
     */
    override fun onDestroyView() {
        binding.searchView.cancel()
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        resetSearchIcons()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.searchView.run {
            attach(this@CustomAlertsFragment, null)
            // Each query typed in the search view is forwarded to the view model's searchQuery.
            setOnQueryListener(
                CallbackDispatcher(viewModel.searchQuery, 3)
            )
        }

        doOnFragment(CustomAlertsAction(this@CustomAlertsFragment, 0))
    }
}
