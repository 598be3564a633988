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
import app.mapper.CreateOrEditAlertModelMapper
import app.mapper.FragmentHost
import app.mapper.SearchHistoryStore
import app.market.BarChartMapper
import app.portfolio2.PortfolioCache
import app.coins.dto.CurrencyModel
import app.analytics.AppPreferences
import app.holdings.CoinBalanceModel
import app.labels.OverviewMapper
import app.mapper.Converter
import app.portfoliofilter.SelectedPortfolioFilter
import usergoal.LorreVikRepository
import app.portfoliodata.PortfolioDataSource
import app.alerts.AlertRepository
import app.tracking.EventTracker
import app.utils.CoinUtils
import app.media.ImagePicker
import app.ui.common.CurrencyFormatter
import chart.model.CoinChartModel
import chart.model.ChartPeriod
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope
import java.math.BigInteger

class CoinDetailViewModel(
    private val gson: com.google.gson.Gson,
    private val fragmentHost: FragmentHost,
    private val dispatcher: DispatcherProvider,
    private val stringResource: StringProvider,
    private val goalRepository: LorreVikRepository,
    private val currencySettings: CurrencySettings,
    private val searchHistoryStore: SearchHistoryStore,
    private val portfolioDataSource: PortfolioDataSource,
    private val coinLabels: CoinLabels,
    private val portfoliosRepository: PortfolioCache,
    private val alertRepository: AlertRepository,
    private val overviewMapper: OverviewMapper,
    private val createOrEditAlertModelMapper: CreateOrEditAlertModelMapper,
    private val barChartMapper: BarChartMapper,
    private val eventTracker: EventTracker,
    private val coinUtils: CoinUtils,
    private val imagePicker: ImagePicker
) : BaseViewModel() {
    companion object {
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

    private var selectedCurrencyCode: String? = null
    private var priveLia: PriveLia? = null
    private var exchangePrice: ExchangePrice? = null

    private var loadJob: Job? = null

    private var amount: Double = 0.0
    private var holdingsByCurrency: Map<*, *>? = null
    private var quantity: Int = 0

    private var hasLoaded = false
    private var pendingRefresh = false

    private var isReady = false

    private var selectedInterval: ChartPeriod = ChartPeriod.ONE_DAY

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
                reloadWithCurrencySymbol(this@CoinDetailViewModel)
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

    val coinState = androidx.lifecycle.M<Coin>(1)
    val coinStateView = coinState
    val portfolioState = androidx.lifecycle.M<List<Portfolio>>(1)
    val portfolioStateView = portfolioState
    val selectedHoldingState = androidx.lifecycle.M<CoinChartModel>(1)
    val selectedHoldingStateView = selectedHoldingState
    val loadingState = androidx.lifecycle.M<Boolean>(1)
    val loadingStateView = loadingState
    val coinTagsState = androidx.lifecycle.M<List<CoinTag>>(1)
    val coinTagsStateView = coinTagsState
    val uiState = androidx.lifecycle.M<Any>(1)
    val uiStateView = uiState
    val errorState = androidx.lifecycle.M<String?>(1)
    val errorStateView = errorState
    val toastState = androidx.lifecycle.M<String?>(1)
    val toastStateView = toastState
    val navigationState = androidx.lifecycle.M<Any>(1)
    val navigationStateView = navigationState
    val messageState = androidx.lifecycle.M<Pair<String, Boolean>>(1)
    val messageStateView = messageState

    val priceState = androidx.lifecycle.M<String>(1)
    val priceStateView = priceState
    val rateState = androidx.lifecycle.M<String?>(1)
    val rateStateView = rateState
    val chartState = androidx.lifecycle.M<List<Any>?>(1)
    val chartStateView = chartState
    val marketState = androidx.lifecycle.M<List<String>?>(1)
    val marketStateView = marketState
    val supplyState = androidx.lifecycle.M<List<String>?>(1)
    val supplyStateView = supplyState
    val descriptionState = androidx.lifecycle.M<String?>(1)
    val descriptionStateView = descriptionState
    val linksState = androidx.lifecycle.M<List<com.fenmetix.crypto.models.Link>?>(1)
    val linksStateView = linksState



    fun loadCoinDetails() {
        viewModelScope.launch(dispatcher.Main + exceptionHandler) {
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
        viewModelScope.launch(dispatcher.Main + exceptionHandler) { refreshPrices(force, selectedCurrency) }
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
        return CurrencyFormatter.formatCurrency(Converter.convertAmount(k, null, d), k.getCurrencyModel(null))!!
    }

    /**
     * Exchange prices are taken as given; average prices use the coin's own USD or BTC price, and
     * any other symbol converts the USD price by the current rate.
     */
    fun getPriceInSelectedCurrency(): Double {
        if (!isAveragePrice()) {
            return exchangePrice?.getPrice() ?: 0.0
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
    private fun isAveragePrice(): Boolean = priveLia?.`realmGet$isAverage`() ?: true

    private fun buildUiState() {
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

        val apiSymbol = searchHistoryStore.barChartMapper.toApiSymbol(symbol)

        // Amount and value texts appear only when the coin has a positive quantity and holdings
        // are known; otherwise they are null.
        val selectedAmountText = if (qty > 0 && holdings != null)
            CurrencyFormatter.formatCoinAmount(symbol, amt) else null

        val displaySymbol = apiSymbol
        val holdingValueText = if (qty > 0 && holdings != null)
            // Value is the per-unit converted amount in the display symbol times the held amount.
            CurrencyFormatter.formatCurrency(
                searchHistoryStore.overviewMapper.convertedAmount(displaySymbol, holdings) * amt,
                searchHistoryStore.currencySettings.getCurrencyModel(displaySymbol)
            ) else null

        val showAddButton = qty > 0 && holdings != null

        val showGoalAlert = qty <= 0

        val goalAddText: String = searchHistoryStore.stringResource.getString(
            app.holders.R.string.add_goal_alert_button,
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
        uiState.l(model)
    }

    fun loadCoinDescription() {
        viewModelScope.launch(
            dispatcher.Main + CoroutineExceptionHandler { _, e -> }
        ) { fetchDescription() }
    }

    fun showMessage(s: String?) {
        val m = messageState
        if (!s.isNullOrEmpty()) {
            m.l(Pair(s, true))
        } else {
            // With no message text, one of five connection-issue strings is picked at random; the
            // boolean in the pair marks whether the text came from the caller.
            val options = arrayListOf(
                app.holders.R.string.connection_issue_, app.holders.R.string.connection_issue_5,
                app.holders.R.string.connection_issue_6, app.holders.R.string.connection_issue_7,
                app.holders.R.string.connection_issue_8
            )
            java.util.Collections.shuffle(options)
            val randomRes = options.first()
            val text = stringResource.getString(randomRes)
            m.l(Pair(text, false))
        }
    }

    /**
     * Publishes the coin and its primary then secondary labels, and ends the progress indicator.
     */
    fun onCoinLoaded() {
        coinState.l(coin)
        val tags = coinLabels.getPrimaryLabels(coin) + CoinLabels.getSecondaryLabels(coin)
        coinTagsState.l(tags)
        progressState.l(false)

        val m = selectedHoldingState
        val holding = m.d()
        // The selected holding always gets the new coin, but is re-published only when its
        // currency still matches the display symbol.
        if (holding != null) {
            holding.coin = coin
            if (holding.currency == getDisplaySymbol()) {
                m.l(holding)
            }
        }
    }

    private suspend fun fetchCoinDetails() {
    }

    private fun refreshPrices(force: Boolean, selectedCurrency: String) {
    }

    private suspend fun fetchDescription() {
    }
}
