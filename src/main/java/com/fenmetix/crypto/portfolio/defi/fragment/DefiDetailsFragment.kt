/*
 * Shows the details of one DeFi protocol. It reads a ProtocolDetailsIntentModel from the host
 * activity's intent and copies its ids, portfolio id and selection type into the view model; if
 * the model or the extras are missing, it finishes the activity. It then wires search changes to a
 * reload, pull-to-refresh to DefiDetailsFragmentAction kind 0 and the list to the adapter from
 * kind 1. Each liveAllProtocolsChains emission goes to DeFiSectionListener kind 0, and loadAll
 * starts only after the view model's ids are set.
 */
package com.fenmetix.crypto.portfolio.defi.fragment

import portfolio.defi.adapters.DeFiSectionAdapter
import app.ui.misc.ReceiveTooltip as DefiItemAdapter
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.fragment.app.viewModels
import app.analytics.ListItem
import androidx.lifecycle.lifecycleScope
import com.fenmetix.crypto.portfolio.defi.model.ProtocolDetailsIntentModel
import app.ui.binding.FragmentProtocolsDetailsBinding as FragmentDefiDetailsBinding
import defi.totalvalue.DeFiSectionListener
import defi.totalvalue.DefiDetailsFragmentAction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.walletconnect.ViewUtils.setRefreshListener
import syvinix.DefiProtocolsViewModel as DefiDetailsViewModel

// (@AndroidEntryPoint: its Hilt base is written by hand)
class DefiDetailsFragment :
    Hilt_DefiDetailsFragment<FragmentDefiDetailsBinding>() {

    val viewModel: DefiDetailsViewModel by viewModels()

    val summaryAdapter = lazy { DefiItemAdapter() }
    val protocolsAdapter = lazy {
        // Built on first read of value from action kind 1 and cast, so a result of another type
        // throws ClassCastException when onViewCreated assigns the adapter.
        DefiDetailsFragmentAction(this, 1).invoke() as DeFiSectionAdapter
    }
    private var pageTitle = ""
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireActivity().intent?.extras?.let { extras ->
            val model = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
                extras.getParcelable(
                    "extra_key_protocols",
                    ProtocolDetailsIntentModel::class.java
                )
            } else {
                @Suppress("DEPRECATION") extras.getParcelable<Parcelable>(
                    "extra_key_protocols"
                ) as? ProtocolDetailsIntentModel
            }
            // A null model, whether from a missing key or a wrong type, finishes the host activity
            // just as missing extras do.
            if (model != null) {
                viewModel.protocolId = model.protocolId
                viewModel.parentProtocolId = model.protocolId
                viewModel.portfolioId = model.portfolioId
                pageTitle = model.pageTitle
                viewModel.currentSelectionType = model.selectionType
            } else {
                requireActivity().finish()
            }
        } ?: requireActivity().finish()

        // The binding is assumed non-null once the view exists; if it were null, !! would throw
        // NullPointerException.
        val binding = binding!!
        binding.appBar.setTitle(pageTitle)
        binding.searchViewProtocolsDetails.setSearchBarFocusChangeListener { }
        binding.searchViewProtocolsDetails.setOnSearchQueryChangeListener {
            // The query handler is suspend-aware, so it runs in a coroutine on the main thread,
            // scoped to the fragment's lifecycle.
            lifecycleScope.launch(Dispatchers.Main) {
                viewModel.loadAllIfSearchTextChanged(it)
            }
        }
        binding.recyclerView.adapter = protocolsAdapter.value
        setRefreshListener(binding.refreshLayout) {
            DefiDetailsFragmentAction(this, 0).invoke()
        }
        // Pull-to-refresh starts enabled only when no protocol id came in. The first chains
        // emission below turns it on in every case.
        binding.refreshLayout.isEnabled = viewModel.protocolId == null

        viewModel.liveAllProtocolsChains.observe(viewLifecycleOwner, { model ->
            binding.refreshLayout.isEnabled = true
            DeFiSectionListener(this, 0).invoke(model)
        })
        // The first load starts last, after the ids, title, adapter and observer are in place.
        viewModel.loadAll()
    }

}
