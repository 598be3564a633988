package app.callbacks2

import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.models.PriveLia
import com.fenmetix.crypto.models_kt.ExchangePrice
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import app.holders.BaseViewModel
import app.holders.CurrencySettings
import app.holders.DispatcherProvider
import app.holders.StringProvider
import app.labels.CoinLabels
import app.mapping.CreateOrEditAlertModelMapper
import mappers.FragmentHost
import history.SearchHistoryStore
import app.market.BarChartMapper
import app.portfolio2.PortfolioCache
import app.coins.dto.CurrencyModel
import app.analytics.AppPreferences
import app.holdings.CoinBalanceModel
import app.labels.OverviewMapper
import app.portfoliofilter.SelectedPortfolioFilter
import usergoal.LorreVikRepository
import app.data.PortfolioDataSource
import app.repository.AlertRepository
import app.tracking.EventTracker
import com.fenmetix.crypto.util.CoinUtils
import app.compat.ImagePicker
import app.ui.common.CurrencyFormatter
import chart.model.CoinChartModel
import chart.model.ChartPeriod
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.MutableLiveData
import com.fenmetix.crypto.R
import api.ApiClient as ChartApi
import com.fenmetix.crypto.Constants
import chart.model.ChartType
import chart.model.LoadState
import com.github.mikephil.charting.data.Entry
import net.api.ApiClient
import net.api.ResponseCallback
import org.json.JSONObject
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import java.math.BigInteger

class CoinDetailViewModel(
    val gson: com.google.gson.Gson,
    private val fragmentHost: FragmentHost,
    private val dispatcher: DispatcherProvider,
    val stringResource: StringProvider,
    val goalRepository: LorreVikRepository,
    val currencySettings: CurrencySettings,
    private val searchHistoryStore: SearchHistoryStore,
    private val portfolioDataSource: PortfolioDataSource,
    private val coinLabels: CoinLabels,
    val portfoliosRepository: PortfolioCache,
    private val alertRepository: AlertRepository,
    private val overviewMapper: OverviewMapper,
    private val createOrEditAlertModelMapper: CreateOrEditAlertModelMapper,
    private val barChartMapper: BarChartMapper,
    val eventTracker: EventTracker,
    private val coinUtils: CoinUtils,
    private val imagePicker: ImagePicker
) : BaseViewModel() {
    companion object {
        /** The backend's range of a chart period (1h asks for the day's chart). */
        fun rangeOf(period: ChartPeriod): Constants.DateRange = when (period) {
            ChartPeriod.ONE_HOUR, ChartPeriod.ONE_DAY -> Constants.DateRange.TODAY
            ChartPeriod.ONE_WEEK -> Constants.DateRange.ONE_WEEK
            ChartPeriod.ONE_MONTH -> Constants.DateRange.ONE_MONTH
            ChartPeriod.THREE_MONTHS -> Constants.DateRange.THREE_MONTH
            ChartPeriod.ONE_YEAR -> Constants.DateRange.ONE_YEAR
            ChartPeriod.ALL -> Constants.DateRange.ALL
        }

        /**
         * The coin's latest news below the overview (v2/news?coinId=, the news tab's request), loaded once when
         * the section scrolls into view (CoinOverviewScrollListener); a load running or done is not repeated.
         */
        fun loadNews(vm: CoinDetailViewModel) {
            if (vm.newsLoading || vm.newsState.value != null) return
            vm.newsLoading = true
            com.fenmetix.crypto.server.RequestManager.getInstance().getCoinNews(vm.coin.identifier, "all", 0, NEWS_ROWS,
                object : com.fenmetix.crypto.server.RequestManager.OnStringResponse() {
                    override fun onResponse(response: String) {
                        val rows = org.json.JSONArray(response)
                        vm.newsState.value = (0 until rows.length()).map { i ->
                            com.fenmetix.crypto.models.News().apply { parseJson(rows.getJSONObject(i)) }
                        }
                        vm.newsLoading = false
                    }

                    override fun onError(message: String?) {
                        vm.newsLoading = false
                        vm.toastState.value = message
                    }
                })
        }

        /** News rows the overview shows. */
        const val NEWS_ROWS = 3

        private fun reloadWithCurrencySymbol(vm: CoinDetailViewModel) {
            vm.refreshForCurrency(vm.currencySettings.getCurrencySymbol(), false)

        }

        /**
         * Truncates toward zero before grouping, so 1234.9 becomes "1,234" in the grouped format;
         * exactly zero shows "-".
         */
        fun formatWholeNumber(d1: Double): String {
            if (d1 == 0.0) return "-"
            val bi = java.math.BigInteger.valueOf(d1.toLong())
            return CurrencyFormatter.formatGrouped(bi.toString())!!
        }
    }

    lateinit var coin: Coin
    /** The coin once set; null before (CoinOverviewActionHandler kind 3 sets nothing up until then). */
    val currentCoin: Coin? get() = if (this::coin.isInitialized) coin else null

    /** The coin's underlying tokens (v4/coins/underlying, ResponseCallback kind 0). */
    val underlyingTokens = MutableLiveData<List<com.fenmetix.crypto.models_kt.UnderlyingToken>?>()

    private var selectedCurrencyCode: String? = null
    var priveLia: PriveLia? = null
    var exchangePrice: ExchangePrice? = null

    var loadJob: Job? = null

    private var amount: Double = 0.0
    var holdingsByCurrency: Map<String, Double>? = null
    private var quantity: Int = 0

    var hasLoaded = false

    /** The coin's latest news (loadNews); null until loaded. */
    val newsState = MutableLiveData<List<com.fenmetix.crypto.models.News>>()
    var newsLoading = false
    var pendingRefresh = false
    private var pendingForce = false

    var isReady = false

    var selectedInterval: ChartPeriod = ChartPeriod.ONE_DAY

    var autoRefreshEnabled = true

    /**
     * Runs a deferred currency refresh once the view model is ready, or else triggers the first
     * detail load exactly once; the amount argument is not used.
     */
    val refreshCallbackHandler = object : RefreshCallback {
        override fun onRefresh(amount: BigInteger?) {

            // A refresh queued by refreshForCurrency takes priority over the initial load and
            // clears its flag before reloading, so the same request is not replayed on the next
            // callback.
            if (pendingRefresh && isReady) {
                pendingRefresh = false
                val latestCurrency = currencySettings.getCurrencySymbol()
                selectedCurrencyCode = latestCurrency
                val force = pendingForce
                viewModelScope.launch(dispatcher.main + exceptionHandler) { refreshPrices(force, latestCurrency) }
                Unit
            } else {

                // Skips when not ready or when details were already loaded, so repeated callbacks
                // never start a second initial load.
                if (!isReady || hasLoaded) {
                    Unit
                } else {

                    // The flag is set before launching so a callback arriving while the load runs
                    // does not launch another.
                    hasLoaded = true
                    loadCoinDetails()
                    Unit
                }
            }
        }
    }

    val coinState = MutableLiveData<Coin>()
    val coinStateView = coinState
    val portfolioState = MutableLiveData<List<app.portfolio.PortfolioDTO>>()
    val portfolioStateView = portfolioState
    val selectedHoldingState = MutableLiveData<CoinChartModel>()
    val selectedHoldingStateView = selectedHoldingState
    val loadingState = MutableLiveData<Boolean>()
    val loadingStateView = loadingState
    val coinTagsState = MutableLiveData<List<String>>()
    val coinTagsStateView = coinTagsState
    val uiState = MutableLiveData<Any>()
    val uiStateView = uiState
    val errorState = MutableLiveData<PriveLia?>()
    val errorStateView = errorState
    val toastState = MutableLiveData<String?>()
    val toastStateView = toastState
    val navigationState = MutableLiveData<Any>()
    val navigationStateView = navigationState
    val messageState = MutableLiveData<Pair<String, Boolean>>()
    val messageStateView = messageState

    val priceState = MutableLiveData<Boolean>()
    val priceStateView = priceState
    /** The coin's exit prices from its additional info (loadPortfolioState). */
    val rateState = MutableLiveData<com.fenmetix.crypto.coin_details.model.CoinExitPricesItemModel?>()
    /** True while the coin's additional info loads (loadPortfolioState). */
    val rateStateView = MutableLiveData<Boolean>()
    val chartState = MutableLiveData<Boolean>()
    val chartStateView = chartState
    val marketState = MutableLiveData<List<String>?>()
    val marketStateView = marketState
    val supplyState = MutableLiveData<List<String>?>()
    val supplyStateView = supplyState
    /** The coin's exit strategy in the display currency (LorreVikLoader); null: none. */
    val descriptionState = MutableLiveData<com.fenmetix.crypto.usergoal.model.LorreVikItemModel?>()
    val descriptionStateView = descriptionState
    val linksState = MutableLiveData<List<app.holdings.CoinLinkModel>?>()
    val linksStateView = linksState



    fun loadCoinDetails() {
        viewModelScope.launch(dispatcher.main + exceptionHandler) {
            fetchCoinDetails()
        }
    }

    /**
     * Ignored until ready; otherwise marks a refresh as pending, which the refresh callback
     * consumes.
     */
    fun refreshForCurrency(selectedCurrency: String, force: Boolean) {
        if (!isReady) return
        pendingRefresh = true
        pendingForce = force
    }

    fun formatPrice(d: Double?): String {
        // An average price is formatted in the display symbol's currency, an exchange price in the
        // pair's target currency; without a matching model the currency code formatter is used.
        val model: CurrencyModel? = if (isAveragePrice()) {
            currencySettings.getCurrencyModel(getDisplaySymbol())
        } else {
            priveLia?.let { currencySettings.getCurrencyModel(it.`realmGet$toCurrency`()) }
        }
        return if (model != null) {
            val model2 = if (isAveragePrice()) {
                currencySettings.getCurrencyModel(getDisplaySymbol())
            } else {
                priveLia?.let { currencySettings.getCurrencyModel(it.`realmGet$toCurrency`()) }
            }
            // Falls back to the code-based format when the model formatter returns null.
            CurrencyFormatter.formatCurrency(d, model2) ?: formatPrice2(d)
        } else {
            formatPrice2(d)
        }
    }

    private fun formatPrice2(d: Double?): String {
        return CurrencyFormatter.formatWithCurrencyCode(priveLia?.`realmGet$toCurrency`(), d)
    }

    fun formatCurrencyValue(d: Double): String {
        if (d == 0.0) return "-"
        val k = currencySettings
        return CurrencyFormatter.formatCurrency(d * k.getRate(null), k.getCurrencyModel(null))!!
    }

    /**
     * Exchange prices are taken as given; average prices use the coin's own USD or BTC price, and
     * any other symbol converts the USD price by the current rate.
     */
    fun getPriceInSelectedCurrency(): Double {
        if (!isAveragePrice()) {
            return exchangePrice?.price ?: 0.0
        }
        return when (getDisplaySymbol()) {
            "USD" -> coin.getPriceUsd()
            "BTC" -> coin.getPriceBtc()
            else -> coin.getPriceUsd() * currencySettings.getRate(null)
        }
    }

    fun getDisplaySymbol(): String = barChartMapper.toApiSymbol(coin.getSymbol())

    fun isRealCoin(): Boolean = !coin.isFakeCoin && !coin.isCustomCoin

    /**
     * Converts by the current rate, then truncates, so 10.6 at rate 2.0 gives 21.2 and shows as 21
     * with the currency sign.
     */
    fun formatConvertedAmount(d: Double): String {
        if (d == 0.0) return "-"
        val k = currencySettings
        val bi = java.math.BigInteger.valueOf((d * k.getRate(null)).toLong())
        return CurrencyFormatter.withCurrencySign(CurrencyFormatter.formatGrouped(bi.toString()), k.getCurrencyModel(null))!!
    }

    /**
     * With no exchange pair selected the price counts as the average price.
     */
    fun isAveragePrice(): Boolean = priveLia?.`realmGet$isAverage`() ?: true

    fun buildUiState() {
        val qty = quantity
        val symbol = coin.getSymbol()
        val amt = amount
        val holdings = holdingsByCurrency

        val portfoliosCount = portfoliosRepository.countPortfolios(PortfolioSelectionType.MY_PORTFOLIOS)
        val watchCount = portfoliosRepository.countPortfolios(
            PortfolioSelectionType.fromType(AppPreferences.getPortfolioSelectionType()),
            SelectedPortfolioFilter()
        )
        val showWatch = (AppPreferences.isWatchEnabled() && AppPreferences.isWatchVisible())

        // Status stays 0 with the portfolio tab shown when there are no portfolios; 12 means
        // portfolios exist but none is watched, 9 covers negative counts.
        var status = 0
        var showPortfolioTab = true
        var showWatchTab = false
        if (portfoliosCount != 0) {
            if (portfoliosCount > 0 && watchCount == 0) {
                // With portfolios but no watched ones, the portfolio tab is shown only while the
                // coin has no quantity.
                showPortfolioTab = qty <= 0
                status = 12
            } else if (portfoliosCount <= 0 || watchCount <= 0) {
                showPortfolioTab = false
                status = 9
            } else {
                showPortfolioTab = false
                showWatchTab = true
            }
        }

        val apiSymbol = barChartMapper.toApiSymbol(symbol)

        // Amount and value texts appear only when the coin has a positive quantity and holdings
        // are known; otherwise they are null.
        val selectedAmountText = if (qty > 0 && holdings != null)
            CurrencyFormatter.formatCoinAmount(symbol, amt) else null

        val displaySymbol = apiSymbol
        val holdingValueText = if (qty > 0 && holdings != null)
            // Value is the per-unit converted amount in the display symbol times the held amount.
            CurrencyFormatter.formatCurrency(
                overviewMapper.convertedAmount(displaySymbol, holdings) * amt,
                currencySettings.getCurrencyModel(displaySymbol)
            ) else null

        val showAddButton = qty > 0 && holdings != null

        val showGoalAlert = qty <= 0

        val goalAddText: String = stringResource.getString(
            R.string.add_goal_alert_button,
            *arrayOf(symbol)
        )

        val model = CoinBalanceModel(
            selectedAmountText,
            holdingValueText,
            showAddButton,
            showGoalAlert,
            goalAddText,
            showPortfolioTab,
            showWatchTab,
            status,
            showWatch
        )
        uiState.postValue(model)
    }

    /** Loads the user's own information on the coin (its note; loadPortfolioState); a failure hides it (DescriptionErrorHandler). */
    fun loadCoinDescription() {
        viewModelScope.launch(
            dispatcher.main + DescriptionErrorHandler(CoroutineExceptionHandler.Key, this)
        ) { loadPortfolioState() }
    }

    /** Where the coin's own transactions are read from (loadPortfolioAssets: v6/transactions). */
    val portfolioFetcher = app.alerts.AlertRepository(gson)

    /** What the coin's additional info is read with (fetchCoinAdditionalInfo). */
    val coinRepository = app.repository.CoinInfoRepository(gson, app.data.DataMapper())

    fun showMessage(s: String?) {
        val m = messageState
        if (!s.isNullOrEmpty()) {
            m.postValue(Pair(s, true))
        } else {
            // With no message text, one of five connection-issue strings is picked at random; the
            // boolean in the pair marks whether the text came from the caller.
            val options = arrayListOf(
                R.string.connection_issue_, R.string.connection_issue_5,
                R.string.connection_issue_6, R.string.connection_issue_7,
                R.string.connection_issue_8
            )
            java.util.Collections.shuffle(options)
            val randomRes = options.first()
            val text = stringResource.getString(randomRes)
            m.postValue(Pair(text, false))
        }
    }

    /**
     * Publishes the coin and its primary then secondary labels, and ends the progress indicator.
     */
    fun onCoinLoaded() {
        coinState.postValue(coin)
        val tags = primaryLabels(coin) + secondaryLabels(coin)
        coinTagsState.postValue(tags)
        progressState.postValue(false)

        val m = selectedHoldingState
        val holding = m.value
        // The selected holding always gets the new coin, but is re-published only when its
        // currency still matches the display symbol. Set at once (both callers run on the main thread): a
        // posted copy could land after a newer range's chart and put the older one back.
        if (holding != null) {
            holding.coin = coin
            if (holding.currency == getDisplaySymbol()) {
                m.value = holding
            }
        }
    }

    // The three bodies below do the
    // work their names and callers give (the coin from v2/coins/{id}, its prices, its description).
    private suspend fun fetchCoinDetails() {
        val fetched = suspendCancellableCoroutine<Coin?> { cont ->
            ApiClient.INSTANCE.get(ApiClient.BASE_URL + "v2/coins/" + coin.identifier, object : zk.ApiCallback() {
                override fun onSuccess(coin: Coin) { if (cont.isActive) cont.resume(coin) }
                override fun onError(error: String?) {
                    toastState.value = error
                    if (cont.isActive) cont.resume(null)
                }
            })
        } ?: return
        coin.updateValuesFromJson(fetched)
        onCoinLoaded()
    }

    private fun refreshPrices(force: Boolean, selectedCurrency: String) {
        selectedCurrencyCode = selectedCurrency
        // A forced refresh reloads the chart as well as the coin; otherwise only the coin.
        if (force) {
            loadJob?.cancel()
            loadJob = viewModelScope.launch { loadChart(false) }
        }
        loadCoinDetails()
    }

    // --- Members the overview's callers use (CoinOverviewFragment,
    // CoinOverviewHandler, CoinOverviewActionHandler, CoinOverviewScrollListener).

    /** True while the coin is loading; false once onCoinLoaded has published it. */
    val progressState = MutableLiveData<Boolean>()

    /** The coin's labels: its categories first, then its wallet types. */
    private fun primaryLabels(coin: Coin): List<String> = coin.categories?.toList() ?: emptyList()

    private fun secondaryLabels(coin: Coin): List<String> = coin.walletTypes?.map { it.toString() } ?: emptyList()

    /**
     * The notes section's text and whether it is the user's saved note (false: a placeholder); null until loaded.
     * It is [messageState] (showMessage), which CoinOverviewResultHandler kind 0 and
     * CoinOverviewActionHandler kind 3 fill, under the name CoinOverviewHandler case 5 reads.
     */
    val notesState get() = messageState

    /** An ad shown on the coin page ([position]: which one). */
    fun trackAdImpression(position: String?, link: String?) = app.analytics.AnalyticsTracker.trackAdImpression(position, link)

    /** The coin's token-risk report for the overview's security-score section; null: none (a native coin, or refused). */
    val tokenRisksState = MutableLiveData<app.holdings.CoinRisksData?>()

    /** Loads the report (v6/coins/{id}/token_risks, as the coin page's risks tab does) into [tokenRisksState]. */
    fun loadTokenRisks() {
        viewModelScope.launch(dispatcher.main + exceptionHandler) {
            tokenRisksState.value = kotlin.coroutines.suspendCoroutine { continuation ->
                ApiClient.instance.get(ApiClient.BASE_URL + "v6/coins/" + coin.identifier + "/token_risks",
                    tokenrisks.TokenRisksCallback(continuation, coins.CoinRepository(stringResource), 1))
            }
        }
    }

    /** The exit-price sheet saved: the coin page is loaded again (CoinOverviewHandler case 9). */
    fun handleLorreVikUpdated() = refresh()

    // CoinOverviewResultHandler's members
    /** The context the result handler's saves run in along with the main dispatcher: failures go to onError. */
    val scopeContext: kotlin.coroutines.CoroutineContext get() = exceptionHandler

    /** A note written for the coin: the notes section shows it as the user's own, and it is saved for the coin (loadTask). */
    suspend fun saveNote(text: String) {
        notesState.value = text to true
        loadTask(this, text)
    }

    /** A transaction of the coin was edited: the balance card is built again from the portfolios held. */
    suspend fun reloadTransactions() {
        buildUiState()
    }

    /** Reloads the coin and the chart of the range shown (the overview's pull to refresh). */
    fun refresh() {
        loadJob?.cancel()
        loadJob = viewModelScope.launch { loadChart(false) }
        loadCoinDetails()
    }

    /** Turns the chart's points into the display currency (LineChartLoader's mapper). */
    val lineChartMapper = app.charts.MarketDataMerger(overviewMapper)

    /**
     * Loads the chart of [selectedInterval] through LineChartLoader (ChartDataFetcher asks
     * v2/coin_chart/{id}) and publishes it on [selectedHoldingState]; a newer range's load cancels this one.
     */
    suspend fun loadChart(animate: Boolean) {
        loadingState.value = true
        try {
            val pair = priveLia
            kotlinx.coroutines.coroutineScope {
                // a trading pair picked on the coin page shows its exchange's candles (CandleChartLoader2)
                if (pair != null && !isAveragePrice()) CandleChartLoader2(this@CoinDetailViewModel, pair).invoke(this)
                else LineChartLoader(this@CoinDetailViewModel).invoke(this)
            }
        } catch (e: IllegalArgumentException) {
            toastState.value = e.message
        } finally {
            loadingState.value = false
        }
    }

    /** The coin's own candles in the display currency (CandleChartLoader). */
    val candleState = MutableLiveData<CoinChartModel>()

    /** getDisplaySymbol() in the form CandleChartLoader reads it. */
    val displaySymbol: String @JvmName("displaySymbolValue") get() = getDisplaySymbol()

    /** buildChartModel under the name CandleChartLoader calls it. */
    fun buildChartState(data: chart.model.CoinChartDataModel, coin: Coin, type: ChartType, isAverage: Boolean, currency: String?) =
        buildChartModel(data, coin, type, isAverage, currency)

    /** What builds the chart model from a chart answer (CandleChartLoader2). */
    val networkMonitor: CoinDetailViewModel get() = this

    /** The candles of [data] as the chart's model: each point's time, high, low, open and close (EMPTY without points). */
    fun buildChartModel(data: chart.model.CoinChartDataModel, coin: Coin, type: ChartType, isAverage: Boolean, currency: String?): CoinChartModel {
        val candles = data.data.filterNotNull().map { point ->
            val info = point.info as Map<String, Double>
            com.github.mikephil.charting.data.CandleEntry(point.time.toFloat(), info.getValue("high").toFloat(),
                info.getValue("low").toFloat(), info.getValue("open").toFloat(), info.getValue("close").toFloat(), point)
        }
        return CoinChartModel(emptyList<Any>(), candles, Pair(emptyList<Any>(), emptyList<Any>()), emptyList<Any>(),
            candles.minOfOrNull { it.low } ?: 0f, 0, 0L, if (candles.isNotEmpty()) LoadState.NORMAL else LoadState.EMPTY,
            type, true, chart.model.TimeRangeCompanion.fromValue(data.dateRange), coin, isAverage, currency)
    }
}

/** Told when the currency or the coin's amount changes (the view model's refresh callback). */
interface RefreshCallback {
    fun onRefresh(amount: BigInteger?)
}
