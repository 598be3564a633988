package com.fenmetix.crypto.coin_details.coin_overview

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import app.analytics.AnalyticsTracker
import app.callbacks2.CoinDetailViewModel
import app.callbacks2.CoinOverviewAction
import app.callbacks2.CoinOverviewActionHandler
import app.callbacks2.CoinOverviewClickAction
import app.callbacks2.CoinOverviewClickHandler
import app.callbacks2.CoinOverviewHandler
import app.callbacks2.CoinOverviewObserver
import com.fenmetix.crypto.coin_details.coin_detail.CoinDetailsActivity
import app.holdings.CoinLinkModel
import app.callbacks2.CoinOverviewViewModel
import app.compat.ImagePicker
import app.data.DataSource
import app.data.PortfolioDataSource
import app.holders.DispatcherProvider
import app.holders.StringProvider
import app.labels.CoinLabels
import app.labels.OverviewMapper
import app.mapper.PortfolioMapper
import app.mapping.CreateOrEditAlertModelMapper
import app.market.BarChartMapper
import app.portfolio2.PortfolioCache
import app.repository.AlertRepository
import app.tracking.EventTracker
import app.ui.binding.CoinDetailsBinding
import app.ui.common.CurrencyFormatter
import chart.model.ChartPeriod
import chart.model.CoinChartModel
import com.facebook.shimmer.ShimmerFrameLayout
import com.fenmetix.crypto.R
import com.fenmetix.crypto.ads.CoinDetailsAdView
import com.fenmetix.crypto.coin_details.ChartFullScreenActivity
import com.fenmetix.crypto.coin_details.chart.view.CoinChartView
import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.models.UserSettings
import com.fenmetix.crypto.util.CoinUtils
import com.fenmetix.crypto.util.widgets.ProfitLossTextView
import com.fenmetix.crypto.widgets.ShadowContainer
import com.google.gson.Gson
import com.simform.refresh.SSPullToRefreshLayout
import history.SearchHistoryStore
import kotlinx.coroutines.launch
import mappers.FragmentHost
import usergoal.LorreVikRepository

/**
 * The coin page's Overview tab (CoinOverviewFragment): the coin's header, price and changes, its
 * chart over the range picked (a picked range that is already shown loads nothing, as
 * CoinOverviewHandler's interval case checks), the market stats, the coin's links, pull to refresh
 * and share. Its view model is CoinDetailViewModel (CoinOverviewViewModel).
 */
class CoinOverviewFragment : Hilt_CoinOverviewFragment(), ViewModelProvider.Factory {

    lateinit var binding: CoinDetailsBinding

    val viewModel: CoinOverviewViewModel by lazy {
        ViewModelProvider(this, this)[CoinDetailViewModel::class.java]
    }

    /** The activity-result launcher the exchange-pair screen is opened with; its pick comes back to CoinOverviewResultHandler kind 4. */
    var resultLauncher: androidx.activity.result.ActivityResultLauncher<Intent>? = registerForActivityResult(
        androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(), app.callbacks2.CoinOverviewResultHandler(this, 4))

    override fun getTitleRes(): Int = R.string.coin_overview_tab

    /** Builds the view model with its collaborators, as the app's other screens build theirs. */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val application = requireActivity().application
        val gson = Gson()
        val settings = UserSettings.get()
        val strings = StringProvider(application)
        val cache = PortfolioCache(gson, PortfolioMapper(), DataSource(application, gson))
        val imagePicker = ImagePicker(gson)
        return CoinDetailViewModel(
            gson, FragmentHost(imagePicker), DispatcherProvider(), strings,
            LorreVikRepository(gson, FragmentHost(), imagePicker), settings, SearchHistoryStore(gson, strings),
            PortfolioDataSource(cache), CoinLabels(strings), cache, AlertRepository(), OverviewMapper(settings, 0),
            CreateOrEditAlertModelMapper(), BarChartMapper(settings), EventTracker(), CoinUtils, imagePicker,
        ) as T
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_coin_overview, container, false)
        binding = bind(view as ConstraintLayout)
        binding.newsBinding = app.ui.binding.CoinOverviewNewsBinding(view.findViewById(R.id.section_coin_overview_news),
            view.findViewById(R.id.tv_coin_overview_news_title), view.findViewById(R.id.layout_coin_overview_news_rows))
        bindSections(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val coin = requireArguments().getParcelable<Coin>(EXTRA_KEY_COIN) ?: return
        val vm = viewModel
        vm.coin = coin
        vm.isReady = true
        binding.chartView.showPeriod(vm.selectedInterval)
        binding.chartView.setOnPeriodSelected { period -> selectInterval(period) }
        // CoinOverviewActionHandler kind 1 (full-screen chart) and CoinOverviewClickHandler kinds 1 (share card) and 0
        // (pair picker)
        binding.chartView.onFullScreenClick = { CoinOverviewActionHandler(this, 1).invoke() }
        binding.refreshLayout.setOnRefreshListener { CoinOverviewHandler(this, REFRESH).invoke(null) }
        binding.shareIcon.setOnClickListener(CoinOverviewClickHandler(this, binding, 1))
        view.findViewById<View>(R.id.tv_coin_overview_pair).setOnClickListener(CoinOverviewClickHandler(this, binding, 0))
        // the contract-address chips open the contracts sheet (CoinOverviewObserver, its last kind)
        binding.layoutCoinOverviewContractAddress.setOnClickListener { CoinOverviewObserver(this, 10).invoke(it) }
        // the pair label, the view model's messages and its loading (CoinOverviewObserver kinds 0-2)
        vm.errorStateView.observe(viewLifecycleOwner) { CoinOverviewObserver(this, 0).invoke(it) }
        vm.toastStateView.observe(viewLifecycleOwner) { CoinOverviewObserver(this, 1).invoke(it) }
        view.findViewById<View>(R.id.tv_coin_overview_bull_market).setOnClickListener { openBullMarketInfo() }
        vm.coinState.observe(viewLifecycleOwner) { updateCoin(it) }
        vm.linksStateView.observe(viewLifecycleOwner) { CoinOverviewHandler(this, LINKS).invoke(it) }
        // the chart's data: the share icon enabled, the coin and the chart shown (CoinOverviewObserver kind 3)
        vm.selectedHoldingState.observe(viewLifecycleOwner) { CoinOverviewObserver(this, 3).invoke(it) }
        vm.loadingState.observe(viewLifecycleOwner) { CoinOverviewObserver(this, 2).invoke(it) }
        // the coins backing the token (v4/coins/underlying, ResponseCallback kind 0), listed by CoinOverviewObserver kind 4
        vm.underlyingTokens.observe(viewLifecycleOwner) { CoinOverviewObserver(this, 4).invoke(it) }
        // the news section loads once its title scrolls into view (CoinOverviewScrollListener)
        val newsLoader = app.callbacks2.CoinOverviewScrollListener(binding, this)
        binding.scrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, x, y, oldX, oldY ->
            newsLoader.invoke(x, y, oldX, oldY)
        })
        vm.newsState.observe(viewLifecycleOwner) { showNews(it) }
        // the balance card (CoinOverviewHandler, its balance section) from the view model's model
        vm.uiState.observe(viewLifecycleOwner) { CoinOverviewHandler(this, BALANCE_SECTION).invoke(it) }
        vm.buildUiState()
        binding.balanceBinding.btnCoinOverviewBalanceTrack.setOnClickListener(CoinOverviewClickHandler(this, binding, 2))
        // the notes section: the user's note or a prompt (the view model's messageState, a prompt for a real coin as
        // CoinOverviewActionHandler kind 3 sets it); a tap opens the notes sheet (CoinOverviewHandler case 5), whose
        // text comes back through CoinOverviewResultHandler kind 0
        childFragmentManager.setFragmentResultListener("request_code_notes", viewLifecycleOwner, app.callbacks2.CoinOverviewResultHandler(this, 0))
        vm.messageState.observe(viewLifecycleOwner) { showNotes(it) }
        // the additional info's load (loadPortfolioState): the notes shimmer while it runs (CoinOverviewHandler case 21),
        // the notes row shown, or hidden for a coin that is not real or a failed load (case 23), its exit prices (case 22)
        vm.rateStateView.observe(viewLifecycleOwner) { CoinOverviewHandler(this, 21).invoke(it) }
        vm.priceState.observe(viewLifecycleOwner) { CoinOverviewHandler(this, NOTES_GROUP).invoke(it) }
        vm.rateState.observe(viewLifecycleOwner) { it?.let { item -> CoinOverviewHandler(this, 22).invoke(item) } }
        binding.groupCoinOverviewNotes.setOnClickListener { CoinOverviewHandler(this, NOTES_CLICK).invoke(null) }
        // the security-score section (CoinOverviewHandler case 28) from the coin's token-risk report
        vm.tokenRisksState.observe(viewLifecycleOwner) { CoinOverviewHandler(this, RISKS_SECTION).invoke(it) }
        vm.loadTokenRisks()
        // the coin's setup (CoinOverviewActionHandler kind 3): its pair (stored, or the average one), its underlying
        // coins, its chart, the notes prompt for a real coin, its details and description
        CoinOverviewActionHandler(this, 3).invoke()
    }

    /**
     * A picked range: the one already shown does nothing; another cancels the running load, so an
     * older, slower answer cannot overwrite the new range's chart.
     */
    fun selectInterval(period: ChartPeriod) {
        val vm = viewModel
        if (vm.selectedInterval == period) return
        vm.selectedInterval = period
        AnalyticsTracker.trackCdAction("chart_range_" + period.name.lowercase(), vm.coin.identifier)
        vm.loadJob?.cancel()
        vm.loadJob = vm.viewModelScope.launch { vm.loadChart(true) }
    }

    /** Shows the coin: header, price and changes, stats and links. */
    fun updateCoin(coin: Coin) {
        if (view == null) return
        bindCoinHeader(coin)
        bindCoinPrices(coin)
        bindLinks(coin)
        bindCategories(coin)
        // the contract-address chips once the row is laid out (as CoinOverviewHandler case 16 schedules CoinOverviewAction kind 0)
        binding.layoutCoinOverviewContractAddress.post { CoinOverviewAction(this, binding, 0).invoke() }
    }

    /** The coin page's risk report (CoinDetailsCallbacks kind 0): the risks section shows it. */
    fun updateTokenRisks(item: risks.TokenRisksItem) {
        if (view == null) return
        CoinOverviewHandler(this, RISKS_SECTION).invoke(item.data)
    }

    fun bindCoinHeader(coin: Coin) {
        binding.nameText.text = coin.name
        binding.symbolText.text = coin.symbol
        binding.rankText.text = if (coin.rank > 0) "#${coin.rank}" else ""
    }

    fun bindCoinPrices(coin: Coin) {
        val vm = viewModel
        priceText().text = vm.formatPrice(vm.getPriceInSelectedCurrency().takeIf { it > 0 } ?: coin.priceUsd)
        val change = coin.percentChange24H
        binding.changeText.text = String.format("%+.2f%%", change)
        binding.changeText.setTextColor(if (change >= 0) Color.rgb(0x2e, 0xbd, 0x85) else Color.rgb(0xe0, 0x4a, 0x59))
        binding.profitLossText.setProfitLoss(coin.percentChange7D, String.format("7d %+.2f%%", coin.percentChange7D))
        binding.marketCapText.text = getString(R.string.coin_overview_market_cap, vm.formatCurrencyValue(coin.marketCapUsd))
        binding.volumeText.text = getString(R.string.coin_overview_volume, vm.formatCurrencyValue(coin.volumeUsd24H))
        binding.supplyText.text = getString(R.string.coin_overview_supply,
            CoinDetailViewModel.formatWholeNumber(coin.availableSupply))
        binding.lowText.text = getString(R.string.coin_overview_low, vm.formatCurrencyValue(coin.oneYearLow))
        binding.highText.text = getString(R.string.coin_overview_high, vm.formatCurrencyValue(coin.oneYearHigh))
    }

    /**
     * The coin's links, for the links row (the view model's linksState, shown by CoinOverviewHandler case 26 through
     * CoinOverviewRunnable kind 0: chips while they fit, the rest behind a "+N" chip; a link chip opens its link, the
     * summary chip the links sheet, CoinOverviewClickAction).
     */
    private fun bindLinks(coin: Coin) {
        viewModel.linksState.value = CoinLabels(StringProvider(requireContext())).socialLinks(coin)
    }

    fun addLinkView(link: CoinLinkModel, showAll: Boolean) {
        binding.linksContainer.addView(chip(link.name, CoinOverviewClickAction(showAll, this, link, 1)))
    }

    /** The coin's categories as chips in the details row: a chip opens its category, "+N" all of them. */
    private fun bindCategories(coin: Coin) {
        val container = binding.detailsContainer
        container.removeAllViews()
        val categories = coin.categories?.toList() ?: emptyList()
        if (categories.isEmpty()) return
        val row = LinearLayoutCompat(requireContext())
        row.id = R.id.row_coin_overview_categories
        container.addView(row)
        for (category in categories.take(MAX_CHIPS)) addCategoryChip(category, false)
        if (categories.size > MAX_CHIPS) addCategoryChip(String.format("+%s", categories.size - MAX_CHIPS), true)
    }

    fun addCategoryChip(name: String, showAll: Boolean) {
        val row = binding.detailsContainer.findViewById<LinearLayoutCompat>(R.id.row_coin_overview_categories) ?: return
        row.addView(chip(name, CoinOverviewClickAction(showAll, this, name, 0)))
    }

    private fun chip(text: String, action: CoinOverviewClickAction): AppCompatTextView {
        val chip = AppCompatTextView(requireContext())
        chip.text = text
        chip.setPadding(12, 8, 12, 8)
        chip.setOnClickListener { action.invoke(it) }
        return chip
    }

    /** The coin's latest news as rows under the news title: each its title and source; none: the empty line. */
    private fun showNews(news: List<com.fenmetix.crypto.models.News>) {
        val rows = binding.newsBinding.rowsLayout
        rows.removeAllViews()
        if (news.isEmpty()) {
            rows.addView(AppCompatTextView(requireContext()).apply { setText(R.string.coin_overview_news_empty) })
        }
        for (item in news) {
            val row = AppCompatTextView(requireContext())
            row.text = listOfNotNull(item.title, item.source).joinToString(" · ")
            row.setPadding(0, 8, 0, 8)
            rows.addView(row)
        }
    }

    /** The coin shown again with the chart's data (CoinOverviewObserver kind 3). */
    fun updateCoinUi(coin: Coin) = updateCoin(coin)

    /** The price at [coinPrice] once the chart's data came (CoinOverviewObserver kind 3, which then sets the chart's model). */
    fun updateChart(model: CoinChartModel, coinPrice: Double, showCurrencySymbol: Boolean) {
        if (view == null) return
        if (coinPrice > 0) priceText().text = viewModel.formatPrice(coinPrice)
        viewModel.eventTracker.chartShown(viewModel.coin.identifier, model.dateRange)
    }

    fun updateChart(model: CoinChartModel) {
        if (view == null) return
        binding.chartView.setChartModel(model)
        viewModel.eventTracker.chartShown(viewModel.coin.identifier, model.dateRange)
    }

    /**
     * The bull-market price sheet, as CoinOverviewHandler's case 4 opens it; its Buy opens the
     * coin's buy sheet (CoinOverviewHandler's case 15).
     */
    private fun openBullMarketInfo() {
        val coin = viewModel.coin
        AnalyticsTracker.dispatchEvent("bull_market_price_clicked", true, true, false, app.analytics.EventProperty("coin", coin.identifier))
        BullMarketInfoBottomSheetFragment.newInstance(coin.identifier, app.callbacks2.CoinOverviewCallback(this, 15))
            .show(childFragmentManager, "BullMarketInfoBottomSheetFragment")
    }

    /** The launcher the add-portfolio screen is opened with (CoinOverviewAction); null: started plainly. */
    var addPortfolioLauncher: androidx.activity.result.ActivityResultLauncher<Intent>? = null

    /** Loads the coin again (CoinOverviewHandler case 3). */
    fun reloadCoin() = viewModel.loadCoinDetails()

    /** The newer coin page this tab is in; null outside it. */
    fun findCoinDetailsFragment(): com.fenmetix.crypto.coin_details.coin_detail.CoinDetailsFragment? =
        parentFragment as? com.fenmetix.crypto.coin_details.coin_detail.CoinDetailsFragment

    /** The full coin page of [coin] (CoinOverviewActionHandler kind 8, with the tab's own coin). */
    fun openCoinPage(coin: Coin) {
        startActivity(CoinDetailsActivity.createIntent(requireContext(), coin))
    }

    /** The coin page this tab is in (its tabs: holdings, risks); null outside it. */
    fun coinDetailsFragment(): CoinDetailsActivity? = activity as? CoinDetailsActivity

    /** Shows the balance card's title; the card itself follows its model (CoinOverviewHandler's balance section). */
    fun showBalance() {
        binding.tvCoinOverviewBalanceTitle.visibility = View.VISIBLE
    }

    /** The notes row: its text (the note, or a prompt), shown through CoinOverviewHandler's notes-group case. */
    private fun showNotes(notes: Pair<String, Boolean>) {
        binding.tvCoinOverviewNotesTitle.visibility = View.VISIBLE
        CoinOverviewHandler(this, NOTES_GROUP).invoke(true)
        requireView().findViewById<AppCompatTextView>(R.id.tv_coin_overview_notes).text = notes.first
    }

    /**
     * The track sheet's watch-only row (CoinOverviewActionHandler kind 9): the transaction form on the coin, for a
     * watchlist.
     */
    fun openAddTransaction() {
        val intent = com.fenmetix.crypto.activities.AddTransactionActivity.createIntent(requireContext(), viewModel.coin, null)
        intent.putExtra("extra_key_portfolio_selection_type",
            com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType.WATCHLIST as android.os.Parcelable)
        startActivity(intent)
    }

    /** What reloads the coin's prices and chart after a transaction of the coin was edited (CoinOverviewResultHandler). */
    val marketsHost: CoinOverviewViewModel? get() = viewModel

    /** A screen opened for a result came back: the coin and its chart are loaded again (CoinOverviewResultHandler). */
    fun refreshAfterResult() = viewModel.refresh()

    /** One contract address chip in its row (CoinOverviewAction kind 0). */
    fun addContractChip(name: String) {
        val chip = AppCompatTextView(requireContext())
        chip.text = name
        chip.setPadding(12, 8, 12, 8)
        binding.ratingContainer.addView(chip)
    }

    /** The sections of coin_overview_sections that CoinOverviewHandler binds, set on the binding. */
    private fun bindSections(view: View) {
        val b = binding
        b.rootLayout = view
        b.priceText = view.findViewById(R.id.tv_coin_overview_pair)
        b.groupUnderlyingCoins = view.findViewById(R.id.group_coin_overview_underlying_coins)
        b.priceAnimationBinding = app.ui.binding.CoinOverviewPriceAnimationBinding(
            app.ui.binding.LottieBinding(view.findViewById(R.id.lottie_coin_overview_price)))
        b.balanceBinding = app.ui.binding.CoinOverviewBalanceBinding(view.findViewById(R.id.layout_coin_overview_balance))
        b.marketBinding = app.ui.binding.CoinOverviewRisksBinding(view.findViewById(R.id.section_coin_overview_risks))
        b.tvCoinOverviewBalanceTitle = view.findViewById(R.id.tv_coin_overview_balance_title)
        b.layoutCategoriesContainer = view.findViewById(R.id.layout_coin_overview_categories)
        b.groupCategories = b.layoutCategoriesContainer
        b.statsContainer = b.layoutCategoriesContainer
        b.layoutCoinOverviewContractAddress = view.findViewById(R.id.layout_coin_overview_contract_address)
        b.groupContractAddress = b.layoutCoinOverviewContractAddress
        b.ratingContainer = b.layoutCoinOverviewContractAddress
        b.layoutCoinOverviewLinks = b.linksLayout
        b.groupLinks = b.linksLayout
        b.linksContainer = b.linksLayout
        b.coinAdView = b.adView
        b.tvCoinOverviewNotesTitle = view.findViewById(R.id.tv_coin_overview_notes_title)
        b.shimmerCoinOverviewNotes = view.findViewById(R.id.shimmer_coin_overview_notes)
        b.groupCoinOverviewNotes = view.findViewById(R.id.group_coin_overview_notes)
        b.newsBinding.viewCoinOverviewExitPrice = view.findViewById(R.id.view_coin_overview_exit_price)
        b.newsBinding.exitPricesLayout = view.findViewById(R.id.exit_prices_coin_overview)
    }

    private fun priceText(): AppCompatTextView = binding.priceLayout.getChildAt(0) as AppCompatTextView

    /** Binds fragment_coin_overview; its nested sections (blur, form, portfolio, dashboard) are not in it. */
    private fun bind(root: ConstraintLayout): CoinDetailsBinding = CoinDetailsBinding(
        root, null,
        root.findViewById<AppCompatButton>(R.id.btn_coin_overview_action),
        root.findViewById<CoinDetailsAdView>(R.id.ad_coin_overview),
        root.findViewById<CoinChartView>(R.id.chart_coin_overview),
        root.findViewById<Group>(R.id.group_coin_overview_chart),
        root.findViewById<Group>(R.id.group_coin_overview_stats),
        root.findViewById<Group>(R.id.group_coin_overview_ad),
        root.findViewById<Group>(R.id.group_coin_overview_details),
        root.findViewById<Group>(R.id.group_coin_overview_news),
        root.findViewById<Group>(R.id.group_coin_overview_button),
        root.findViewById<AppCompatImageView>(R.id.iv_coin_overview_favorite),
        root.findViewById<AppCompatImageView>(R.id.iv_coin_overview_share),
        root.findViewById<AppCompatTextView>(R.id.tv_coin_overview_name),
        root.findViewById<AppCompatTextView>(R.id.tv_coin_overview_symbol),
        root.findViewById<AppCompatTextView>(R.id.tv_coin_overview_rank),
        root.findViewById<LinearLayoutCompat>(R.id.layout_coin_overview_price),
        root.findViewById<ConstraintLayout>(R.id.content_coin_overview),
        null,
        root.findViewById<LinearLayoutCompat>(R.id.layout_coin_overview_stats),
        root.findViewById<LinearLayoutCompat>(R.id.layout_coin_overview_links),
        null, null, null,
        root.findViewById<FrameLayout>(R.id.container_coin_overview_details),
        root.findViewById<ConstraintLayout>(R.id.tabs_coin_overview_balance),
        root.findViewById<ProfitLossTextView>(R.id.tv_coin_overview_change_7d),
        root.findViewById<RecyclerView>(R.id.rv_coin_overview_prices),
        root.findViewById<RecyclerView>(R.id.rv_coin_overview_news),
        root.findViewById<ShadowContainer>(R.id.shadow_coin_overview_chart),
        root.findViewById<ShimmerFrameLayout>(R.id.shimmer_coin_overview),
        root.findViewById<NestedScrollView>(R.id.scroll_coin_overview),
        root.findViewById<SSPullToRefreshLayout>(R.id.refresh_coin_overview),
        root.findViewById<TopAdView>(R.id.top_ad_coin_overview),
        root.findViewById<AppCompatTextView>(R.id.tv_coin_overview_market_cap),
        root.findViewById<AppCompatTextView>(R.id.tv_coin_overview_volume),
        root.findViewById<AppCompatTextView>(R.id.tv_coin_overview_supply),
        root.findViewById<AppCompatTextView>(R.id.tv_coin_overview_low),
        root.findViewById<AppCompatTextView>(R.id.tv_coin_overview_high),
        root.findViewById<AppCompatTextView>(R.id.tv_coin_overview_avg_buy_price),
        root.findViewById<AppCompatTextView>(R.id.tv_coin_overview_total_amount),
        root.findViewById<AppCompatTextView>(R.id.tv_coin_overview_change),
    )

    companion object {
        const val EXTRA_KEY_COIN = "EXTRA_KEY_COIN"
        /** Chips shown before the "+N" one. */
        const val MAX_CHIPS = 3
        /** CoinOverviewHandler's balance section (its cases not numbered). */
        const val BALANCE_SECTION = 29
        /** CoinOverviewHandler's security-score section. */
        const val RISKS_SECTION = 28
        /** CoinOverviewHandler's pull to refresh. */
        const val REFRESH = 7
        /** CoinOverviewHandler's links row. */
        const val LINKS = 26
        /** CoinOverviewHandler's notes tap and notes group. */
        const val NOTES_CLICK = 5
        const val NOTES_GROUP = 23
    }
}
