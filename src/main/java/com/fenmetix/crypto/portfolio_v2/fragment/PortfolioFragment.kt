package com.fenmetix.crypto.portfolio_v2.fragment

import com.fenmetix.crypto.portfolio.defi.fragment.DefiFragment
import com.fenmetix.crypto.nft.model.NftTabPageType
import com.fenmetix.crypto.nft.nft_collections_tab.NFTCollectionsTabFragment
import android.app.Activity
import app.portfolio.ui.PortfolioFragmentAction
import app.portfolio.ui.PortfolioFragmentConsumer
import app.media2.ImageCodecHelper
import adapters.ShimmerItemsAdapter
import app.analytics.ListItem
import androidx.lifecycle.LiveData
import app.portfolio.ui.PortfolioFragmentHandler
import app.portfolio.ui.PortfolioActivityResultHandler
import app.portfolio.ui.PortfoliosMainFragmentAction
import com.fenmetix.crypto.portfolio.connection.loader.ProgressLoaderDialogFragment
import android.content.Intent
import android.os.Build
import android.os.Bundle
import app.analytics.AnalyticsTracker
import app.analytics.ScreenCaptureListener
import app.analytics.ScreenCaptureState
import app.analytics.showDialogFragment
import com.fenmetix.crypto.portfolio_analytics.models.model.AnalyticsSectionType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.AppPreferences
import app.holders.DispatcherProvider
import app.portfolio3.PortfoliosViewModel
import app.portfolio3.PortfolioViewModel2
import com.fenmetix.crypto.R
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2
import app.portfolio.ui.PortfolioPagerSetup
import app.portfolio.ui.PortfolioTabClickHandler
import app.ui.binding.PortfolioScreenBinding
import com.fenmetix.crypto.portfolio_v2.model.PortfolioTabModel
import com.google.android.material.tabs.TabLayout
import app.chart.ChartRepository
import app.chart.data.ChartPointFactory
import app.core.PortfolioChartData
import app.mapper.AmountModelByCurrencyMapper
import app.portfolio.chart.ChartModelToChartViewModelMapper
import app.portfolio.model.ChartPoint
import app.portfolio3.PortfolioViewModel
import app.portfolio.model.AssetsContractDataModel
import app.profit.ProfitPercentCalculator
import app.mapper.DateRangeModelToInsightsTitleMapper
import app.holders.StringProvider
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import adapters.PortfolioAdapter
import com.fenmetix.crypto.chart.view.PortfolioChartView
import app.portfolio.chart.PortfolioChartEntryPoint
import app.portfolio.chart.PortfolioChartModel
import portfoliochart.PortfolioChartController
import com.fenmetix.crypto.activities.AddTransactionActivity
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.usergoal.activity.SetUpUserGoalActivity
import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.portfolio.manager.PortfoliosManager
import com.fenmetix.crypto.portfolio.link_sharing.DorleLorActivity
import com.fenmetix.crypto.select_currency.SelectCurrencyActivity
import com.fenmetix.crypto.select_currency.currency_loader.CurrenciesBaseListLoader
import com.fenmetix.crypto.portfolio.transfer.ChooseTransferCoinActivity
import com.fenmetix.crypto.portfolio_v2.activity.PortfolioSelectionActivity
import com.fenmetix.crypto.portfolio_v2.activity.PortfoliosReceiveActivity
import com.fenmetix.crypto.portfolio_v2.activity.WalletExplorerActivity
import com.fenmetix.crypto.portfolio_v2.model.PortfolioAssetModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionIntentModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionSource
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSortOrder
import com.fenmetix.crypto.portfolio_v2.selection_view.PortfolioNetworkSelectionView
import receivemapper.PortfolioReceiveMapper
import java.text.NumberFormat
import java.util.Locale
import com.fenmetix.crypto.portfolio_v2.fragment.PortfoliosMainFragment.Companion.CHART_RANGES
import com.fenmetix.crypto.portfolio_v2.fragment.PortfoliosMainFragment.Companion.USD
import com.fenmetix.crypto.portfolio_v2.fragment.PortfoliosMainFragment.Companion.formatMoney
import com.fenmetix.crypto.portfolio_v2.fragment.PortfoliosMainFragment.Companion.formatPercent
import com.fenmetix.crypto.portfolio_v2.fragment.PortfoliosMainFragment.Totals

/**
 * The Portfolio tab's page, the child of PortfoliosMainFragment: my portfolios or the watchlist, one tab per portfolio
 * plus "All", the total value and profit/loss of the chosen one (hidden on request), its value chart over the chosen
 * range and its coins (the child page PortfolioAssetsFragment).
 */
open class PortfolioFragment : Hilt_PortfolioFragment() {

    private lateinit var portfoliosViewModel: PortfoliosViewModel
    private var portfolios: List<PortfolioModel> = emptyList()
    /** The add-transaction form; a saved transaction (RESULT_OK) reloads the portfolios (PortfolioActivityResultHandler kind 1). */
    var addTransactionLauncher: ActivityResultLauncher<Intent>? = registerForActivityResult(ActivityResultContracts.StartActivityForResult(),
        PortfolioActivityResultHandler(1, this))
    /**
     * Portfolio selection (groups may be added there): a portfolio handed back becomes the selection
     * (PortfolioActivityResultHandler kind 2); the portfolios are loaded again on return.
     */
    val portfolioSelectionLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        PortfolioActivityResultHandler(2, this).onActivityResult(it)
        portfoliosViewModel.loadPortfolios(true)
    }
    /**
     * The analytics screen (openAnalytics); a carousel card's "view more" hands back its filter, sort and portfolio
     * (PortfolioActivityResultHandler kind 3).
     */
    private val analyticsLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(),
        PortfolioActivityResultHandler(3, this))
    /** The add-portfolio screen (PortfolioFragmentHandler kind 5): the portfolios are loaded again on return. */
    private val addPortfolioLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        portfoliosViewModel.loadPortfolios(true)
    }
    /** The edit screen of the selected portfolio (PortfolioFragmentHandler kind 9): a saved or deleted portfolio (RESULT_OK) reloads the portfolios. */
    var editPortfolioLauncher: ActivityResultLauncher<Intent>? = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK) portfoliosViewModel.loadPortfolios(true)
    }

    /** The action row's Add transaction: the coin picker, whose pick opens the form (PortfolioActivityResultHandler kind 4). */
    private val coinPickerLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), PortfolioActivityResultHandler(4, this))
    /** The goal setup (openGoal); its answer is PortfolioActivityResultHandler kind 6. */
    private val goalLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), PortfolioActivityResultHandler(6, this))
    /** PortfolioFragmentHandler kind 5 opens the add-portfolio screen through this. */
    fun launchIntent(intent: Intent) = addPortfolioLauncher.launch(intent)
    private var chartRange = CHART_RANGES.first().second
    /** Portfolio id (empty: the total) and range of the chart shown or being fetched. */
    private var chartKey: String? = null


    /** The reload, which its DeFi page calls (defi.totalvalue): the portfolios loaded again and the page redrawn on the saved selection. */
    fun reload(showLoading: Boolean) {
        portfoliosViewModel.loadPortfolios(showLoading)
        render()
    }

    /** The page view model, which PortfolioFragmentHandler reads: the tab's [TabChartViewModel]. */
    open val viewModel: PortfolioViewModel get() = chartViewModel()

    /** Whether the selected wallet lists more than one network (PortfolioFragmentConsumer kind 2 hands it to the network sheet). */
    fun hasMultipleNetworks() = viewModel.selectionItems.size > 1

    /** PortfolioFragmentHandler kind 2: the selection screen opens only where the view model allows switching. */
    fun canSwitchPortfolio() = viewModel.isPortfolioSwitchSupported()

    /** MultiActionReceiver type 20: the portfolios or the selection changed elsewhere; the page is redrawn on the saved selection. */
    fun onPortfolioChanged(intent: Intent) {
        render()
    }

    /** The header's network selector (PortfolioFragmentHandler kind 16 shows and binds it). */
    val networkSelectionView: PortfolioNetworkSelectionView get() = requireView().findViewById(R.id.network_selection_view)

    /** Dismisses the progress loader shown over the page, if one is (PortfoliosMainFragmentAction kind 1). */
    fun dismissLoader() {
        (childFragmentManager.findFragmentByTag("ProgressLoaderDialogFragment") as? ProgressLoaderDialogFragment)?.dismissAllowingStateLoss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_portfolio_screen, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        AppPreferences.init(requireContext())
        // The tab's portfolios view model, which its host PortfoliosMainFragment keeps for the activity.
        portfoliosViewModel = PortfoliosMainFragmentAction(0, requireParentFragment() as PortfoliosMainFragment).invoke() as PortfoliosViewModel
        view.findViewById<Button>(R.id.my_portfolios_button).setOnClickListener {
            selectType(PortfolioSelectionType.MY_PORTFOLIOS)
        }
        view.findViewById<Button>(R.id.watchlist_button).setOnClickListener {
            selectType(PortfolioSelectionType.WATCHLIST)
        }
        // PortfolioFragmentConsumer kind 2: the network selection sheet of a multi-chain wallet
        view.findViewById<View>(R.id.network_selection_view).setOnClickListener { PortfolioFragmentConsumer(this, 2).invoke(null) }
        // PortfolioFragmentHandler kind 2: the portfolio selection screen
        view.findViewById<Button>(R.id.select_portfolio_button).setOnClickListener { PortfolioFragmentHandler(this, 2).invoke(null) }
        // PortfolioFragmentHandler kinds 5 and 9: add a portfolio, edit the selected one
        view.findViewById<Button>(R.id.add_portfolio_button).setOnClickListener { PortfolioFragmentHandler(this, 5).invoke(null) }
        view.findViewById<Button>(R.id.edit_portfolio_button).setOnClickListener { PortfolioFragmentHandler(this, 9).invoke(null) }
        view.findViewById<Button>(R.id.hide_balance_button).setOnClickListener {
            AppPreferences.setHideBalance(!AppPreferences.isHideBalance())
            render()
        }
        view.findViewById<Button>(R.id.history_button).setOnClickListener {
            val (shown, selected) = shownPortfolios()
            (getActivity() as? HomeActivity)?.openFragment(
                PortfolioHistoryFragment.newInstance((selected?.let { listOf(it) } ?: shown).map { it.id },
                    PortfolioSelectionType.fromType(AppPreferences.getPortfolioSelectionType()))
            )
        }
        view.findViewById<Button>(R.id.share_button).setOnClickListener {
            val selected = shownPortfolios().second ?: return@setOnClickListener
            startActivity(Intent(requireContext(), DorleLorActivity::class.java)
                .putExtra(DorleLorActivity.EXTRA_PORTFOLIO_ID, selected.id)
                .putExtra(DorleLorActivity.EXTRA_PORTFOLIO_NAME, selected.name))
        }
        view.findViewById<Button>(R.id.explorer_button).setOnClickListener {
            startActivity(Intent(requireContext(), WalletExplorerActivity::class.java))
        }
        view.findViewById<Button>(R.id.orders_button).setOnClickListener {
            val selected = shownPortfolios().second ?: return@setOnClickListener
            // The portfolio screen's open orders page (PortfoliosOpenOrdersFragment pieces)
            (getActivity() as? HomeActivity)?.openFragment(PortfoliosOpenOrdersFragment.newInstance(selected.id,
                PortfolioSelectionType.fromType(AppPreferences.getPortfolioSelectionType())))
        }
        view.findViewById<Button>(R.id.positions_button).setOnClickListener {
            val selected = shownPortfolios().second ?: return@setOnClickListener
            // The portfolio screen's open positions page (PortfoliosOpenPositionsFragment pieces)
            (getActivity() as? HomeActivity)?.openFragment(PortfoliosOpenPositionsFragment.newInstance(selected.id,
                PortfolioSelectionType.fromType(AppPreferences.getPortfolioSelectionType())))
        }
        // The action row: PortfolioFragmentAction kind 2's ShimmerItemsAdapter over the view model's actions
        // (placeholders until render publishes the selection's). A tap runs PortfolioFragmentConsumer kind 6, which
        // posts the portfolio to receive into, the alert types' portfolio or the selected portfolio's swap or earn
        // preselection; the observers below hand them to PortfolioFragmentHandler kinds 17, 22, 11 and 20
        view.findViewById<RecyclerView>(R.id.portfolio_actions).apply {
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
            adapter = actionsAdapter.value
        }
        // PortfolioFragmentAction kind 7: the analytics of my portfolios
        view.findViewById<Button>(R.id.analytics_button).setOnClickListener { PortfolioFragmentAction(7, this).invoke() }
        // and the chart's analytics icon, the "chart_icon" source kind 7 names
        view.findViewById<PortfolioChartView>(R.id.portfolio_chart).setOnAnalyticsClickListener { PortfolioFragmentAction(7, this).invoke() }
        // The portfolio page's DeFi protocols, with the arguments PortfoliosFragment
        // hands its DeFi page
        view.findViewById<Button>(R.id.defi_button).setOnClickListener {
            DefiFragment().apply {
                arguments = Bundle().apply {
                    putString("extra_key_portfolio_id", shownPortfolios().second?.id)
                    putBoolean("extra_key_bind_initial_data", true)
                    putParcelable("extra_key_portfolio_selection_type",
                        PortfolioSelectionType.fromType(AppPreferences.getPortfolioSelectionType()))
                }
            }.show(childFragmentManager, "defi")
        }
        // The portfolio page's NFT collections, with the arguments PortfoliosFragment
        // hands its NFT page
        view.findViewById<Button>(R.id.nfts_button).setOnClickListener {
            val explorer = PortfolioSelectionType.fromType(AppPreferences.getPortfolioSelectionType()) == PortfolioSelectionType.EXPLORER
            (getActivity() as? HomeActivity)?.openFragment(NFTCollectionsTabFragment().apply {
                arguments = Bundle().apply {
                    putString("portfolio_id", shownPortfolios().second?.id)
                    putString("source", "portfolio")
                    putParcelable("extra_nft_tab_page_type", if (explorer) NftTabPageType.Explorer else NftTabPageType.Portfolio)
                }
            })
        }
        // PortfolioFragmentHandler kind 1: the profit/loss opens its insights sheet
        view.findViewById<TextView>(R.id.total_profit).setOnClickListener { showProfitLossInsights() }
        view.findViewById<Button>(R.id.send_button).setOnClickListener {
            val selected = shownPortfolios().second ?: return@setOnClickListener
            // The coin list reads the portfolio's coins from PortfoliosManager: brought up to date first.
            var launched = false
            PortfoliosManager.updatePortfolios {
                if (!launched && isAdded) {
                    launched = true
                    startActivity(Intent(requireContext(), ChooseTransferCoinActivity::class.java).putExtra("EXTRA_KEY_PORTFOLIO_ID", selected.id))
                }
            }
        }
        view.findViewById<Button>(R.id.sort_button).setOnClickListener { openTabSettings() }
        // A new view has an empty chart, whatever the old one showed (and draws what the view model posts next).
        chartKey = null
        tabChartViewModel = null
        // the action row's placeholders until render publishes the selection's actions
        chartViewModel().initPlaceholders()
        // The chart is PortfolioChartView: its range labels pick the interval asked for, which
        // PortfolioFragmentConsumer kind 7 keeps and loads the chart for
        view.findViewById<PortfolioChartView>(R.id.portfolio_chart).setOnChartDateRangeClickListener { id ->
            val range = PortfolioChartController.rangeOf(id)
            chartRange = CHART_RANGES[range.value - 1].second
            chartKey = (shownPortfolios().second?.id ?: "") + chartRange
            PortfolioFragmentConsumer(this, 7).invoke(range)
        }
        portfoliosViewModel.portfolios.observe(viewLifecycleOwner) { list ->
            portfolios = list.orEmpty().filterNotNull()
            screenBinding?.refreshLayout?.setRefreshing(false)
            render()
        }
        portfoliosViewModel.loadPortfolios(true)
        setUpContentTabs(view)
    }

    /**
     * A screenshot of the tab (Android 14's screen-capture callback, ScreenCaptureListener, which runs
     * ScreenCaptureState.onCapture) offers the flip-balance helper once, through PortfolioFragmentAction.
     */
    private val screenCaptured: () -> Any = PortfolioFragmentAction(18, this)
    private var captureListener: ScreenCaptureListener? = null

    override fun onResume() {
        super.onResume()
        ScreenCaptureState.onCapture = screenCaptured
        val listener = ScreenCaptureListener()
        captureListener = listener
        ScreenCaptureState.callback = listener
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            try {
                requireActivity().registerScreenCaptureCallback(requireActivity().mainExecutor, listener)
            } catch (e: Exception) {
                // no screen-capture detection here (permission or platform): screenshots go unnoticed
            }
        }
    }

    override fun onPause() {
        if (ScreenCaptureState.onCapture === screenCaptured) ScreenCaptureState.onCapture = null
        captureListener?.let { listener ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                try {
                    requireActivity().unregisterScreenCaptureCallback(listener)
                } catch (e: Exception) {
                }
            }
            if (ScreenCaptureState.callback === listener) ScreenCaptureState.callback = null
        }
        captureListener = null
        super.onPause()
    }

    /** PortfolioFragmentAction's screenshot kind: the page is in front. */
    fun isPortfolioTabActive() = isResumed

    private fun selectType(type: PortfolioSelectionType) {
        AppPreferences.setPortfolioSelectionType(type.type)
        AppPreferences.setSelectedPortfolioId(null)
        render()
    }

    /**
     * The portfolios of the chosen list (my portfolios or watchlist) in the chosen order (value or
     * name; default: as the backend lists them) and the selected one of them, if any.
     */
    private fun shownPortfolios(): Pair<List<PortfolioModel>, PortfolioModel?> {
        val selectionType = PortfolioSelectionType.fromType(AppPreferences.getPortfolioSelectionType())
        // A multi-chain wallet's chains (listed with their wallet as parent) are inside it: no tab of their own.
        val listed = portfolios.filter { it.selectionType == selectionType && it.parentId == null }
        val shown = when (PortfolioSortOrder.valueOf(AppPreferences.getPortfolioSortOrder())) {
            PortfolioSortOrder.DEFAULT -> listed
            PortfolioSortOrder.HIGH_TO_LOW -> listed.sortedByDescending { it.price[USD] ?: 0.0 }
            PortfolioSortOrder.LOW_TO_HIGH -> listed.sortedBy { it.price[USD] ?: 0.0 }
            PortfolioSortOrder.A_TO_Z -> listed.sortedBy { it.name.lowercase() }
            PortfolioSortOrder.Z_TO_A -> listed.sortedByDescending { it.name.lowercase() }
        }
        val id = AppPreferences.getSelectedPortfolioId()
        // A chain of a multi-chain wallet (picked in the network selection sheet) is shown under its wallet's tab.
        return shown to (shown.firstOrNull { it.id == id } ?: shown.flatMap { it.subPortfolios.orEmpty() }.firstOrNull { it.id == id })
    }

    private fun render() {
        val view = view ?: return
        val (shown, selected) = shownPortfolios()
        val tabs = view.findViewById<LinearLayout>(R.id.portfolio_tabs)
        tabs.removeAllViews()
        (listOf<PortfolioModel?>(null) + shown).forEach { portfolio ->
            tabs.addView(Button(requireContext()).apply {
                text = portfolio?.name ?: getString(R.string.portfolio_all)
                isSelected = portfolio?.id == (selected?.parentId ?: selected?.id)
                setOnClickListener {
                    AppPreferences.setSelectedPortfolioId(portfolio?.id)
                    render()
                }
            })
        }
        view.findViewById<Button>(R.id.share_button).isEnabled = selected != null
        view.findViewById<Button>(R.id.edit_portfolio_button).isEnabled = selected != null
        view.findViewById<Button>(R.id.orders_button).isEnabled = selected != null
        view.findViewById<Button>(R.id.positions_button).isEnabled = selected != null
        // Send and receive in a wallet (the old portfolio list showed them for wallets only).
        view.findViewById<Button>(R.id.send_button).isEnabled = selected?.walletAddress != null
        val counted = selected?.let { listOf(it) } ?: shown.filter { it.showOnTotal }
        val totals = Totals.of(counted)
        val hide = AppPreferences.isHideBalance()
        view.findViewById<Button>(R.id.hide_balance_button)
            .setText(if (hide) R.string.portfolio_show_balance else R.string.portfolio_hide_balance)
        view.findViewById<TextView>(R.id.total_value).text =
            if (hide) getString(R.string.portfolio_hidden_value) else formatMoney(totals.value)
        view.findViewById<TextView>(R.id.total_profit).text = getString(
            R.string.portfolio_profit_loss,
            if (hide) getString(R.string.portfolio_hidden_value) else formatMoney(totals.profit, true),
            formatPercent(totals.profitPercent)
        )
        view.findViewById<TextView>(R.id.portfolio_message).apply {
            visibility = if (shown.isEmpty()) View.VISIBLE else View.GONE
            setText(R.string.portfolio_empty)
        }
        // The coins of the selection through PortfolioViewModel: refreshPortfolios runs its
        // PortfolioStatePublisher, whose AssetsGroupingWork merges each coin over the portfolios counted
        // (PortfolioAssetsMapAction); the rows follow the published totals.
        chartViewModel().refreshPortfolios()
        // The user's goal, for the goal header (PortfolioViewModel.loadUserGoal publishes it)
        chartViewModel().loadUserGoal()
        // The header's network selector: the chains of the selected multi-chain wallet (publishChainPortfolios posts
        // them to PortfolioFragmentHandler kind 16); hidden for any other selection.
        renderedId = AppPreferences.getSelectedPortfolioId()
        chartViewModel().networkSelectionData.value = null
        chartViewModel().publishChainPortfolios(false)
        // The action row: what the selection offers (PortfolioViewModel.publishActions, as SelectPortfolioTask runs it)
        chartViewModel().publishActions(selected?.let { listOf(it) } ?: shown, null)
        // The total view's chart (empty identifier) is the total of my portfolios; the watchlist's has none.
        val chartId = selected?.id ?: if (selectionTypeIsMine()) "" else null
        updateChartState()
        if (chartId != null && shown.isNotEmpty()) loadChart(chartId)
        contentPager?.selection = AppPreferences.getPortfolioSelectionType() to (selected?.let { listOf(it) } ?: shown).map { it.id }
        contentPager?.tabs = contentTabs()
    }

    /** A coin row of the coin list page opens the add-transaction form (buy, sell, transfer) for that coin in the selected portfolio. */
    fun addTransaction(asset: PortfolioAssetModel) {
        val coin = Coin().apply {
            identifier = asset.coinModel.id
            name = asset.coinModel.name
            symbol = asset.coinModel.symbol
            setPriceUsd(asset.price[USD] ?: 0.0)
        }
        val portfolioId = shownPortfolios().second?.id
        // The form looks the portfolio up among those PortfoliosManager holds: they are brought up to date first.
        var launched = false
        PortfoliosManager.updatePortfolios {
            if (!launched && isAdded) {
                launched = true
                addTransactionLauncher?.launch(AddTransactionActivity.createCoinIntent(requireContext(), coin, portfolioId))
            }
        }
    }

    private fun selectionTypeIsMine() =
        PortfolioSelectionType.fromType(AppPreferences.getPortfolioSelectionType()) == PortfolioSelectionType.MY_PORTFOLIOS

    /**
     * The value chart through PortfolioViewModel: refreshAllPortfolios runs its PortfolioChartLoader
     * (v2/portfolios/<id>/value, or v2/portfolios/value for the total, with the range), PortfolioChartCallback and
     * publishChartData, which adds the point of now and posts the chart; [chartViewModel] follows the tab's selection
     * and range. Nothing is asked again for a chart already shown.
     */
    private fun loadChart(portfolioId: String) {
        val key = portfolioId + chartRange
        if (key == chartKey) return
        chartKey = key
        val vm = chartViewModel()
        vm.onTimeRangeChanged(CHART_RANGES.indexOfFirst { it.second == chartRange } + 1)
        vm.refreshAllPortfolios(isInitial = true, portfolioChangeOnly = false)
    }

    private var tabChartViewModel: TabChartViewModel? = null
    /** The portfolio the page was last drawn on (a chain picked in the network sheet draws it again). */
    private var renderedId: String? = null
    /** The tab's PortfolioViewModel: the portfolios the tab's cache holds, the user's currency, the chart's repository. */
    private fun chartViewModel(): TabChartViewModel = tabChartViewModel ?: ViewModelProvider(this, object : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = injectViewModel(TabChartViewModel(), portfoliosViewModel.repository) as T
    })[TabChartViewModel::class.java].also { vm ->
        tabChartViewModel = vm
        vm.chartLiveData.observe(viewLifecycleOwner) { drawChart(it) }
        vm.totalsLiveData.observe(viewLifecycleOwner) { data ->
            if (data is AssetsContractDataModel) PortfolioFragmentHandler(this, 18).invoke(data)
        }
        vm.actionsLiveData.observe(viewLifecycleOwner) { list ->
            actionsAdapter.value.items.apply { clear(); addAll(list.filterIsInstance<ListItem>()) }
            actionsAdapter.value.notifyDataSetChanged()
        }
        // The receive (kind 17), alert types (kind 22), swap (kind 11) and earn (kind 20) screens, for a tap of this
        // page's actions only (not a value posted before the page was made again)
        onAction(vm.receiveLiveData, 17)
        // The selection's portfolios and the selected one to the selection view (PortfolioFragmentHandler kinds 14, 15)
        vm.portfolioSelectionsLiveData.observe(viewLifecycleOwner) { PortfolioFragmentHandler(this, 14).invoke(it) }
        vm.selectedPortfolioLiveData.observe(viewLifecycleOwner) { PortfolioFragmentHandler(this, 15).invoke(it) }
        // The user's goal to the goal header (PortfolioFragmentHandler kind 23)
        vm.goalInfoLiveData.observe(viewLifecycleOwner) { PortfolioFragmentHandler(this, 23).invoke(it) }
        vm.networkSelectionLiveData.observe(viewLifecycleOwner) {
            PortfolioFragmentHandler(this, 16).invoke(it)
            if (AppPreferences.getSelectedPortfolioId() != renderedId) render()
        }
        onAction(vm.alertSettingsLiveData, 22)
        onAction(vm.dataLoadedLiveData, 11)
        onAction(vm.balanceTextLiveData, 20)
        // The row's More and Edit (kinds 27 and 9), Analytics, Add transaction (the coin picker) and Share (link
        // sharing)
        onAction(vm.secondaryActionLiveData, 27)
        onAction(vm.chartRangeLiveData, 9)
        onAction(vm.profitLiveData) { openAnalytics(it as String, null) }
        onAction(vm.percentLiveData) { coinPickerLauncher.launch(SelectCurrencyActivity.createIntent(requireContext(), CurrenciesBaseListLoader(), false)) }
        onAction(vm.emptyStateLiveData) {
            val shown = shownPortfolios().second
            startActivity(Intent(requireContext(), DorleLorActivity::class.java)
                .putExtra(DorleLorActivity.EXTRA_PORTFOLIO_ID, shown?.id).putExtra(DorleLorActivity.EXTRA_PORTFOLIO_NAME, shown?.name))
        }
        vm.insightsLiveData.observe(viewLifecycleOwner) { page ->
            if (!insightsRequested || childFragmentManager.isStateSaved) return@observe
            insightsRequested = false
            // PortfolioFragmentHandler kind 21: the sheet, whose button opens the analytics
            PortfolioFragmentHandler(this, 21).invoke(page)
        }
    }

    /** What Hilt gave the page's PortfolioViewModel (the tab's, the explorer's): the portfolios' [cache], the user's currency, the chart's repository, the mappers. */
    protected fun <V : PortfolioViewModel> injectViewModel(vm: V, cache: app.portfolio2.PortfolioCache): V = vm.apply {
        val settings = com.fenmetix.crypto.models.UserSettings.get()
        dispatcher = DispatcherProvider()
        repository = cache
        currencySettings = settings
        chartRepository = ChartRepository()
        amountModelByCurrencyMapper = AmountModelByCurrencyMapper(settings)
        profitPercentCalculator = ProfitPercentCalculator(amountModelByCurrencyMapper)
        dateRangeModelToInsightsTitleMapper = DateRangeModelToInsightsTitleMapper(StringProvider(requireContext().applicationContext))
        chartModelToChartViewModelMapper = ChartModelToChartViewModelMapper(ChartPointFactory(), amountModelByCurrencyMapper)
        portfolioPreselectionModelMapper = portfolio.Analytics(ImageCodecHelper())
        portfolioModelToPortfolioReceiveModelMapper = PortfolioReceiveMapper()
        portfolioModelToPortfolioSelectionModelMapper = app.mapper.PortfolioItemMapper(StringProvider(requireContext().applicationContext))
        // The action row of a portfolio picked in the network sheet (PortfolioViewModel.selectPortfolio's publishActions)
        selectionTypeToActionTypeMapper = app.actions.SelectionTypeToActionTypeMapper()
        portfoliosActionModelMapper = app.mapper.PortfoliosActionModelMapper(StringProvider(requireContext().applicationContext))
        // The user's goal (loadUserGoal) and its header model
        userGoalRepository = usergoal.LorreVikRepository(com.google.gson.Gson(), mappers.FragmentHost(), app.compat.ImagePicker(com.google.gson.Gson()))
        goalInfoModelMapper = app.goal.GoalInfoModelMapper()
    }

    /** The chart posted for the portfolio and range shown now: its points' values in USD, oldest first. */
    private fun drawChart(data: PortfolioChartData) {
        if (view == null || screenBinding?.headerBinding?.chartView == null) return
        val shownId = shownPortfolios().second?.id ?: ""
        if (chartKey != shownId + chartRange || data.dateRange.value != CHART_RANGES.indexOfFirst { it.second == chartRange } + 1) return
        val points = data.entries.map { entry ->
            PortfolioChartEntryPoint(entry.x.toLong(), (entry.data as? ChartPoint)?.price?.get(USD) ?: 0.0)
        }
        // PortfolioFragmentHandler kind 13 binds it to the header's chart and updates the chart's state
        PortfolioFragmentHandler(this, 13).invoke(PortfolioChartModel(points, data.state, data.animate, data.dateRange))
    }

    /**
     * The analytics screen (PortfolioFragmentAction kinds 6 and 7): PortfolioAnalyticsActivity through
     * AppIntentFactory.createPortfolioAnalyticsIntent, for its result (analyticsLauncher), on the shown portfolio
     * (none: all of the list) and the section asked for.
     */
    fun openAnalytics(source: String, section: AnalyticsSectionType?) {
        val shown = shownPortfolios().second
        analyticsLauncher.launch(app.intents.AppIntentFactory(requireContext()).createPortfolioAnalyticsIntent(
            shown?.id, shown?.connectionModel?.id, PortfolioSelectionType.fromType(AppPreferences.getPortfolioSelectionType()),
            shown?.blockchain, section, null, false, shown?.image, null, AppPreferences.getPlanType()
        ))
    }

    /** The page's action row (PortfolioFragmentAction kind 2: ShimmerItemsAdapter on PortfolioFragmentConsumer kind 6). */
    @Suppress("UNCHECKED_CAST")
    private val actionsAdapter = lazy(PortfolioFragmentAction(2, this)) as Lazy<ShimmerItemsAdapter>

    /** PortfolioFragmentHandler [kind] (or [act]) on each value [data] gets while the page shows, not on the one it held before. */
    private fun onAction(data: LiveData<*>, kind: Int) { onAction(data) { PortfolioFragmentHandler(this, kind).invoke(it) } }
    private fun onAction(data: LiveData<*>, act: (Any?) -> Unit) {
        var held = data.isInitialized
        data.observe(viewLifecycleOwner) { if (held) held = false else act(it) }
    }

    /** Set while the insights asked for are loading: only they open the sheet (not a page posted before). */
    private var insightsRequested = false

    /**
     * The profit/loss insights of the selection: PortfolioFragmentHandler kind 1 has PortfolioViewModel's
     * InsightsLoadJob compute them from the portfolios and the chart of the range shown, then
     * ProfitLossInsightsFragment shows them (kind 21's part, in the observer). Nothing opens while the sheet is up.
     */
    private fun showProfitLossInsights() {
        if (childFragmentManager.fragments.none { it is ProfitLossInsightsFragment }) insightsRequested = true
        PortfolioFragmentHandler(this, 1).invoke(null)
    }

    // The page members PortfolioActivityResultHandler calls
    /** A passcode passed (PortfolioActivityResultHandler kind 0): the page is drawn again. */
    fun refreshAfterPasscode() = render()
    /** The page's loading state (kind 1): shown, the portfolios are loaded again under the loader. */
    fun setLoadingState(loading: Boolean) { if (loading) portfoliosViewModel.loadPortfolios(true) }
    /** A portfolio picked on another screen (kind 3) becomes the tab's selection. */
    fun onPortfolioSelected(model: PortfolioSelectionModel) = chartViewModel().selectPortfolio(model, false)
    /** Set when a portfolio came back from the selection screen (kind 2). */
    var isPortfolioSelected = false
        private set
    fun markPortfolioSelected(selected: Boolean) { isPortfolioSelected = selected }
    /** The portfolios view model the page shares with its host PortfoliosMainFragment. */
    val sharedViewModel: PortfoliosViewModel get() = portfoliosViewModel
    /** The page's portfolios loaded again (kinds 2+). */
    fun reloadPortfolio() = reload(true)
    companion object {
        /**
         * The explorer's wallet went onto the watchlist (LambdaDispatcher kind 28, after the portfolios broadcast that
         * reloads the portfolio pages): [message] (the added-to-watchlist text) is told.
         */
        fun openPortfolio(fragment: Fragment, message: String) =
            android.widget.Toast.makeText(fragment.requireContext(), message, android.widget.Toast.LENGTH_SHORT).show()
    }
    /** The coin list's small-balance row (PortfolioAssetsAction kind 0): its small coins are listed, or folded again. */
    fun showAllAssets() {
        childFragmentManager.fragments.filterIsInstance<PortfolioAssetsFragment>().firstOrNull()?.viewModel?.toggleShowAll()
    }

    // PortfolioScreenBinding over the page, its content tabs over their pager
    /** The page's views as PortfolioScreenBinding holds them (null where this page has no such view). */
    var screenBinding: PortfolioScreenBinding? = null
    private var contentPager: PortfolioContentPagerAdapter? = null

    private fun setUpContentTabs(view: View) {
        val pager = view.findViewById<View?>(R.id.view_pager_portfolios) as? ViewPager2 ?: return
        val binding = PortfolioScreenBinding(view as ConstraintLayout, null, view.findViewById(R.id.btn_portfolio_add_manual),
            app.ui.binding.PortfolioHeaderBinding(null, null, null, null, view.findViewById(R.id.portfolio_chart)),
            null, view.findViewById(R.id.more_icon), null, null, null, null, view.findViewById(R.id.selection_view), null, view.findViewById(R.id.refresh_layout), view.findViewById(R.id.tab_layout_portfolios), null, null,
            app.ui.binding.PortfolioGoalHeaderBinding.bind(view), null, null, null, null, pager)
        screenBinding = binding
        // The goal card opens its info sheet (PortfolioFragmentHandler kind 6)
        binding.dataHeader.root.setOnClickListener { PortfolioFragmentHandler(this, 6).invoke(null) }
        // The more icon opens the more sheet (PortfolioFragmentHandler kind 27), whose alerts row asks for the alert
        // settings
        binding.moreIcon.setOnClickListener { PortfolioFragmentHandler(this, 27).invoke(null) }
        // A pull reloads the portfolios (PortfolioFragmentConsumer kind 1); a chart point held down stops pulls (kind
        // 0)
        binding.refreshLayout.setOnRefreshListener { PortfolioFragmentConsumer(this, 1).invoke(null) }
        view.findViewById<PortfolioChartView>(R.id.portfolio_chart).setOnChartValueSelectedListener { PortfolioFragmentConsumer(this, 0).invoke(it != null) }
        binding.selectionView.setOnClickListener { binding.selectionView.showItems() }
        binding.selectionView.setOnItemSelectedListener { PortfolioFragmentConsumer(this, 9).invoke(it) }
        contentPager = PortfolioContentPagerAdapter(this).also { it.tabs = contentTabs() }
        pager.adapter = contentPager
        PortfolioPagerSetup(binding, this).setUpPager()
        // A tab tapped other than the selected one (the tab row selects the current page itself when it is filled)
        binding.tabLayoutPortfolios.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                if (tab.position != viewModel.getTabIndex()) PortfolioTabClickHandler(1, this@PortfolioFragment, binding).invoke(tab.position)
            }
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }

    /** The content tabs in the order the view model counts them (PortfolioViewModel.getTabIndex/selectTab). */
    private fun contentTabs() = listOfNotNull(PortfolioTabModel.ASSETS, PortfolioTabModel.DEFI.takeIf { viewModel.hasDefiSupport() },
        PortfolioTabModel.HISTORY, PortfolioTabModel.NFT.takeIf { viewModel.hasNftSupport() })

    /** A content tab's page: the screens the page's DeFi, history and NFT buttons open, for the shown portfolios. */
    fun contentPage(tab: PortfolioTabModel): Fragment {
        val (shown, selected) = shownPortfolios()
        val type = PortfolioSelectionType.fromType(AppPreferences.getPortfolioSelectionType())
        return when (tab) {
            PortfolioTabModel.HISTORY -> PortfolioHistoryFragment.newInstance((selected?.let { listOf(it) } ?: shown).map { it.id }, type)
            PortfolioTabModel.DEFI -> DefiFragment().apply {
                arguments = Bundle().apply {
                    putString("extra_key_portfolio_id", selected?.id)
                    putBoolean("extra_key_bind_initial_data", true)
                    putParcelable("extra_key_portfolio_selection_type", type)
                }
            }
            PortfolioTabModel.NFT -> NFTCollectionsTabFragment().apply {
                arguments = Bundle().apply {
                    putString("portfolio_id", selected?.id)
                    putString("source", "portfolio")
                    putParcelable("extra_nft_tab_page_type", if (type == PortfolioSelectionType.EXPLORER) NftTabPageType.Explorer else NftTabPageType.Portfolio)
                }
            }
            // The Assets page is the coin list (PortfolioFragmentHandler kind 18 hands it the coins)
            else -> PortfolioAssetsFragment()
        }
    }

    /** The selection view shows once it names a selection; a tap lists the others, a pick selects it (PortfolioFragmentConsumer kind 9). */
    fun refreshSelections() {
        val selectionView = screenBinding?.selectionView ?: return
        selectionView.visibility = if (selectionView.selectedModel != null) View.VISIBLE else View.GONE
    }

    /** The Assets page made after the coins were posted gets them (PortfolioFragmentHandler kind 18). */
    fun onAssetsPageCreated() {
        (tabChartViewModel?.totalsLiveData?.value as? AssetsContractDataModel)?.let { PortfolioFragmentHandler(this, 18).invoke(it) }
    }

    // The page members PortfolioFragmentConsumer kind 0 and PortfolioFragmentHandler kind 23 call
    /** The page's views as PortfolioScreenBinding holds them, once the view is made. */
    fun requireBinding(): PortfolioScreenBinding = screenBinding!!
    /** The goal's sheet, opened once when the goal header is expanded (PortfolioFragmentHandler kind 23), with the actions kind 6 gives it. */
    fun showGoalInfoSheet(model: com.fenmetix.crypto.portfolio_v2.model.GoalInfoModel) =
        com.fenmetix.crypto.usergoal.fragment.GoalInfoBottomSheetFragment(model, PortfolioFragmentConsumer(this, 4),
            PortfolioFragmentConsumer(this, 3), PortfolioFragmentAction(5, this)).showDialogFragment(childFragmentManager)

    // The page members the goal sheets' kinds call (PortfolioFragmentConsumer 3 and 4,
    // PortfolioFragmentAction 17)
    /** The goal setup in update mode on its page [tab] (0 the goal, 1 the exit strategy), [source] for its analytics. */
    fun openGoal(tab: Int, source: String) = goalLauncher.launch(Intent(requireContext(), SetUpUserGoalActivity::class.java)
        .putExtra("extra_key_update_goal", true).putExtra("extra_key_select_tab", tab).putExtra("EXTRA_KEY_SOURCE", source))
    /** The goal more sheet's button (PortfolioFragmentAction kind 17): the goal setup, as openGoal opens it. */
    fun showMenu(tab: Int, source: String) = openGoal(tab, source)
    /** The goal tapped on its info sheet: the goal setup on the goal's page, as the page's goal card source. */
    fun showGoalInfo(model: com.fenmetix.crypto.portfolio_v2.model.GoalInfoModel) = openGoal(0, "portfolio")

    // The page members the more sheet's rows call (PortfolioFragmentAction kinds 10, 11 and 15)
    /** Reset view: the chart forgotten and unhighlighted, the content tabs back on the first, the page drawn again. */
    fun resetPortfolioView() {
        clearChartCache()
        hideChart()
        requireBinding().tabLayoutPortfolios.getTabAt(0)?.select()
        render()
    }
    /** The goal row (offered while there is no goal): the goal setup on its goal page. */
    fun openGoalInfo() = openGoal(0, "portfolio_3_dot")
    /** The portfolio tabs' order (the sort sheet); the tabs are drawn again in the order picked. */
    fun openTabSettings() = PortfolioSortFragment { render() }.show(childFragmentManager, "portfolio_sort")

    /** A content tab tapped (PortfolioTabClickHandler): the view model's running sync or load stops. */
    fun stopSync() { viewModel.loadJob?.cancel() }
    /** The drawn chart's key forgotten, so the next drawing loads it again. */
    fun clearChartCache() { chartKey = null }
    /** The chart's highlighted point hidden. */
    fun hideChart() { view?.findViewById<com.github.mikephil.charting.charts.LineChart>(R.id.line_chart_chart_view)?.highlightValues(null) }
    /** The tab being left is remembered as the previous one. */
    fun resetTabs() { viewModel.previousTab = viewModel.selectedTab }
    /** The page keeps no filters of its own (the history page has its own). */
    fun resetFilters() {}

    // The page members PortfolioFragmentHandler kinds 13 and 19 and PortfolioFragmentAction2 call
    /** The chart shown where the selection has one: my portfolios' total or a selected portfolio, none while no portfolio is shown. */
    fun updateChartState() {
        val (shown, selected) = shownPortfolios()
        val chartId = selected?.id ?: if (selectionTypeIsMine()) "" else null
        view?.findViewById<View>(R.id.portfolio_chart)?.visibility = if (chartId == null || shown.isEmpty()) View.GONE else View.VISIBLE
    }
    /** The page drawn again from the portfolios held (PortfolioFragmentAction2 kind 0). */
    fun updatePortfolioContent() = render()
    // The header state PortfolioFragmentAction kind 4 resets before a refresh, and the app bar behaviour
    // kind 3 builds lazily (this page has no collapsing header that reads them)
    var appBarOffset = 0
    var lastOffset = 0
    var headerAlpha = 0f
    val appBarBehavior: Lazy<Any> = lazy(PortfolioFragmentAction(3, this))
    /** The header's network selection cleared before the chains are published again (PortfolioFragmentAction2, as render does). */
    fun resetContentState() { chartViewModel().networkSelectionData.value = null }

    /** PortfolioViewModel on the tab's own selection (the portfolio its tabs show; none: the total). */
    class TabChartViewModel : PortfolioViewModel() {
        override fun getSelectedPortfolioId(): String? = AppPreferences.getSelectedPortfolioId()

        /** A portfolio or chain picked on the page (the network sheet, PortfolioFragmentConsumer kind 9) is the tab's selection. */
        override fun saveSelection(portfolioSelectionModel: PortfolioSelectionModel) {
            super.saveSelection(portfolioSelectionModel)
            AppPreferences.setSelectedPortfolioId(if (portfolioSelectionModel.allAssets) null else portfolioSelectionModel.id)
        }
    }

}
