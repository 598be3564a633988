package com.fenmetix.crypto.portfolio_v2.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.analytics.AppPreferences
import app.data.DataSource
import app.mapper.PortfolioMapper
import app.portfolio.model.AssetsContractDataModel
import app.portfolio.ui.PortfolioFragmentHandler
import app.portfolio.ui.SharedPortfolioCallbacks
import app.portfolio2.PortfolioCache
import app.portfolio3.PortfolioViewModel
import app.portfolio3.SharedPortfolioViewModel
import com.fenmetix.crypto.R
import com.google.gson.Gson

/**
 * The shared portfolio page: someone's portfolio by the public link's token it is opened on, through
 * SharedPortfolioViewModel (shouldRefresh resolves the token, v2/portfolios/public/links/token/<token>, then fetches
 * the portfolio, v2/shared_portfolio, and publishes it). The page shows the owner, the portfolio's name and value, and
 * its coins on the coin list page (PortfolioAssetsFragment, through PortfolioFragmentHandler kind 18 as on the
 * Portfolio tab); SharedPortfolioCallbacks kind 0 collapses the header when the link hides balances, kind 1 shares the
 * link (SharedPortfolioViewModel.showEmptyState). SharedPortfolioActivity hosts it.
 */
class SharedPortfolioFragment : Hilt_SharedPortfolioFragment() {

    /** SharedPortfolioViewModel, on a portfolio cache of its own (a shared portfolio is no one's list here). */
    val sharedPortfolioViewModel: SharedPortfolioViewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                val cache = PortfolioCache(Gson(), PortfolioMapper(), DataSource(requireContext().applicationContext, Gson()))
                return injectViewModel(SharedPortfolioViewModel(cache), cache) as T
            }
        })[SharedPortfolioViewModel::class.java]
    }

    /** The page's view model, which PortfolioFragmentHandler reads: here the shared one's. */
    override val viewModel: PortfolioViewModel get() = sharedPortfolioViewModel

    private var binding: SharedPortfolioBinding? = null

    /** The page's views SharedPortfolioCallbacks works on. */
    fun binding(): SharedPortfolioBinding = binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_shared_portfolio, container, false)

    /** Not the tab's page (PortfolioFragment.onViewCreated reads the user's portfolios from its PortfoliosMainFragment host). */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        AppPreferences.init(requireContext())
        if (childFragmentManager.findFragmentById(R.id.portfolio_assets_container) == null) {
            childFragmentManager.beginTransaction().add(R.id.portfolio_assets_container, PortfolioAssetsFragment()).commitNow()
        }
        binding = SharedPortfolioBinding(view)
        val vm = sharedPortfolioViewModel
        vm.pendingPortfolioId = requireArguments().getString(ARG_SHARED_TOKEN)
        vm.liveIsLoaded.observe(viewLifecycleOwner) { SharedPortfolioCallbacks(this, 0).invoke(it) }
        vm.liveShareLink.observe(viewLifecycleOwner) { SharedPortfolioCallbacks(this, 1).invoke(it) }
        vm.totalsLiveData.observe(viewLifecycleOwner) { data ->
            if (data !is AssetsContractDataModel || vm.getSelectedPortfolio() == null) return@observe
            showProgress(false)
            refreshHeader()
            PortfolioFragmentHandler(this, 18).invoke(data)
        }
        vm.errorMessage.observe(viewLifecycleOwner) { text ->
            showProgress(false)
            view.findViewById<TextView>(R.id.shared_portfolio_message).apply {
                this.text = text
                visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
            }
        }
        view.findViewById<View>(R.id.shared_portfolio_share_button).setOnClickListener { vm.showEmptyState() }
        // The refresh (PortfolioRefreshWork), which for a shared portfolio is SharedPortfolioViewModel.shouldRefresh.
        if (vm.getSelectedPortfolio() == null) vm.refreshData()
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    /** The loader shown until the portfolio (or a failure) is in. (SharedPortfolioCallbacks' setLoadingState is the base PortfolioFragment's.) */
    fun showProgress(loading: Boolean) {
        binding?.progress?.visibility = if (loading) View.VISIBLE else View.GONE
    }

    /** The header from the loaded portfolio: its owner, name and value (the value hidden when the link hides balances). */
    fun refreshHeader() {
        val b = binding ?: return
        val vm = sharedPortfolioViewModel
        val portfolio = vm.getSelectedPortfolio() ?: return
        b.owner.text = vm.getDisplayName()
        b.title.text = portfolio.name
        val total = if (vm.isMultiChainOnly()) getString(R.string.portfolio_hidden_value) else vm.formatPrice(vm.selectedValue)
        b.layoutPortfoliosHeader.tvPortfolioTotalValue.text = total
        b.tvPortfolioTotalValueCollapsed.text = total
    }

    /** The page's views by the names SharedPortfolioCallbacks binds. */
    class SharedPortfolioBinding(root: View) {
        val owner: TextView = root.findViewById(R.id.shared_portfolio_owner)
        val title: TextView = root.findViewById(R.id.shared_portfolio_title)
        val progress: View = root.findViewById(R.id.shared_portfolio_progress)
        val portfoliosAppBarLayout: View = root.findViewById(R.id.shared_portfolio_app_bar)
        val tabLayoutPortfolios: View = root.findViewById(R.id.shared_portfolio_tabs)
        val tabLayoutPortfoliosShimmer: View = root.findViewById(R.id.shared_portfolio_tabs_shimmer)
        val tvPortfolioTotalValueCollapsed: TextView = root.findViewById(R.id.shared_portfolio_total_collapsed)
        val layoutPortfoliosHeader = Header(root.findViewById(R.id.shared_portfolio_header))

        class Header(root: View) {
            val tvPortfolioTotalValue: TextView = root.findViewById(R.id.shared_portfolio_total)
            val layoutPortfolioTotalValue: View = root.findViewById(R.id.shared_portfolio_total_layout)
            val layoutPortfolioProfitLossValue: View = root.findViewById(R.id.shared_portfolio_profit_loss)
            val chartPortfolios: View = root.findViewById(R.id.shared_portfolio_chart)
            val containerPortfoliosHeaderSync: View = root.findViewById(R.id.shared_portfolio_sync)
            val networkSelectionView: View = root.findViewById(R.id.shared_portfolio_network)
        }
    }

    companion object {
        const val ARG_SHARED_TOKEN = "extra_key_shared_token"

        fun newInstance(token: String) = SharedPortfolioFragment().apply {
            arguments = Bundle().apply { putString(ARG_SHARED_TOKEN, token) }
        }
    }
}
