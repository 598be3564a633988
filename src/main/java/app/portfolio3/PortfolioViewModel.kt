/*
 * Backs the portfolio screen by turning the saved selection into totals, profit, tab indexes,
 * action buttons, network rows and chart entries, which it posts to MutableLiveData fields the
 * screen observes. The selection comes from AppPreferences: a portfolio id, a sub-portfolio id and
 * a selection type. While autoSyncFlag is set it comes from pendingPortfolioId instead. The
 * selection is resolved against the PortfolioCache repository. Loads, refreshes, chart reloads,
 * goal loads and sync polling run in viewModelScope and are handed to helper tasks such as
 * PortfolioRefreshWork, PortfolioChartLoader and PortfolioSyncPoller2. Every lateinit collaborator
 * must be assigned before the methods that read it run.
 */
package app.portfolio3

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.actions.SelectionTypeToActionTypeMapper
import app.repository.AlertRepository
import app.analytics.AnalyticsParam
import app.analytics.AnalyticsTracker
import app.analytics.AppPreferences
import app.assets.AssetsRepository
import app.chart.ChartRepository
import app.chart.data.ChartPointFactory
import app.chart.hasSelectionIcon
import app.chart.isExternal
import app.chart.isPersonal
import coins.CoinRepository
import app.portfolio.chart.ChartState
import format.CurrencyFormatter
import format.Formatter
import app.core.PortfolioChartData
import app.portfolio.chart.PortfolioChartRange
import app.goal.GoalInfoModelMapper
import app.holders.BaseViewModel
import app.holders.CurrencySettings
import app.holders.DispatcherProvider
import com.fenmetix.crypto.models.UserSettings
import app.mapper.AmountModelByCurrencyMapper
import app.mapper.PortfolioTotalsMapper
import app.mapper.PortfoliosActionModelMapper
import app.mapper.PortfolioItemMapper
import app.portfolio.ext.isSubPortfolio
import app.portfolio.ext.isWallet
import app.portfolio.model.ChartDataModel
import app.portfolio.model.ChartPoint
import app.portfolio.model.MoreActionType
import app.portfolio.model.PortfolioActionType
import app.portfolio.model.PortfolioActions
import app.portfolio.model.PortfoliosActionModel
import app.portfolio.model.ShimmerItem
import items.SwapAction
import app.portfolio2.PortfolioCache
import app.profit.ProfitPercentCalculator
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import app.selection.isAllNetworks
import usergoal.LorreVikRepository
import app.wallet.WalletRepository
import com.fenmetix.crypto.R
import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.portfolio_v2.enums.PortfolioType
import com.fenmetix.crypto.portfolio_v2.model.AssetsSortType
import com.fenmetix.crypto.portfolio_v2.model.PortfolioAssetModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioGoalInfoModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import com.fenmetix.crypto.portfolio_v2.model.PortfolioTabModel
import com.fenmetix.crypto.usergoal.model.UserGoalLorreVikModel
import app.portfolio.chart.ChartModelToChartViewModelMapper
import com.github.mikephil.charting.data.Entry
import java.util.Collections
import java.util.Locale
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Open so that a screen with its own selection can override the open hooks (selection key, support
 * flags, date range, unlimited access); the base class returns the portfolio tab's defaults.
 */
open class PortfolioViewModel : BaseViewModel() {

    /**
     * When true, getSelectedPortfolioId and saveSelection use pendingPortfolioId instead of
     * AppPreferences. In that mode onError, loadUserGoal, publishGoalInfo and
     * persistPendingSelection do nothing.
     */
    var autoSyncFlag = false
    var filterText: String? = null
    var assetsSortType: AssetsSortType? = null
    var isAscending = false
    var selectedCoin: Coin? = null
    var userGoalModel: UserGoalLorreVikModel? = null
    var isGoalExpanded = false
    var chartDataModel: ChartDataModel? = null
    /**
     * Read by publishActions: when true, the SwapAction button is built disabled and drawn at half
     * alpha.
     */
    var isSwapDisabled = false
    var isRefreshing = false
    var coinId: String? = null
    var walletAddress: String? = null
    var isChartVisible = false
    var isFirstLoad = false
    var screenSource: String? = null
    // PortfolioFragmentAction2's flags (an open menu is only closed; a clean state is marked dirty and refreshed)
    var isMenuOpen = false
    var isDirty = false

    /**
     * Collaborators assigned from outside after construction. Reading any of them before
     * assignment throws UninitializedPropertyAccessException, so they must all be set before the
     * view model is used.
     */
    lateinit var userSettings: UserSettings
    lateinit var dispatcher: DispatcherProvider
    lateinit var repository: PortfolioCache
    lateinit var currencySettings: CurrencySettings
    lateinit var walletRepository: WalletRepository
    lateinit var alertsRepository: AlertRepository
    lateinit var goalInfoModelMapper: GoalInfoModelMapper
    lateinit var chartRepository: ChartRepository
    lateinit var profitPercentCalculator: ProfitPercentCalculator
    lateinit var amountModelByCurrencyMapper: AmountModelByCurrencyMapper
    lateinit var portfoliosActionModelMapper: PortfoliosActionModelMapper
    lateinit var selectionTypeToActionTypeMapper: SelectionTypeToActionTypeMapper
    lateinit var chartModelToChartViewModelMapper: ChartModelToChartViewModelMapper
    lateinit var coinsRepository: CoinRepository
    lateinit var assetsRepository: AssetsRepository
    lateinit var remoteConfig: FirebaseRemoteConfig
    lateinit var userGoalRepository: LorreVikRepository
    lateinit var portfolioModelToPortfolioSelectionModelMapper: PortfolioItemMapper
    lateinit var portfolioTotalsMapper: PortfolioTotalsMapper
    lateinit var portfolioPreselectionModelMapper: portfolio.Analytics
    lateinit var portfolioModelToPortfolioReceiveModelMapper: receivemapper.PortfolioReceiveMapper

    /**
     * Price map of the first entry of the last chart published for the current selection.
     * calculateProfit measures the range's change from it.
     */
    var firstChartPrice: Map<String, Double>? = null
    /**
     * The id and selection type the last accepted chart belonged to. Both are set together in
     * publishChartData, only when the chart matches the current selection.
     */
    var chartPortfolioId: String? = null
    var chartSelectionType: PortfolioSelectionType? = null
    /**
     * When non-null, it replaces the live value in getTotalPrice and getPriceWithoutDefi, and it
     * forces calculateProfit into its chart mode. prepareProfitLossInsights clears it.
     */
    var highlightedPrice: Map<String, Double>? = null
    /**
     * Cancelled by the next loadPortfolio(String, ...) call and in onCleared, so only the latest
     * selection load keeps running.
     */
    var loadJob: Job? = null
    /**
     * startPeriodicRefresh starts no second reload loop while this job is active.
     */
    var refreshJob: Job? = null
    var goalJob: Job? = null
    var isLoaded = false
    var selectedTab: PortfolioTabModel? = null
    var previousTab: PortfolioTabModel? = null
    /**
     * The selection made while autoSyncFlag is set ("all" is stored as null).
     * persistPendingSelection writes it to AppPreferences and clears it.
     */
    var pendingPortfolioId: String? = null

    /**
     * Each *LiveData val below is the same MutableLiveData object as the *Data val before it, not
     * a read-only view. Posting through either name reaches the same observers.
     */
    val actionsData = MutableLiveData<List<Any>>()
    val actionsLiveData = actionsData
    val summaryData = MutableLiveData<Any>()
    val summaryLiveData = summaryData
    val totalsData = MutableLiveData<Any>()
    val totalsLiveData = totalsData
    val errorData = MutableLiveData<Any>()
    val errorLiveData = errorData
    val chartData = MutableLiveData<PortfolioChartData>()
    val chartLiveData = chartData
    val portfolioSelectionsData = MutableLiveData<List<PortfolioSelectionModel>>()
    val portfolioSelectionsLiveData = portfolioSelectionsData
    val networkSelectionData = MutableLiveData<PortfolioSelectionModel?>()
    val networkSelectionLiveData = networkSelectionData
    val openOrdersData = MutableLiveData<Any>()
    val openOrdersLiveData = openOrdersData
    val selectedPortfolioData = MutableLiveData<PortfolioSelectionModel>()
    val selectedPortfolioLiveData = selectedPortfolioData
    val dataLoadedData = MutableLiveData<Any>()
    val dataLoadedLiveData = dataLoadedData
    val balanceTextData = MutableLiveData<Any>()
    val balanceTextLiveData = balanceTextData
    val percentData = MutableLiveData<Any>()
    val percentLiveData = percentData
    val profitData = MutableLiveData<Any>()
    val profitLiveData = profitData
    val filterSearchData = MutableLiveData<Unit>()
    val filterSearchLiveData = filterSearchData
    val emptyStateData = MutableLiveData<Any>()
    val emptyStateLiveData = emptyStateData
    /** The action row's Share (PortfolioFragmentConsumer kind 6): the page shares the selection; the shared portfolio's page overrides it with its link. */
    open fun showEmptyState() = emptyStateData.postValue(Unit)
    val secondaryActionLiveData = MutableLiveData<Any>()
    val chartRangeData = MutableLiveData<Any>()
    val chartRangeLiveData = chartRangeData
    val portfolioStateData = MutableLiveData<Any>()
    val portfolioStateLiveData = portfolioStateData
    val goalInfoData = MutableLiveData<com.fenmetix.crypto.portfolio_v2.model.GoalInfoModel>()
    val goalInfoLiveData = goalInfoData
    val syncStateData = MutableLiveData<Any>()
    val syncStateLiveData = syncStateData
    /**
     * Pair of the selected portfolio's id and selection type. Either can be null when nothing is
     * selected. Posted by onAlertSettingsClicked.
     */
    val alertSettingsData = MutableLiveData<Pair<String?, PortfolioSelectionType?>>()
    val alertSettingsLiveData = alertSettingsData
    val receiveData = MutableLiveData<Any>()
    val receiveLiveData = receiveData

    /**
     * Rows of the network picker, cleared and rebuilt by publishChainSelections.
     * getSelectedBlockchain reads the first row marked selected.
     */
    val selectionItems = ArrayList<PortfolioSelectionModel>()
    /**
     * Ids waiting to be synced, one list per selection type group. Collections.synchronizedList
     * synchronizes each single call on the list; a sequence of calls, as in syncQueue, is not one
     * atomic step.
     */
    val myPortfoliosSyncingQueue: MutableList<String> = Collections.synchronizedList(ArrayList<String>())
    val watchlistSyncingQueue: MutableList<String> = Collections.synchronizedList(ArrayList<String>())
    var isAutoSyncEnabled = true

    /**
     * Defaults returned by the open is*Supported hooks. Overriding the hook, not the val, changes
     * the behaviour.
     */
    val supportsSyncQueue = true
    val supportsPortfolioSwitch = true
    val supportsNetworkSelection = true
    val supportsAllPortfoliosItem = true

    fun loadPortfolio(model: PortfolioModel) {
        val handler = CoroutineExceptionHandler { _, _ -> }
        dispatcher // throws when the dispatcher has not been injected
        loadJob = viewModelScope.launch(handler + Dispatchers.IO) {
        }
    }

    fun refreshSelection() {
        dispatcher // throws when the dispatcher has not been injected
        viewModelScope.launch(exceptionHandler + Dispatchers.Main) {
        }
    }

    fun reloadPortfolios(isRefresh: Boolean) {
        dispatcher // throws when the dispatcher has not been injected
        viewModelScope.launch(exceptionHandler + Dispatchers.Main) {
        }
    }

    /**
     * With no selected id (all portfolios) this returns the "all_assets" sentinel. Otherwise it
     * returns the parent's connection id, falling back to the selected portfolio's own when there
     * is no parent or the parent has no connection.
     */
    fun getActiveConnectionId(): String? {
        if (getSelectedPortfolioId() == null) return "all_assets"
        return getParentPortfolio()?.connectionModel?.id ?: getSelectedPortfolio()?.connectionModel?.id
    }

    /**
     * Builds the chart entries. In all-portfolios mode it uses every portfolio shown on the total;
     * otherwise it uses the selected one. While the backend is still generating, no entries are
     * built and the state is GENERATING. Otherwise a point for "now" is appended, each point's
     * price map becomes one amount, and the amounts are scaled into 0..1. The result is posted
     * only if the chart belongs to the selection that is current now.
     */
    fun publishChartData(chartDataModel: ChartDataModel, animate: Boolean) {
        val portfolios: List<PortfolioModel>? = if (isAllPortfolios()) {
            getPortfolios().filter { it.showOnTotal }
        } else {
            getSelectedPortfolio()?.let { listOf(it) }
        }
        val mapper = chartModelToChartViewModelMapper
        var values: List<Double> = emptyList()
        // A null list (nothing selected) becomes empty, so the point factory still receives a
        // list.
        val chartPortfolios = portfolios ?: emptyList()
        val dateRange = getDateRange()
        // Copied with toMutableList, so the points appended below do not touch
        // chartDataModel.points.
        val points = chartDataModel.points.toMutableList()
        if (!chartDataModel.isGenerating) {
            val now = System.currentTimeMillis()
            val pointFactory = mapper.pointFactory
            // With no points yet, a point one hour back is added before the current one
            if (points.isEmpty()) {
                points.add(pointFactory.create(now - 3600000, chartPortfolios))
            }
            points.add(pointFactory.create(now, chartPortfolios))
            val amounts = points.map { mapper.amountMapper.getAmount(it.price) }
            // At least one point was appended above, so points is not empty here and min/max have
            // a value.
            val min = amounts.min()
            val max = amounts.max()
            // Scales the amounts into 0..1
            values = amounts.map { amount ->
                val spread = max - min
                if (spread != 0.0) (amount - min) / spread else 0.0
            }
        }
        // GENERATING only while the backend builds the chart; both other branches give NORMAL.
        val state = if (chartDataModel.isGenerating) {
            ChartState.GENERATING
        } else if (points.isEmpty()) {
            ChartState.NORMAL
        } else {
            ChartState.NORMAL
        }
        val entries = values.mapIndexed { index, value ->
            Entry(points[index].time, value.toFloat(), points[index])
        }
        val chartViewData = PortfolioChartData(entries, state, animate, dateRange)
        // Results for a portfolio that is no longer selected are dropped, so a late load cannot
        // overwrite the current chart or its context.
        if (chartDataModel.portfolioId == getSelectedPortfolioId()) {
            chartPortfolioId = getSelectedPortfolioId()
            chartSelectionType = getSelectionType()
            // The first entry's ChartPoint holds the price map that calculateProfit later measures
            // change from. It is null when there are no entries.
            val firstPoint = entries.firstOrNull()?.data as ChartPoint?
            firstChartPrice = firstPoint?.price
            chartData.postValue(chartViewData)
        }
    }

    /**
     * Returns "all_networks" when the selected network row is the all-networks item; otherwise it
     * returns the selected portfolio's blockchain.
     */
    fun getSelectedBlockchain(): String? {
        val selected = selectionItems.firstOrNull { it.selected }
        return if (selected != null && selected.isAllNetworks()) {
            "all_networks"
        } else {
            getSelectedPortfolio()?.blockchain
        }
    }

    /**
     * Takes an id already removed from the front of queue. patchPortfolio receives the rest of the
     * queue, and the handler also receives the queue, this view model and the type.
     */
    fun syncPortfolio(portfolioId: String, queue: MutableList<String>, type: PortfolioSelectionType) {
        // A failed patch goes on with the rest of the queue and reloads the selection.
        val handler = PortfolioRemoveExceptionHandler(CoroutineExceptionHandler, queue, this, type)
        dispatcher // throws when the dispatcher has not been injected
        viewModelScope.launch(handler + Dispatchers.Main) {
            patchPortfolio(portfolioId, type, queue)
        }
    }

    /**
     * When an override returns true, calculateProfit skips its chart-based mode and reads profit
     * from the portfolio models.
     */
    open fun isMultiChainOnly(): Boolean {
        return false
    }

    open fun getHeaderTitle(): String? {
        return null
    }

    fun formatPercent(value: Double): String {
        return Formatter.formatPercent(value, true)
    }

    /**
     * Uses the absolute value, so the sign is dropped; formatSignedPrice puts it back. The
     * currency comes from currencySettings.getCurrencyModel(null).
     */
    fun formatPrice(value: Double): String {
        return CurrencyFormatter.formatPriceWithSign(Math.abs(value), currencySettings.getCurrencyModel(null))
    }

    /**
     * Runs only for personal selection types and outside auto-sync. Any earlier goal job is
     * cancelled first, so at most one loadGoalLorreVik runs at a time.
     */
    fun loadUserGoal() {
        if (getSelectionType().isPersonal() && !autoSyncFlag) {
            goalJob?.cancel()
            dispatcher // throws when the dispatcher has not been injected
            goalJob = viewModelScope.launch(exceptionHandler + Dispatchers.Main) {
                loadGoalLorreVik()
            }
        }
    }

    /**
     * In all-portfolios mode this returns true if any portfolio is MANUAL. Otherwise the selected
     * portfolio's type decides, and a missing selection gives false.
     */
    open fun isManualPortfolio(): Boolean {
        if (isAllPortfolios()) {
            val portfolios = getPortfolios()
            if (portfolios.isNotEmpty() && portfolios.any { it.type == PortfolioType.MANUAL }) {
                return true
            }
        }
        return getSelectedPortfolio()?.type == PortfolioType.MANUAL
    }

    open fun isHistoryTab(): Boolean {
        // The history tab is the one that offers manual adding (see canAddManualPortfolio).
        return isManualPortfolio() && selectedTab == PortfolioTabModel.HISTORY
    }

    open fun isAllPortfoliosItemSupported(): Boolean {
        return supportsAllPortfoliosItem
    }

    /**
     * In all-portfolios mode this is true if any portfolio supports NFTs, and false for an empty
     * list. Otherwise it reads the selected portfolio's flag. hasOpenOrders, hasOpenPositions,
     * hasDefiSupport and hasDiscoverSupport follow the same pattern with their own flags.
     */
    fun hasNftSupport(): Boolean {
        if (isAllPortfolios()) {
            val list = getPortfolios()
            if (list.isNotEmpty()) {
                return list.any { it.nftSupported }
            }
        } else {
            if (getSelectedPortfolio()?.nftSupported == true) {
                return true
            }
        }
        return false
    }

    /**
     * The pager order, as getTabIndex and selectTab use it, is ASSETS, DEFI?, HISTORY, NFT?,
     * OPEN_POSITIONS?, OPEN_ORDERS?, DISCOVER?. baseCount is the number of tabs before
     * OPEN_POSITIONS: 2, plus one each for NFT and DeFi. Example: DeFi only gives 3, and with open
     * positions the orders tab is at 4.
     */
    fun getOpenOrdersTabIndex(): Int {
        val baseCount = if (hasNftSupport() && hasDefiSupport()) {
            4
        } else if (hasNftSupport() && !hasDefiSupport() || !hasNftSupport() && hasDefiSupport()) {
            3
        } else {
            2
        }
        return (if (hasOpenPositions()) 1 else 0) + baseCount
    }

    fun hasOpenOrders(): Boolean {
        if (isAllPortfolios()) {
            val list = getPortfolios()
            if (list.isNotEmpty()) {
                return list.any { it.hasOpenOrders }
            }
        } else {
            if (getSelectedPortfolio()?.hasOpenOrders == true) {
                return true
            }
        }
        return false
    }

    fun hasOpenPositions(): Boolean {
        if (isAllPortfolios()) {
            val list = getPortfolios()
            if (list.isNotEmpty()) {
                return list.any { it.openPositionsSupported }
            }
        } else {
            if (getSelectedPortfolio()?.openPositionsSupported == true) {
                return true
            }
        }
        return false
    }

    /**
     * OPEN_POSITIONS sits directly after the base tabs. Example: neither NFT nor DeFi gives index
     * 2.
     */
    fun getOpenPositionsTabIndex(): Int {
        return if (hasNftSupport() && hasDefiSupport()) {
            4
        } else if (hasNftSupport() && !hasDefiSupport() || !hasNftSupport() && hasDefiSupport()) {
            3
        } else {
            2
        }
    }

    /**
     * Null when nothing is selected or the selection has no parentId. Otherwise it is looked up as
     * in getPortfolio.
     */
    fun getParentPortfolio(): PortfolioModel? {
        val parentId = getSelectedPortfolio()?.parentId ?: return null
        return getPortfolio(parentId)
    }

    open fun isPortfolioSwitchSupported(): Boolean {
        return supportsPortfolioSwitch
    }

    fun loadPortfolioById(portfolioId: String, isRefresh: Boolean, fetchAssetList: Boolean) {
        loadPortfolio(portfolioId, isRefresh, fetchAssetList)
    }

    // Members the loaders call (PortfolioRefreshWork/PortfolioRefreshTask, SelectPortfolioTask,
    // PortfolioStatePublisher, AssetsGroupingWork, PortfolioChartLoader, PortfolioReloadTask, ReloadInsightsJob).

    /** The profit/loss insights page of the selection (InsightsLoadJob posts it). */
    val insightsLiveData = MutableLiveData<app.portfolio.model.ProfitLossInsightsPageModel>()
    /** The insights page's title for the chosen range. */
    lateinit var dateRangeModelToInsightsTitleMapper: app.mapper.DateRangeModelToInsightsTitleMapper

    /** The page reads the whole range: a highlighted chart point no longer stands for the value (PortfolioFragmentHandler kind 1). */
    fun prepareProfitLossInsights() {
        highlightedPrice = null
    }

    /** The insights page of the selection and range shown (InsightsLoadJob). */
    suspend fun loadProfitLossInsights() = loadInsights()

    /** An amount in the user's currency with its sign (+ for a gain). */
    fun formatSignedPrice(value: Double): String = (if (value < 0) "-" else "+") + formatPrice(value)

    /** The running chart reload (PortfolioChartLoader waits for a chart the backend is still building). */
    var chartJob: Job? = null
    /** The profit/loss option a published asset list opens on, consumed by PortfolioStatePublisher. */
    var pendingSelectionId: String? = null
    /** True for the one publish after a portfolio was loaded (the list then animates its hidden state). */
    var isPortfolioLoaded = false
    /** The signed-in user whose portfolios the last full refresh loaded (the tab reloads when it changes). */
    var searchQuery: String? = null
    /** The portfolios of the last full refresh. */
    val filteredItems = MutableLiveData<List<PortfolioModel>>()

    val isAllPortfoliosSelected: Boolean get() = isAllPortfolios()

    /** The total shown over the assets: the highlighted chart point, else the selection's value. */
    val selectedValue: Double get() = getTotalPrice()

    /**
     * getSelectedPortfolio and launchPortfolioRefresh read the selection through this hook, so a
     * subclass can keep its own key apart from the saved selection.
     */
    open fun getSelectedPortfolioKey(): String? = getSelectedPortfolioId()

    /** Nothing of this selection type is cached yet (first start): a cached chart is not drawn first. */
    fun isColdMarket(): Boolean = !repository.isLoaded(getSelectionType())

    /** One portfolio loaded (from the cache unless [refresh]) and published with its chart (SelectPortfolioTask). */
    fun loadPortfolio(portfolioId: String, refresh: Boolean, isInitial: Boolean) {
        // The earlier load is cancelled first, so a slower load for a previous selection cannot
        // publish after the new one.
        loadJob?.cancel()
        loadJob = viewModelScope.launch(exceptionHandler + dispatcher.main) {
            selectPortfolio(portfolioId, refresh, isInitial)
        }
    }

    /** A portfolio still syncing: it goes to the front of its sync queue. */
    fun refreshPortfolio(portfolio: PortfolioModel) {
        // Calls startSync with force false. syncQueue then puts the currently selected id at the
        // front of the queue for this portfolio's selection type and starts syncing the front id.
        startSync(false, portfolio.selectionType)
    }

    open fun publishSelectionState(selectedPortfolio: PortfolioModel) {
        publishSelectedPortfolio(selectedPortfolio)
    }

    /** The assets and totals of the selection published again (PortfolioStatePublisher). */
    fun refreshPortfolios() {
        viewModelScope.launch(exceptionHandler + dispatcher.main) {
            PortfolioStatePublisher(this@PortfolioViewModel, true).publish()
        }
    }

    /** The selection's chart for the chosen range (PortfolioChartLoader); [isInitial] draws it without animation. */
    fun refreshAllPortfolios(isInitial: Boolean, portfolioChangeOnly: Boolean) {
        // Arguments are passed to loadChart in the order (portfolioChangeOnly, isInitial), the
        // reverse of this method's parameters.
        viewModelScope.launch(exceptionHandler + dispatcher.main) {
            loadChart(portfolioChangeOnly, isInitial)
        }
    }

    /** The personal portfolios fetched again every minute while the view model lives (PortfolioReloadTask). */
    fun startPeriodicRefresh() {
        // Returns early while a reload loop is active, so repeated calls do not stack loops. The
        // loop runs on Dispatchers.IO.
        if (refreshJob?.isActive == true) return
        refreshJob = viewModelScope.launch(exceptionHandler + Dispatchers.IO) {
            PortfolioReloadTask(this@PortfolioViewModel).run()
        }
    }

    /**
     * Same-coin assets of several portfolios as one row: counts, values and profits added up, the
     * profit percent taken over what the rows cost together.
     */
    fun portfolioAssetModelsListToSingleMapper(assets: List<PortfolioAssetModel>): PortfolioAssetModel {
        // first() throws NoSuchElementException on an empty list; onError treats that exception
        // type as a stale selection. A single row is returned unchanged.
        val first = assets.first()
        if (assets.size == 1) return first
        // Adds maps key by key, with a missing key counted as 0.0. LinkedHashMap keeps keys in
        // first-seen order.
        fun sum(maps: List<Map<String, Double>>): Map<String, Double> {
            val result = LinkedHashMap<String, Double>()
            maps.forEach { map -> map.forEach { (key, value) -> result[key] = (result[key] ?: 0.0) + value } }
            return result
        }
        // The union of profit keys over all rows, so a key that only one row has still appears in
        // the result.
        val profitKeys = assets.flatMap { it.profit.keys }.toSet()
        val profit = profitKeys.associateWith { key -> sum(assets.mapNotNull { it.profit[key] }) }
        // What each row cost: its profit over its percent; the merged percent is the profit over the sum.
        val profitPercent = profitKeys.associateWith { key ->
            val currencies = profit[key].orEmpty().keys
            currencies.associateWith { currency ->
                val cost = assets.sumOf { asset ->
                    val p = asset.profit[key]?.get(currency) ?: 0.0
                    val percent = asset.profitPercent[key]?.get(currency) ?: 0.0
                    // A row with a 0 percent has no cost that can be derived, so it adds 0 to the
                    // cost.
                    if (percent != 0.0) p / percent * 100 else 0.0
                }
                val total = profit[key]?.get(currency) ?: 0.0
                if (cost != 0.0) total / cost * 100 else 0.0
            }
        }
        // The copy keeps every other field of the first row. totalPrice is set on the copy
        // afterwards, with a null price counted as 0.0.
        return first.copy(
            count = assets.sumOf { it.count },
            profit = profit,
            profitPercent = profitPercent,
        ).apply {
            totalPrice = assets.sumOf { it.totalPrice ?: 0.0 }
        }
    }

    open fun getPlaceholderIcon(): Int? {
        return null
    }

    open fun getDisplayName(): String? {
        return if (!isAllPortfolios()) getSelectedPortfolio()?.displayName else null
    }

    /**
     * Looks among the top-level portfolios of the current selection type first, then asks the
     * repository with the same type.
     */
    fun getPortfolio(portfolioId: String): PortfolioModel? {
        return getPortfolios().firstOrNull { it.id == portfolioId }
            ?: repository.getPortfolio(portfolioId, getSelectionType())
    }

    /**
     * 0 means no icon; the separator drawable is used only for types with hasSelectionIcon.
     */
    open fun getIconRes(): Int {
        return if (getSelectionType().hasSelectionIcon()) R.drawable.separator else 0
    }

    /**
     * Returns (amount, percent) in the user's currency. The profitType codes pick the profit
     * measure: "r" realizedProfit, "ch" unrealizedProfit, "all" allProfit, and anything else,
     * including null, gives model.profit with model.profitPercent.
     */
    fun calculateProfit(profitType: String?): Pair<Double, Double> {
        fun profitAndPercent(model: PortfolioModel): Pair<Double, Double> {
            val profit = when (profitType) {
                "r" -> model.totalProfitLoss.realizedProfit
                "ch" -> model.totalProfitLoss.unrealizedProfit
                "all" -> model.totalProfitLoss.allProfit
                else -> model.profit
            }
            val profitPercent = when (profitType) {
                "r" -> model.totalProfitLoss.realizedProfitPercent
                "ch" -> model.totalProfitLoss.unrealizedProfitPercent
                "all" -> model.totalProfitLoss.allProfitPercent
                else -> model.profitPercent
            }
            val amount = amountModelByCurrencyMapper.getAmount(profit)
            val percent = amountModelByCurrencyMapper.getPercent(currencySettings.currencySymbol, profitPercent)
            return Pair(amount, percent)
        }

        val multiChainOnly = isMultiChainOnly()
        val result: Pair<Double, Double>
        // Chart mode applies when not multi-chain-only and either a chart point is highlighted, or
        // no profit type was asked for and the range is not ALL.
        if (!multiChainOnly &&
            (highlightedPrice != null || profitType == null && getDateRange() != PortfolioChartRange.ALL)
        ) {
            val startPrice = firstChartPrice
            if (startPrice != null) {
                // Change measured from the first chart point
                val start = amountModelByCurrencyMapper.getAmount(startPrice)
                // Example: a first point worth 1000 and a current value of 1100 give (100, 10.0).
                // With a highlighted point, the change runs up to that point instead.
                val change = getPriceWithoutDefi() - start
                val percent = change / start * 100
                // A start of 0 makes the percent infinite or NaN; it is reported as 0.0.
                result = Pair(change, if (!percent.isInfinite() && !percent.isNaN()) percent else 0.0)
            } else {
                // Until a chart has been published for the selection there is no start price, so
                // both values are 0.
                result = Pair(0.0, 0.0)
            }
        } else {
            val profit: Pair<Double, Double>? = if (isAllPortfolios()) {
                // With a single portfolio its own values are used, unless it is hidden from the
                // total, which gives zeros.
                if (getPortfolios().size == 1) {
                    if (getPortfolios().first().showOnTotal) {
                        profitAndPercent(getPortfolios().first())
                    } else {
                        Pair(0.0, 0.0)
                    }
                } else {
                    // With several portfolios, only those shown on the total count. Their pairs
                    // are merged by profitPercentCalculator.combine, the profit is read in the
                    // user's currency, and the percent stays 0.0 when the combined percent map is
                    // null.
                    val calculator = profitPercentCalculator
                    val visiblePortfolios = getPortfolios().filter { it.showOnTotal }
                    val currency = currencySettings.currencySymbol
                    val profits = visiblePortfolios.map { model ->
                        when (profitType) {
                            "all" -> Pair(
                                model.totalProfitLoss.allProfit,
                                model.totalProfitLoss.allProfitPercent
                            )
                            "ch" -> Pair(
                                model.totalProfitLoss.unrealizedProfit,
                                model.totalProfitLoss.unrealizedProfitPercent
                            )
                            "r" -> Pair(
                                model.totalProfitLoss.realizedProfit,
                                model.totalProfitLoss.realizedProfitPercent
                            )
                            else -> Pair(model.profit, model.profitPercent)
                        }
                    }
                    val combined = calculator.combine(profits)
                    val totalProfit = calculator.getProfit(currency, combined.first)
                    val percentMap = combined.second
                    var percent = 0.0
                    if (percentMap != null) {
                        percent = calculator.amountMapper.getPercent(currency, percentMap)
                    }
                    Pair(totalProfit, percent)
                }
            } else {
                getSelectedPortfolio()?.let { profitAndPercent(it) }
            }
            // No selected portfolio gives (0, 0).
            result = profit ?: Pair(0.0, 0.0)
        }
        return result
    }

    /**
     * Final, so subclasses cannot change it. Outside auto-sync, a NoSuchElementException clears
     * one level of the saved selection and reloads: the sub-portfolio id if one is saved,
     * otherwise the portfolio id. Repeated failures therefore fall back from sub-portfolio to
     * portfolio to all portfolios. Other errors are not handled here.
     */
    final override fun onError(throwable: Throwable) {
        if (throwable is NoSuchElementException && !autoSyncFlag) {
            if (AppPreferences.getPortfolioSelectionIdLastPortfolio() != null) {
                AppPreferences.setPortfolioSelectionIdLastPortfolio(null)
            } else {
                AppPreferences.setPortfolioSelectionId(null)
            }
            refreshData(false)
        }
    }

    fun getTabIndex(): Int {
        // The inverse of selectTab. A tab the selection no longer supports maps to 0 (assets).
        // Example: NFT with DeFi support gives 3.
        return when (selectedTab) {
            PortfolioTabModel.DEFI -> if (hasDefiSupport()) 1 else 0
            PortfolioTabModel.NFT -> if (hasNftSupport()) {
                if (hasDefiSupport()) 3 else 2
            } else {
                0
            }
            PortfolioTabModel.HISTORY -> if (hasDefiSupport()) 2 else 1
            PortfolioTabModel.OPEN_POSITIONS -> if (hasOpenPositions()) getOpenPositionsTabIndex() else 0
            PortfolioTabModel.OPEN_ORDERS -> if (hasOpenOrders()) getOpenOrdersTabIndex() else 0
            PortfolioTabModel.DISCOVER -> if (hasDiscoverSupport()) getDiscoverTabIndex() else 0
            else -> 0
        }
    }

    open fun getDateRange(): PortfolioChartRange {
        // When no range has been saved, the stored int defaults to 1, which is passed to
        // PortfolioChartRange.fromValue.
        return PortfolioChartRange.fromValue(AppPreferences.preferences.getInt(PREF_PORTFOLIO_DATE_RANGE, 1))
    }

    fun initPlaceholders() {
        // Four shimmer placeholders stand in the action row until publishActions posts the real
        // buttons.
        actionsData.postValue(
            listOf(
                ShimmerItem(0.461f),
                ShimmerItem(0.461f),
                ShimmerItem(0.461f),
                ShimmerItem(0.9f)
            )
        )
    }

    /**
     * The saved sub-portfolio id wins over the saved portfolio id. Null means all portfolios,
     * which is what isAllPortfolios checks.
     */
    open fun getSelectedPortfolioId(): String? {
        return if (autoSyncFlag) {
            pendingPortfolioId
        } else {
            AppPreferences.getPortfolioSelectionIdLastPortfolio() ?: AppPreferences.getPortfolioSelectionId()
        }
    }

    /**
     * Builds the action row. Each PortfolioActions entry is a Triple of (title string resource,
     * icon, action type). Candidates depend on the selection type and on what the given portfolios
     * support. At most three are shown, then MORE is added for non-external types. The buttons are
     * posted to actionsData.
     */
    fun publishActions(portfolios: List<PortfolioModel>, selectedAction: PortfolioActionType?) {
        val actions = actionsData
        selectionTypeToActionTypeMapper // throws when the mapper has not been injected
        val type = getSelectionType()
        val allPortfolios = isAllPortfolios()
        // Exhaustive over the four selection types. Within each list, the candidate order decides
        // which actions survive take(3).
        val available: List<Triple<Int, Int, PortfolioActionType>> = when (type) {
            PortfolioSelectionType.MY_PORTFOLIOS -> {
                val list = ArrayList<Triple<Int, Int, PortfolioActionType>>()
                // Deposit is offered for a multi-chain wallet, for a portfolio that supports
                // deposits, or for a non-custom parent with any sub-portfolio that supports
                // deposits.
                if (portfolios.any { model ->
                        model.isMultiChain && model.isWallet() ||
                            model.depositSupported ||
                            !model.customParent && model.subPortfolios?.any { it.depositSupported } == true
                    }
                ) {
                    list.add(PortfolioActions.DEPOSIT)
                }
                if (portfolios.any { it.swapSupported }) {
                    list.add(PortfolioActions.SWAP)
                }
                if (!allPortfolios && portfolios.any { it.alertsSupported }) {
                    list.add(PortfolioActions.ALERTS)
                }
                if (portfolios.any { it.earnSupported }) {
                    list.add(PortfolioActions.EARN)
                }
                if (!allPortfolios && portfolios.any { it.type == PortfolioType.MANUAL && !it.isWallet() }) {
                    list.add(PortfolioActions.ADD_TRANSACTION)
                }
                list.add(PortfolioActions.SHARE)
                list.add(PortfolioActions.ANALYTICS)
                list.add(PortfolioActions.EDIT)
                list
            }
            PortfolioSelectionType.WATCHLIST -> {
                val list = ArrayList<Triple<Int, Int, PortfolioActionType>>()
                if (!allPortfolios && portfolios.any { it.alertsSupported }) {
                    list.add(PortfolioActions.ALERTS)
                }
                if (!allPortfolios && portfolios.any { it.type == PortfolioType.MANUAL && !it.isWallet() }) {
                    list.add(PortfolioActions.ADD_TRANSACTION)
                }
                list.add(PortfolioActions.ANALYTICS)
                list.add(PortfolioActions.EDIT)
                list
            }
            PortfolioSelectionType.EXPLORER -> listOf(PortfolioActions.ADD_TO_WATCHLIST, PortfolioActions.ANALYTICS)
            PortfolioSelectionType.SHARED_PORTFOLIO -> listOf(PortfolioActions.SHARE, PortfolioActions.ANALYTICS)
        }
        // Example: a manual non-wallet portfolio with no deposit, swap, alerts or earn gives
        // ADD_TRANSACTION, SHARE, ANALYTICS. Three shown with ADD_TRANSACTION among them drops the
        // last, leaving ADD_TRANSACTION, SHARE and then MORE.
        val shown = available.take(3).toMutableList()
        if (shown.contains(PortfolioActions.ADD_TRANSACTION) && shown.size == 3) {
            shown.removeAt(shown.size - 1)
        }
        if (!type.isExternal()) {
            shown.add(PortfolioActions.MORE)
        }
        val items = shown.map { action ->
            val mapper = portfoliosActionModelMapper
            val disabledAction = if (isSwapDisabled) SwapAction else null
            val actionType = action.third
            val title: String
            val firstSize: Int
            val secondSize: Int
            val margin: Int
            // The MORE button has no title and uses sizes 14/14 with no margin. Every other button
            // uses its string title with 8/12 and margin 4.
            if (actionType == MoreActionType) {
                title = ""
                firstSize = 14
                secondSize = 14
                margin = 0
            } else {
                title = mapper.stringProvider.getString(action.first)
                firstSize = 8
                secondSize = 12
                margin = 4
            }
            // A button is disabled when it is the currently selected action or the disabled swap.
            // Disabled buttons draw at alpha 0.5, and the last argument marks the selected one.
            val enabled = actionType != selectedAction && actionType != disabledAction
            PortfoliosActionModel(
                title,
                action.second,
                firstSize,
                secondSize,
                margin,
                actionType,
                enabled,
                if (enabled) 1.0f else 0.5f,
                selectedAction == actionType
            )
        }
        actions.postValue(items)
    }

    /**
     * For a sub-portfolio whose parent is multi-chain, this returns the parent's id. For other
     * sub-portfolios and top-level selections it returns the selected id. publishPortfolioList
     * uses it to mark which row in the list is selected.
     */
    fun getOwnerPortfolioId(): String? {
        val selected = getSelectedPortfolio()
        if (selected != null && selected.isSubPortfolio()) {
            val parentId = getSelectedPortfolio()?.parentId
            if (parentId != null) {
                val parent = getPortfolio(parentId)
                val ownerId = if (parent == null) {
                    null
                } else if (parent.isMultiChain) {
                    parentId
                } else {
                    getSelectedPortfolioId()
                }
                if (ownerId != null) {
                    return ownerId
                }
            }
        }
        return getSelectedPortfolioId()
    }

    /**
     * Maps the type stored in AppPreferences through PortfolioSelectionType.fromType.
     */
    open fun getSelectionType(): PortfolioSelectionType {
        return PortfolioSelectionType.fromType(AppPreferences.getPortfolioSelectionType())
    }

    /**
     * Posts only outside auto-sync and only when a goal model exists with a userGoal or a
     * lorreVik. It is measured against getPortfoliosTotalPrice.
     */
    fun publishGoalInfo(isPlaceholder: Boolean) {
        if (!autoSyncFlag) {
            val goal = userGoalModel
            if (goal != null && (goal.userGoal != null || goal.lorreVik != null)) {
                val goalInfo = goalInfoModelMapper.map(
                    getPortfoliosTotalPrice(), goal, isPlaceholder, isUnlimitedAccess()
                )
                goalInfoData.postValue(goalInfo)
            }
        }
    }

    open fun isNetworkSelectionSupported(): Boolean {
        return supportsNetworkSelection
    }

    /**
     * When network selection is unsupported, it posts null and leaves selectionItems as they were.
     * Otherwise the rows are the multi-chain portfolio itself followed by its sub-portfolios, with
     * subs marked hasNoWallet when the parent has no walletAddress. It posts the row marked
     * selected, or the first row.
     */
    fun publishChainSelections(result: PortfolioModel, force: Boolean) {
        val supported = isNetworkSelectionSupported()
        val selectionData = networkSelectionData
        if (!supported) {
            selectionData.postValue(null)
            return
        }
        val items = selectionItems
        items.clear()
        items.add(
            portfolioModelToPortfolioSelectionModelMapper.map(
                result,
                getSelectedPortfolioId(),
                isUnlimitedAccess = isUnlimitedAccess(),
                isNetworkSelection = true
            )
        )
        result.subPortfolios?.let { subPortfolios ->
            items.addAll(subPortfolios.map {
                portfolioModelToPortfolioSelectionModelMapper.map(
                    it,
                    getSelectedPortfolioId(),
                    isUnlimitedAccess = isUnlimitedAccess(),
                    isNetworkSelection = true,
                    hasNoWallet = result.walletAddress == null
                )
            })
        }
        val selected = items.firstOrNull { it.selected }
        selectionData.postValue(selected ?: items.firstOrNull())
        // Only a forced publish sends the portfolio_selected event, with the blockchain, parent
        // connection id and lower-cased type.
        if (force) {
            val blockchain = getSelectedBlockchain()
            val connectionId = getParentPortfolio()?.connectionModel?.id
            val type = getSelectionType().name.lowercase(Locale.ROOT)
            AnalyticsTracker.dispatchEvent("portfolio_selected", false, true, false, AnalyticsParam("source", "portfolio"),
                AnalyticsParam("blockchain", blockchain), AnalyticsParam("connection_id", connectionId), AnalyticsParam("type", type))
        }
    }

    open fun isSyncQueueSupported(): Boolean {
        return supportsSyncQueue
    }

    /**
     * Rows are marked against getOwnerPortfolioId. The all-portfolios row is inserted at index 0
     * only when supported and when there is at least one portfolio.
     */
    open fun publishPortfolioList(portfolios: List<PortfolioModel>) {
        val list = portfolios
            .map { portfolioModelToPortfolioSelectionModelMapper.map(it, getOwnerPortfolioId()) }
            .toMutableList()
        if (isAllPortfoliosItemSupported() && portfolios.isNotEmpty()) {
            list.add(
                0,
                portfolioModelToPortfolioSelectionModelMapper.mapAllPortfolios(
                    getOwnerPortfolioId(),
                    selectionType = getSelectionType()
                )
            )
        }
        portfolioSelectionsData.postValue(list)
    }

    /**
     * The highlighted chart point wins. Otherwise it is the sum over visible portfolios in
     * all-portfolios mode, or the selected portfolio's price, with 0.0 when nothing is selected.
     */
    fun getTotalPrice(): Double {
        val price = highlightedPrice
        return if (price != null) {
            amountModelByCurrencyMapper.getAmount(price)
        } else if (isAllPortfolios()) {
            getPortfoliosTotalPrice()
        } else {
            val model = getSelectedPortfolio()
            if (model != null) amountModelByCurrencyMapper.getAmount(model.price) else 0.0
        }
    }

    /**
     * Launched on Dispatchers.Main. The defaults give a non-pull refresh that fetches the asset
     * list, treats the time frame as changed and keeps the currency.
     */
    fun refreshData(
        isRefresh: Boolean = false,
        fetchAssetList: Boolean = true,
        timeFrameChange: Boolean = true,
        currencyChange: Boolean = false
    ) {
        dispatcher // throws when the dispatcher has not been injected
        viewModelScope.launch(Dispatchers.Main + exceptionHandler) {
            // The chart shows its loading state on a new time frame; the rest reloads as PortfolioRefreshWork says.
            PortfolioRefreshWork(timeFrameChange, this@PortfolioViewModel, fetchAssetList, isRefresh, currencyChange).run()
        }
    }

    /**
     * Only portfolios with showOnTotal count. Each price map is converted by
     * amountModelByCurrencyMapper before summing.
     */
    fun getPortfoliosTotalPrice(): Double {
        return getPortfolios()
            .filter { it.showOnTotal }
            .sumOf { amountModelByCurrencyMapper.getAmount(it.price) }
    }

    /** The total the goal sheet measures the goal against (PortfolioFragmentHandler kind 6). */
    val totalValue: Double get() = getPortfoliosTotalPrice()

    /**
     * Same selection rule as getPortfoliosTotalPrice, over priceOnlyDefi. A missing selection
     * gives the amount of an empty map.
     */
    fun getDefiPrice(): Double {
        return if (isAllPortfolios()) {
            getPortfolios()
                .filter { it.showOnTotal }
                .sumOf { amountModelByCurrencyMapper.getAmount(it.priceOnlyDefi) }
        } else {
            amountModelByCurrencyMapper.getAmount(getSelectedPortfolio()?.priceOnlyDefi ?: emptyMap())
        }
    }

    /**
     * Failures of the poller are swallowed by an empty handler, so they do not reach onError. It
     * runs on Dispatchers.IO.
     */
    fun syncPortfolios(type: PortfolioSelectionType) {
        val handler = CoroutineExceptionHandler { _, _ -> }
        dispatcher // throws when the dispatcher has not been injected
        viewModelScope.launch(handler + Dispatchers.IO) {
            PortfolioSyncPoller2(this@PortfolioViewModel, type).poll()
        }
    }

    /**
     * Like getTotalPrice, but over priceWithoutDefi; a highlighted chart point still wins.
     */
    fun getPriceWithoutDefi(): Double {
        val price = highlightedPrice
        return if (price != null) {
            amountModelByCurrencyMapper.getAmount(price)
        } else if (isAllPortfolios()) {
            getPortfolios()
                .filter { it.showOnTotal }
                .sumOf { amountModelByCurrencyMapper.getAmount(it.priceWithoutDefi) }
        } else {
            amountModelByCurrencyMapper.getAmount(getSelectedPortfolio()?.priceWithoutDefi ?: emptyMap())
        }
    }

    open fun shouldRefresh(isRefresh: Boolean, fetchAssetList: Boolean): Boolean {
        return true
    }

    /**
     * Network rows are published for a multi-chain wallet itself, or for a sub-portfolio whose
     * parent is multi-chain. Any other selection posts nothing.
     */
    fun publishChainPortfolios(force: Boolean) {
        val selected = getSelectedPortfolio() ?: return
        if (selected.isWallet() && selected.isMultiChain) {
            publishChainSelections(selected, force)
        } else if (selected.isSubPortfolio()) {
            // The !! throws if a portfolio reported as a sub-portfolio has no parentId.
            val parentId = selected.parentId!!
            val parent = getPortfolio(parentId)
            if (parent != null && parent.isMultiChain) {
                publishChainSelections(parent, force)
            }
        }
    }

    open fun getUnlimitedAccessType(): String {
        return AppPreferences.getUnlimitedAccessType()
    }

    /**
     * The list is republished first. The header then shows a non-multi-chain sub-portfolio as
     * itself, a multi-chain sub-portfolio as its parent (when the parent is found), and any other
     * portfolio as itself.
     */
    open fun publishSelectedPortfolio(selectedPortfolio: PortfolioModel) {
        publishPortfolioList(getPortfolios())
        val selection = if (selectedPortfolio.isSubPortfolio()) {
            val parentId = selectedPortfolio.parentId
            if (parentId != null) {
                val parentPortfolio = getPortfolio(parentId)
                val chosen = if (parentPortfolio != null) {
                    if (!selectedPortfolio.isMultiChain) selectedPortfolio else parentPortfolio
                } else {
                    null
                }
                chosen ?: selectedPortfolio
            } else {
                selectedPortfolio
            }
        } else {
            selectedPortfolio
        }
        selectedPortfolioData.postValue(
            portfolioModelToPortfolioSelectionModelMapper.map(selection, getSelectedPortfolioId())
        )
    }

    /** The portfolios of the selection type with their sub-portfolios, each after its parent. */
    fun getAllPortfoliosFlat(): List<PortfolioModel> = getPortfolios().flatMap { listOf(it) + it.subPortfolios.orEmpty() }

    /**
     * Converts the cached entities of the current selection type on every call. Methods that call
     * it several times work on separate conversions.
     */
    fun getPortfolios(): List<PortfolioModel> {
        val cache = repository
        val type = getSelectionType()
        return cache.toPortfolioModels(cache.getPortfolioEntities(type).values)
    }

    /**
     * Returns the cached chart for the selected id, keyed "all_charts_id" in all-portfolios mode,
     * for the current range, or null. It clears isGenerating on the cached object itself. The
     * continuation resumes at once, so nothing is awaited.
     */
    suspend fun getCachedChartData(): ChartDataModel? {
        val chartRepository = this.chartRepository
        val portfolioId = getSelectedPortfolioId()
        val dateRange = getDateRange()
        return suspendCoroutine { continuation ->
            val key = portfolioId ?: "all_charts_id"
            var chart: ChartDataModel? = null
            val charts = chartRepository.charts[key]
            if (charts != null) {
                val cached = charts[dateRange]
                if (cached != null) {
                    cached.isGenerating = false
                    chart = cached
                }
            }
            continuation.resume(chart)
        }
    }

    fun refreshChart(isRefresh: Boolean, fetchAssetList: Boolean) {
        dispatcher // throws when the dispatcher has not been injected
        viewModelScope.launch(exceptionHandler + Dispatchers.Main) {
        }
    }

    override fun onCleared() {
        // Cancels the load, periodic refresh and goal jobs before the base class clears.
        loadJob?.cancel()
        refreshJob?.cancel()
        goalJob?.cancel()
        super.onCleared()
    }

    open fun isAllPortfolios(): Boolean {
        return getSelectedPortfolioId() == null
    }

    open fun onDataUpdated() {}

    /**
     * Each top-level portfolio followed by its sub-portfolios, the same order as
     * getAllPortfoliosFlat, returned as an ArrayList.
     */
    fun getAllPortfolios(): ArrayList<PortfolioModel> {
        val list = ArrayList<PortfolioModel>()
        getPortfolios().forEach {
            list.add(it)
            it.subPortfolios?.let { subPortfolios ->
                list.addAll(subPortfolios)
            }
        }
        return list
    }

    fun onAlertSettingsClicked() {
        // Personal selection types report the source "personal"; every other type reports
        // "watchlist".
        val source = if (getSelectionType().isPersonal()) "personal" else "watchlist"
        AnalyticsTracker.dispatchEvent("alert_settings_clicked", false, true, false, AnalyticsParam("source", source))
        alertSettingsData.postValue(Pair(getSelectedPortfolio()?.id, getSelectedPortfolio()?.selectionType))
    }

    // What the page's more sheet (PortfolioFragmentHandler kind 27, PortfolioFragmentAction kind 14) reads
    /** The alerts row: the selected portfolio's alert settings posted, as the page's alerts action posts them. */
    fun publishAlertSettings() = onAlertSettingsClicked()
    /** A page standing on one portfolio of its own (it can't switch, as the explorer's): no goal is offered there. */
    val isStandalone: Boolean get() = !isPortfolioSwitchSupported()

    open fun openFilterSearch() {
        filterSearchData.postValue(Unit)
    }

    open fun isUnlimitedAccess(): Boolean {
        // Requires both AppPreferences flags: access granted and access enabled.
        return AppPreferences.hasUnlimitedAccess() && AppPreferences.isUnlimitedAccessEnabled()
    }

    /**
     * Outside auto-sync, this writes a pending choice that differs from the saved one. A
     * sub-portfolio is stored as parent id plus its own id, and a top-level portfolio as its id
     * alone. An id not found among the portfolios clears both ids and the type, which means all
     * portfolios.
     */
    fun persistPendingSelection() {
        if (!autoSyncFlag) {
            val pendingId = pendingPortfolioId
            if (pendingId != null && pendingId != getSelectedPortfolioId()) {
                val model = getAllPortfolios().firstOrNull { it.id == pendingPortfolioId }
                val parentId: String?
                val id: String?
                if (model != null) {
                    if (model.parentId != null) {
                        parentId = model.parentId
                        id = model.id
                    } else {
                        parentId = model.id
                        id = null
                    }
                } else {
                    parentId = null
                    id = null
                }
                AppPreferences.setPortfolioSelectionId(parentId)
                AppPreferences.setPortfolioSelectionIdLastPortfolio(id)
                AppPreferences.setPortfolioSelectionType(model?.selectionType?.type)
                pendingPortfolioId = null
            }
        }
    }

    fun selectTab(position: Int) {
        // The inverse of getTabIndex. Example: with DeFi but no NFT, position 2 gives HISTORY. Any
        // position that matches no supported tab gives ASSETS.
        selectedTab = if (hasDefiSupport() && position == 1) {
            PortfolioTabModel.DEFI
        } else if (hasNftSupport() && (if (hasDefiSupport()) 3 else 2) == position) {
            PortfolioTabModel.NFT
        } else if (position == (if (hasDefiSupport()) 2 else 1)) {
            PortfolioTabModel.HISTORY
        } else if (hasOpenPositions() && position == getOpenPositionsTabIndex()) {
            PortfolioTabModel.OPEN_POSITIONS
        } else if (hasOpenOrders() && getOpenOrdersTabIndex() == position) {
            PortfolioTabModel.OPEN_ORDERS
        } else if (hasDiscoverSupport() && getDiscoverTabIndex() == position) {
            PortfolioTabModel.DISCOVER
        } else {
            PortfolioTabModel.ASSETS
        }
    }

    /**
     * Resolved through the open key hook and the current selection type.
     */
    fun getSelectedPortfolio(): PortfolioModel? {
        // The key: the saved selection, or the explorer's own (ExplorerViewModel keeps it apart from the tab's).
        return repository.getPortfolio(getSelectedPortfolioKey(), getSelectionType())
    }

    open fun saveSelection(portfolioSelectionModel: PortfolioSelectionModel) {
        // In auto-sync mode only the pending id changes, and the "all" row becomes null.
        // Otherwise, the all-assets row clears both saved ids, a sub-portfolio saves parent plus
        // its own id, and a top-level portfolio saves its id. The type is saved in every
        // non-auto-sync case.
        if (autoSyncFlag) {
            pendingPortfolioId = if (portfolioSelectionModel.id != "all") portfolioSelectionModel.id else null
        } else {
            var portfolioId: String? = null
            val subPortfolioId: String?
            if (portfolioSelectionModel.allAssets) {
                subPortfolioId = null
            } else if (portfolioSelectionModel.parentId != null) {
                portfolioId = portfolioSelectionModel.parentId
                subPortfolioId = portfolioSelectionModel.id
            } else {
                portfolioId = portfolioSelectionModel.id
                subPortfolioId = null
            }
            AppPreferences.setPortfolioSelectionId(portfolioId)
            AppPreferences.setPortfolioSelectionIdLastPortfolio(subPortfolioId)
            AppPreferences.setPortfolioSelectionType(portfolioSelectionModel.selectionType.type)
        }
    }

    open fun isDefiLocked(): Boolean {
        // DeFi is locked for users without unlimited access only when the selection actually holds
        // DeFi value.
        return !isUnlimitedAccess() && hasPositiveDefiValue()
    }

    /** The selection holds DeFi value (none in the explorer). */
    open fun hasPositiveDefiValue(): Boolean = getDefiPrice() > 0.0

    fun hasDefiSupport(): Boolean {
        if (isAllPortfolios()) {
            val list = getPortfolios()
            if (list.isNotEmpty()) {
                return list.any { it.defiSupported }
            }
        } else {
            if (getSelectedPortfolio()?.defiSupported == true) {
                return true
            }
        }
        return false
    }

    open fun onTimeRangeChanged(frame: Int) {
        // Only stores the range; any chart reload is left to the caller.
        saveDateRange(frame)
    }

    /** The chosen chart range kept for the next start (the explorer keeps its own). */
    open fun saveDateRange(dateRange: Int) {
        AppPreferences.preferences.edit().putInt(PREF_PORTFOLIO_DATE_RANGE, dateRange).apply()
    }

    fun hasDiscoverSupport(): Boolean {
        if (isAllPortfolios()) {
            val list = getPortfolios()
            if (list.isNotEmpty()) {
                return list.any { it.discoverSupported }
            }
        } else {
            if (getSelectedPortfolio()?.discoverSupported == true) {
                return true
            }
        }
        return false
    }

    fun selectPortfolio(portfolioSelection: PortfolioSelectionModel, force: Boolean) {
        val typeChanged: Boolean
        // The type is compared before saveSelection, because getSelectionType reads the saved type
        // afterwards. The loading chart is posted only when leaving an all-portfolios view of
        // another type.
        if (getSelectionType() != portfolioSelection.selectionType) {
            if (isAllPortfolios()) {
                chartData.postValue(PortfolioChartData(ChartState.LOADING, getDateRange()))
            }
            typeChanged = true
        } else {
            typeChanged = false
        }
        // Order matters: the selection is saved first, so every step after it reads the new
        // selection from AppPreferences.
        saveSelection(portfolioSelection)
        publishChainPortfolios(force)
        refreshSelection()
        getSelectedPortfolio()?.let {
            publishActions(listOf(it), null)
        }
        // Runs a pull refresh without refetching the asset list and without a time-frame change. A
        // changed type is passed as currencyChange.
        refreshData(true, false, false, typeChanged)
    }

    /**
     * Example: NFT support without DeFi gives a base of 3; with open orders and open positions,
     * DISCOVER is at 5.
     */
    fun getDiscoverTabIndex(): Int {
        val baseCount = if (hasNftSupport() && hasDefiSupport()) {
            4
        } else if (hasNftSupport() && !hasDefiSupport() || !hasNftSupport() && hasDefiSupport()) {
            3
        } else {
            2
        }
        val withOrders = (if (hasOpenOrders()) 1 else 0) + baseCount
        return (if (hasOpenPositions()) 1 else 0) + withOrders
    }

    fun startSync(force: Boolean, type: PortfolioSelectionType?) {
        // A null type syncs both queues. WATCHLIST and every other non-personal type share the
        // watchlist queue.
        if (isSyncQueueSupported()) {
            if (type != null) {
                val queue = when (type) {
                    PortfolioSelectionType.MY_PORTFOLIOS -> myPortfoliosSyncingQueue
                    else -> watchlistSyncingQueue
                }
                syncQueue(force, queue, type)
            } else {
                syncQueue(force, myPortfoliosSyncingQueue, PortfolioSelectionType.MY_PORTFOLIOS)
                syncQueue(force, watchlistSyncingQueue, PortfolioSelectionType.WATCHLIST)
            }
        }
    }

    /**
     * Forced: the queue is rebuilt from the cache's entities marked isSyncing and the poller is
     * started. Not forced: the selected id moves to the front, or is appended at the end when
     * absent. Then the front id, if any, is removed and synced. Example: [a, b, c] with c selected
     * becomes [c, a, b], c is synced and [a, b] is left.
     */
    fun syncQueue(force: Boolean, queue: MutableList<String>, type: PortfolioSelectionType) {
        if (force) {
            queue.clear()
            val syncingIds = repository.getPortfolioEntities(type).values
                .filter { it.isSyncing == true }
                .map { it.id }
            queue.addAll(syncingIds)
            syncPortfolios(type)
        } else {
            // The selected portfolio moves to the front of the queue
            val selectedId = getSelectedPortfolioId()
            if (selectedId != null) {
                if (queue.contains(selectedId)) {
                    queue.remove(selectedId)
                    queue.add(0, selectedId)
                } else {
                    queue.add(selectedId)
                }
            }
        }
        if (queue.size > 0) {
            syncPortfolio(queue.removeAt(0), queue, type)
        }
    }

    /** Whether the selection lists transactions (the explorer's wallet does not). */
    open fun isTransactionsSupported(): Boolean = true

    /** Whether the goal card may show (not in the explorer). */
    open val isGoalsFeatureEnabled: Boolean
        get() = true

    /** The explorer's add-to-watchlist (ExplorerViewModel); nothing for the tab. */
    open fun resetState() {}

    /** Set by the explorer's PortfolioWalletLookup: the wallet looked up is already among the watchlist's. */
    var isAddActionEnabled = false

    /** A load or add of the explorer's portfolio failed (PortfolioLoadExceptionHandler). */
    var hasError = false

    /** Set once the explorer's wallet was added to the watchlist (ExplorerToastCoroutine). */
    var explorerPortfolioAdded = false

    /** The toast text and the new portfolio's id after the explorer's wallet was added to the watchlist. */
    val changePortfolioToastEvent = MutableLiveData<Pair<String, String>>()

    /** The text of that toast (the explorer's page makes it). */
    lateinit var portfolioSelectionTypeToChangeToastTextMapper: app.mapper.PortfolioSelectionTypeToChangeToastTextMapper

    /** A portfolio's row state by its key (PortfolioLoadingItem while its work runs, null when done). */
    val portfolioItemStateData = MutableLiveData<Pair<String, Any?>>()

    /**
     * Posts the pair on the main thread; null state marks the row's work as done.
     */
    fun setPortfolioItemState(key: String, state: Any?) = portfolioItemStateData.postValue(key to state)

    /** Work for the screen started (the explorer's add-to-watchlist). */
    fun showProgress() = mutableLoading.postValue(true)

    /**
     * A portfolio just fetched (the explorer's PortfolioWalletLookup): it becomes the selection when there is none and
     * is published as SelectPortfolioTask publishes a loaded one (header, chains, actions, coins, chart).
     */
    fun launchPortfolioRefresh(model: PortfolioModel, isRefresh: Boolean, isInitial: Boolean) {
        // The fetched portfolio becomes the saved selection only when no key is set yet. It is
        // then applied with whatever chart is cached for the current selection and range.
        if (getSelectedPortfolioKey() == null) saveSelection(portfolioModelToPortfolioSelectionModelMapper.map(model, null))
        viewModelScope.launch(exceptionHandler + dispatcher.main) {
            applyPortfolio(this@PortfolioViewModel, isRefresh, getCachedChartData(), model)
        }
    }

    // What PortfolioActivityResultHandler reads
    /** The selection type a screen opened from the page restored (PortfolioActivityResultHandler's other kinds). */
    val selectionTypeLiveData = MutableLiveData<PortfolioSelectionType>()
    /** The totals drawn again after the portfolios or the selected type changed on another screen. */
    fun refreshTotals(allPortfolios: Boolean) = refreshData(isRefresh = true, timeFrameChange = allPortfolios)
    // What the page's pager set-up (ScreenActionSupplier kind 8) reads
    /** The page's content pager has its tabs (set once the tab row is attached). */
    var isViewPagerInitialized = false
    /** The content page the pager shows becomes the selected tab (the index as selectTab counts it). */
    fun onPortfolioPageSelected(position: Int) = selectTab(position)
    /**
     * Posts to mutableLoading, the same field showProgress sets to true.
     */
    fun setLoading(loading: Boolean) = mutableLoading.postValue(loading)
    /** The manual-add button is offered where the tab click shows it: a manual portfolio's history tab. */
    fun canAddManualPortfolio() = isHistoryTab()

    companion object {
        // Shared by getDateRange and saveDateRange, so both read and write the same stored int.
        private const val PREF_PORTFOLIO_DATE_RANGE = "PREF_PORTFOLIO_DATE_RANGE"

        @JvmStatic
        fun showUserGoal(value: Boolean) {
            // commit writes synchronously before the analytics event is sent, so the flag is
            // stored when goal_opened or goal_hidden is reported.
            AppPreferences.preferences.edit().putBoolean("KEY_SHOW_USER_GOAL", value).commit()
            if (value) {
                AnalyticsTracker.dispatchEvent("goal_opened")
            } else {
                AnalyticsTracker.dispatchEvent("goal_hidden")
            }
        }
    }
}
