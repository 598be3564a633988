/*
 * Lets the user pick a portfolio for a DeFi action. onViewCreated reads the action type and
 * blockchain from the arguments and gives the type to the chooser view model. It fills the list
 * through MixedItemAdapter and wires the back and add buttons. Before loadConnections starts the
 * fetch, it routes the view model's loading, error and second loading streams to
 * PortfolioChooserCallbacks.
 */
package com.fenmetix.crypto.defi.portfolio_chooser

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import app.dispatch5.CallbackDispatcher
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.ui.adapters.MixedItemAdapter
import databinding.FragmentDialogPortfolioChooserBinding
import intent.IntentExtras
import portfolio.chooser.ActionPortfolioChooserViewModel
import portfolio.chooser.EmptyPortfolioClickListener
import portfolio.chooser.PortfolioChooserCallbacks

/**
 * The sheet that picks the portfolio of a DeFi action.
 */
class ActionPortfolioChooserBottomSheet : Hilt_ActionPortfolioChooserBottomSheet<FragmentDialogPortfolioChooserBinding>() {

    /**
     * Built on first use with a factory that passes in the package manager; ViewModelProvider runs
     * the factory only when this fragment has no instance yet, and requireContext throws if this
     * is first read before attach.
     */
    val chooserViewModel: ActionPortfolioChooserViewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                ActionPortfolioChooserViewModel(requireContext().packageManager) as T
        })[ActionPortfolioChooserViewModel::class.java]
    }

    var adapter: MixedItemAdapter? = null

    val addPortfolioLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), CallbackDispatcher(this, 14))

    fun viewModel(): ActionPortfolioChooserViewModel = chooserViewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val type = arguments?.let { IntentExtras.getSyviNixType(it) } as SyviNixType?
        val blockchain = arguments?.getString("BLOCKCHAIN")
        chooserViewModel.portfolioType = type
        val b = binding!!
        // The adapter's flag is true only for EARN_DEPOSIT and EARN_WITHDRAW; a null type, as with
        // no arguments, gives false.
        adapter = MixedItemAdapter(blockchain, type == SyviNixType.EARN_DEPOSIT || type == SyviNixType.EARN_WITHDRAW,
            PortfolioChooserCallbacks(0, this))
        b.recyclerView.adapter = adapter
        b.layoutAppBar.setLeftActionClickListener(EmptyPortfolioClickListener(0, this))
        b.buttonAdd.setOnClickListener(EmptyPortfolioClickListener(1, this))
        chooserViewModel.loading.observe(viewLifecycleOwner, Observer { PortfolioChooserCallbacks(1, this)(it) })
        chooserViewModel.errorMessage.observe(viewLifecycleOwner, Observer { PortfolioChooserCallbacks(2, this)(it) })
        chooserViewModel.loadingLiveData.observe(viewLifecycleOwner, Observer { PortfolioChooserCallbacks(3, this)(it) })
        chooserViewModel.loadConnections()
    }
}
