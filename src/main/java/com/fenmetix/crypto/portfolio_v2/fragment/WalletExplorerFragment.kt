package com.fenmetix.crypto.portfolio_v2.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.analytics.AnalyticsEvent
import app.analytics.AppPreferences
import app.analytics.formatForDisplay
import app.holders.StringProvider
import app.locator.ServiceLocator
import app.mapper.PortfolioSelectionTypeToChangeToastTextMapper
import app.portfolio.model.AssetsContractDataModel
import app.portfolio.ui.PortfolioFragmentHandler
import app.portfolio2.PortfolioCache
import app.portfolio3.ExplorerViewModel
import app.portfolio3.PortfolioViewModel
import app.widget.WidgetModelHolder
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio_v2.activity.WalletExplorerSelectionActivity
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionIntentModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType

/**
 * The wallet explorer page: any wallet, by the address it is opened on, through ExplorerViewModel:
 * ExplorerViewModel.shouldRefresh runs PortfolioWalletLookup (v1/explorer/portfolio), whose portfolio
 * PortfolioViewModel.launchPortfolioRefresh publishes; the page shows its name, address and value, and its coins on the
 * coin list page (PortfolioAssetsFragment, through PortfolioFragmentHandler kind 18 as on the Portfolio tab). Add to
 * watchlist runs ExplorerViewModel.resetState (ExplorerToastCoroutine), whose toast this page shows, or whose failure
 * (PortfolioLoadExceptionHandler) it tells. WalletExplorerActivity hosts it.
 */
class WalletExplorerFragment : Hilt_WalletExplorerFragment() {

    /** ExplorerViewModel, on the app's portfolio cache (the watchlist a looked-up wallet is checked against). */
    val explorerViewModel: ExplorerViewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                val context = requireContext().applicationContext
                val cache = ServiceLocator.lookup(context, WidgetModelHolder::class.java).clientFactory.get() as PortfolioCache
                return injectViewModel(ExplorerViewModel(), cache).apply {
                    portfolioSelectionTypeToChangeToastTextMapper = PortfolioSelectionTypeToChangeToastTextMapper(StringProvider(context))
                } as T
            }
        })[ExplorerViewModel::class.java]
    }

    /**
     * The chain sheet's answer (WalletExplorerSelectionFragment.onDismiss), read as the portfolio page reads the
     * selection's: another chain is loaded (ExplorerViewModel.loadPortfolio -> loadExplorerPortfolio, past the cache),
     * a wallet put on the watchlist there leaves nothing to add here.
     */
    val chainLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val data = result.data
        if (result.resultCode != Activity.RESULT_OK || data == null) return@registerForActivityResult
        val selected = data.getParcelableExtra("arg_selected_portfolio", PortfolioSelectionModel::class.java)
        val current = explorerViewModel.getSelectedPortfolio()
        if (selected != null && current != null) explorerViewModel.loadPortfolio(current.copy(id = selected.id), true, false)
        if (data.getBooleanExtra("arg_portfolio_added_to_watchlist", false)) {
            explorerViewModel.explorerPortfolioAdded = true
            view?.findViewById<Button>(R.id.wallet_explorer_add_button)?.isEnabled = false
        }
    }

    /** The page's view model, which PortfolioFragmentHandler reads: here the explorer's. */
    override val viewModel: PortfolioViewModel get() = explorerViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_wallet_explorer, container, false)

    /** Not the tab's page (PortfolioFragment.onViewCreated reads the user's portfolios from its PortfoliosMainFragment host). */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        AppPreferences.init(requireContext())
        if (childFragmentManager.findFragmentById(R.id.portfolio_assets_container) == null) {
            childFragmentManager.beginTransaction().add(R.id.portfolio_assets_container, PortfolioAssetsFragment()).commitNow()
        }
        val vm = explorerViewModel
        vm.selectedId = requireArguments().getString(ARG_WALLET_ADDRESS)
        val message = view.findViewById<TextView>(R.id.wallet_explorer_message)
        val add = view.findViewById<Button>(R.id.wallet_explorer_add_button)
        vm.totalsLiveData.observe(viewLifecycleOwner) { data ->
            if (data !is AssetsContractDataModel) return@observe
            val portfolio = vm.getSelectedPortfolio() ?: return@observe
            message.visibility = View.GONE
            view.findViewById<TextView>(R.id.wallet_explorer_title).text = portfolio.name
            view.findViewById<TextView>(R.id.wallet_explorer_address).text =
                (portfolio.formattedWalletAddress ?: portfolio.walletAddress)?.let { formatForDisplay(it, null) }
            view.findViewById<TextView>(R.id.wallet_explorer_total).text = vm.formatPrice(vm.selectedValue)
            // Already on the watchlist (PortfolioWalletLookup's check), or added here: nothing to add.
            view.findViewById<Button>(R.id.wallet_explorer_chain_button).apply {
                text = portfolio.blockchain
                visibility = View.VISIBLE
            }
            add.visibility = View.VISIBLE
            add.isEnabled = !vm.isAddActionEnabled && !vm.explorerPortfolioAdded
            PortfolioFragmentHandler(this, 18).invoke(data)
        }
        vm.errorMessage.observe(viewLifecycleOwner) { text ->
            message.text = text
            message.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        // A failed add (PortfolioLoadExceptionHandler posts its text as an event): told once.
        vm.mutableState.observe(viewLifecycleOwner) { event ->
            if (event is AnalyticsEvent && event.handled.compareAndSet(false, true)) {
                message.text = event.content as? String
                message.visibility = View.VISIBLE
            }
        }
        add.setOnClickListener { vm.resetState() }
        view.findViewById<Button>(R.id.wallet_explorer_chain_button).setOnClickListener {
            chainLauncher.launch(Intent(requireContext(), WalletExplorerSelectionActivity::class.java).putExtra(
                "extra_key_portfolio_selection_intent_model",
                PortfolioSelectionIntentModel(null, null, vm.portfolioId, false, false, PortfolioSelectionType.EXPLORER,
                    isAddedToWatchlist = !add.isEnabled)
            ))
        }
        // Added to the watchlist: LambdaDispatcher kind 28 (the portfolios broadcast, then
        // PortfolioFragment.openPortfolio's toast).
        vm.changePortfolioToastEvent.observe(viewLifecycleOwner) { event ->
            add.isEnabled = false
            kotlinx.coroutines.future.LambdaDispatcher(this, 28).invoke(event)
        }
        // The refresh (PortfolioRefreshWork), which for the explorer is ExplorerViewModel.shouldRefresh's lookup.
        if (vm.getSelectedPortfolio() == null) vm.refreshData()
    }

    companion object {
        const val ARG_WALLET_ADDRESS = "extra_key_wallet_address"

        fun newInstance(address: String) = WalletExplorerFragment().apply {
            arguments = Bundle().apply { putString(ARG_WALLET_ADDRESS, address) }
        }
    }
}
