/*
 * Shows account limits in a list fed by a fragment-scoped view model. LiveData observers route
 * list data, errors, loading state and intents into the RecyclerView adapter, a toast, a progress
 * view and the result launcher. The launcher is registered in onCreate and unregistered and nulled
 * in onDestroyView. Closing posts a fragment result to the activity's fragment manager, so the
 * profile screen learns the limits screen was shown.
 */
package com.fenmetix.crypto.billing.account_limits

import fenmetix.accountlimits.AccountLimitsActions
import fenmetix.accountlimits.AccountLimitsViewModel
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import databinding.FragmentAccountLimitsBinding
import app.analytics.Orientation
import app.analytics.StatsItemDecoration
import extensions.getFragmentDpToPixels
import app.portfolio.adapters.PortfolioActionAdapter
import fenmetix.accountlimits.AccountLimitsRefreshAction

class AccountLimitsFragment : Hilt_AccountLimitsFragment() {
	private var activityResultLauncher: ActivityResultLauncher<Intent>? = null
	/**
	 * With this fragment as owner, the view model lives and dies with this screen and is not
	 * shared with the activity.
	 */
	val viewModel: AccountLimitsViewModel by viewModels(ownerProducer = {this@AccountLimitsFragment})
	/**
	 * Built on first access, which happens in onViewCreated once the fragment is attached.
	 */
	val adapter by lazy { AccountLimitsRefreshAction(this, 0)() as PortfolioActionAdapter }

	/** The launcher for the screens opened for a result (AccountLimitsActions). */
	val launcher: ActivityResultLauncher<Intent>? get() = activityResultLauncher

	lateinit var binding: FragmentAccountLimitsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Registered in onCreate, before the fragment starts, as launchers require; an OK result reloads
		// the limits and tells the portfolio screens (the hub's kind 26).
		activityResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), app.dispatch.EventDispatcher(this, 26))
    }

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		binding = FragmentAccountLimitsBinding.inflate(inflater)
		return binding.root
	}

    override fun onDestroyView() {
        activityResultLauncher?.unregister()
        activityResultLauncher = null
        super.onDestroyView()
    }

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		// A local copy keeps the delegated property from being looked up on every observer line.
		val viewModel = viewModel

		// Each emission replaces the whole list and redraws every row.
		viewModel.accounts.observe(viewLifecycleOwner) { adapter.items.clear(); adapter.items.addAll(it); adapter.notifyDataSetChanged() }
		// Only redraws the current rows, for changes inside items the adapter already holds.
		viewModel.refreshes.observe(viewLifecycleOwner) { adapter.notifyDataSetChanged() }
		// The safe call makes any intent that arrives after onDestroyView launch nothing.
		viewModel.events.observe(viewLifecycleOwner) { activityResultLauncher?.launch(it) }
		viewModel.error.observe(viewLifecycleOwner) { showError(it) }
		// Any emission closes the screen, whatever its value.
		viewModel.action.observe(viewLifecycleOwner) { close() }
		viewModel.loading.observe(viewLifecycleOwner) { showProgress(it) }
        // Observed with an empty body, so the LiveData has an active observer but nothing is
        // shown.
        viewModel.progress.observe(viewLifecycleOwner) {}
		viewModel.purchaseProduct.observe(viewLifecycleOwner, AccountLimitsActions(this, 3))
		viewModel.premiumPlan.observe(viewLifecycleOwner, AccountLimitsActions(this, 5))
		viewModel.managePortfolio.observe(viewLifecycleOwner, AccountLimitsActions(this, 4))

		binding.run {
			screenView.adapter = adapter
			screenView.addItemDecoration(StatsItemDecoration(Orientation.VERTICAL, getFragmentDpToPixels(16)))
		}

		// Loading starts after the observers and the adapter are in place, so the first results
		// land in a ready list.
		viewModel.loadAccountLimits()
	}

	private fun showProgress(isLoading: Boolean) {
		binding.screenProgressView.isVisible = isLoading
	}

	private fun showError(message: String) {
		Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
	}

	override fun close() {
		// requireActivity would throw once the fragment is detached, so the result is only sent
		// while it is added.
		if (isAdded) {
			requireActivity().supportFragmentManager.setFragmentResult(
				"REQUEST_CODE_PROFILE",
				bundleOf("REQUEST_CODE_ACCOUNT_LIMITS" to true)
			)
		}
		// The base close runs even when no result was sent.
		super.close()
	}
}
