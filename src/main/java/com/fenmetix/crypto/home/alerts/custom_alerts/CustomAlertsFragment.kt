/*
 * Shows a list of custom alerts, optionally for one coin passed in the arguments under
 * EXTRA_KEY_COIN. onViewCreated reads that coin into the view model, and the coin then drives the
 * tinting, an embedded CustomAlertActionsFragment and the create-alert dialog. Alerts are loaded
 * by viewModel.loadCustomAlerts on resume, on pull-to-refresh and after every update, delete or
 * create event. The list and loading flag come back through LiveData observers into the adapter
 * and the progress views. binding must be set in onCreateView before onViewCreated or
 * onShowLoading touch it.
 */
package com.fenmetix.crypto.home.alerts.custom_alerts

import android.content.res.ColorStateList
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import coins.CoinColorUtils
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.alerts.custom_alert_action.CustomAlertActionsFragment
import com.fenmetix.crypto.home.alerts.custom_alert_action.CustomAlertsActionsDialogFragment
import com.fenmetix.crypto.models.Coin
import customalerts.CustomAlertsAdapter
import customalerts.CustomAlertsViewModel
import databinding.FragmentCustomAlertsBinding
import utils.ViewUtils

open class CustomAlertsFragment : Hilt_CustomAlertsFragment() {

    val viewModel: CustomAlertsViewModel by viewModels()
    /**
     * Built on first access and then kept for the fragment's lifetime, so the same adapter is
     * reattached to each new RecyclerView when the view is recreated.
     */
    private val adapter: CustomAlertsAdapter by lazy {
        CustomAlertsAdapter(this)
    }
    lateinit var binding: FragmentCustomAlertsBinding

    fun showCustomAlertActions() {
        // The coin stored on the view model is forwarded as is, so the dialog gets a null coin
        // when this screen was opened without one.
        val fragment = CustomAlertsActionsDialogFragment()
        fragment.arguments = Bundle().apply {
            putParcelable("EXTRA_KEY_COIN", viewModel.coin)
        }
        ViewUtils.showDialogFragment(fragment, parentFragmentManager)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // Inflated without the container and assigned on every view creation, so binding always
        // refers to the current view hierarchy.
        binding = FragmentCustomAlertsBinding.inflate(inflater)
        return binding.root
    }

    override fun getPageTitle(): Int {
        return R.string.label_custom_alerts
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, so alerts changed elsewhere appear when the user returns to
        // this screen.
        if (isAdded) viewModel.loadCustomAlerts()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val arguments = arguments
        // Left null when there are no arguments or when the key does not hold a Coin, which
        // selects the no-coin branch below.
        viewModel.coin = if (arguments != null) {
            // the typed getParcelable is only used above API 33
            if (Build.VERSION.SDK_INT > 33) {
                arguments.getParcelable("EXTRA_KEY_COIN", Coin::class.java)
            } else {
                arguments.getParcelable("EXTRA_KEY_COIN") as? Coin
            }
        } else {
            null
        }
        if (viewModel.coin != null) {
            binding.swipeRefreshCustomAlerts.isEnabled = true
            ViewUtils.show(binding.progressCustomAlertsCoin)
            ViewUtils.show(binding.switchSignificantChange)
            val color = CoinColorUtils.getCoinColor(requireContext(), viewModel.coin)
            binding.progressCustomAlertsCoin.indeterminateTintList = ColorStateList.valueOf(color)
            binding.switchSignificantChange.apply {
                CoinColorUtils.tintSwitch(
                    this,
                    color,
                    if (CoinColorUtils.hasCoinColor(viewModel.coin)) {
                        viewModel.coin!!.colorAlpha30
                    } else {
                        ViewUtils.getColorFromAttr(requireContext(), R.attr.border1, true)
                    }
                )
            }
            binding.btnCustomAlertsCreateAlert.apply {
                backgroundTintList = ColorStateList.valueOf(color)
            }
        } else {
            // Without a coin there is nothing coin-specific to refresh, so pull-to-refresh is
            // disabled and the lottie view is shown instead.
            binding.swipeRefreshCustomAlerts.isEnabled = false
            binding.lottieCustomAlerts.visibility = View.VISIBLE
        }
        val fragment = CustomAlertActionsFragment()
        fragment.arguments = Bundle().apply {
            putParcelable("EXTRA_KEY_COIN", viewModel.coin)
            putBoolean("EXTRA_FROM_BOTTOM_SHEET", false)
        }
        // The child manager restores an existing child after recreation, so this check stops a
        // second CustomAlertActionsFragment from being stacked into the same container.
        if (childFragmentManager.findFragmentById(R.id.fragment_custom_alerts) == null) childFragmentManager.beginTransaction().run {
            add(R.id.fragment_custom_alerts, fragment, fragment.tag)
            addToBackStack(fragment.tag)
            commit()
        }
        ViewUtils.setOnRefresh(binding.swipeRefreshCustomAlerts) {
            viewModel.loadCustomAlerts()
        }
        binding.switchSignificantChange.setOnCheckedChangeListener { _, isChecked ->
            viewModel.setSignificantChangeEnabled(isChecked)
        }
        ViewUtils.setOnSingleClick(binding.btnCustomAlertsCreateAlert) {
            showCustomAlertActions()
        }
        binding.recyclerCustomAlerts.adapter = adapter
        // Observers are bound to viewLifecycleOwner and are removed with the view. Each mutation
        // event triggers a full reload instead of a local list edit.
        viewModel.alertsLiveData.observe(viewLifecycleOwner) { adapter.updateItems(it) }
        viewModel.loadingLiveData.observe(viewLifecycleOwner) { onShowLoading(it) }
        viewModel.updateAlertLiveData.observe(viewLifecycleOwner) { viewModel.loadCustomAlerts() }
        viewModel.deleteAlertLiveData.observe(viewLifecycleOwner) { viewModel.loadCustomAlerts() }
        viewModel.createAlertLiveData.observe(viewLifecycleOwner) { viewModel.loadCustomAlerts() }
    }

    /**
     * Keeps the progress bar, the create button and the refresh spinner in step. For example,
     * isLoading = true shows the bar, disables the button and starts the spinner. false reverses
     * all three.
     */
    private fun onShowLoading(isLoading: Boolean) {
        if (isLoading) {
            binding.progressCustomAlertsCoin.visibility = View.VISIBLE
            binding.btnCustomAlertsCreateAlert.isEnabled = false
            binding.swipeRefreshCustomAlerts.setRefreshing(true)
        } else {
            binding.progressCustomAlertsCoin.visibility = View.GONE
            binding.btnCustomAlertsCreateAlert.isEnabled = true
            binding.swipeRefreshCustomAlerts.setRefreshing(false)
        }
    }
}
