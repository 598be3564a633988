/*
 * Holds the state of a paged transaction history screen: a filter model, one request object that
 * carries the portfolio, coin, ISO dates and type ids, and the shared row list listItems.
 * loadHistory shows four placeholder rows on a first or forced load, then cancels any running page
 * job and starts a new one that hands this view model and the request to
 * PortfolioTransactionsLoader. appendTransactionsByDate merges incoming transactions into date
 * headers, each followed by its group row, and skips duplicates. updateProfitSummary rebuilds the
 * leading total row with amounts for the chosen profit type. setPortfolio and setFilter write into
 * the same request object the loader is given.
 */
package app.portfolio3

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.alerts.AlertRepository
import app.analytics.AppPreferences
import app.bindings.WalletConnectApi
import app.common.CurrencyFormatter
import app.dispatch.EventDispatcher
import app.holders.BaseViewModel
import app.holders.DispatcherProvider
import app.holdings.PortfolioHistoryTotalInfoModel
import app.media.ImagePicker
import app.portfolio.PortfolioHistoryRequestDTO
import app.portfolio.model.HistoryDateModel
import app.portfolio.model.PlaceholderItem
import app.portfolio.model.PortfolioHistoryModel
import app.labels.CoinLabels
import app.labels.OverviewMapper
import history.SearchHistoryStore
import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.portfolio_v2.model.PortfolioHistoryFilterModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import com.fenmetix.crypto.portfolio_v2.model.TransactionModel
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class PortfolioHistoryViewModel(
    private val dispatcher: DispatcherProvider,
    internal val repository: AlertRepository,
    internal val historyRepository: WalletConnectApi,
    internal val profitFormatter: ImagePicker,
    private val settings: SearchHistoryStore,
) : BaseViewModel(), refresh.SyncController {

    /**
     * Within this class only loadHistory posts here, and it posts the placeholder rows; items
     * exposes this same object.
     */
    private val _items = androidx.lifecycle.MutableLiveData<List<Any>>()
    val items: MutableLiveData<List<Any>> = _items
    private val _history = androidx.lifecycle.MutableLiveData<List<Any>>()
    val history: MutableLiveData<List<Any>> = _history
    /**
     * updateProfitSummary posts the whole listItems list here after it rebuilds the total row.
     */
    private val _profitSummary = androidx.lifecycle.MutableLiveData<List<Any>>()
    val profitSummary: MutableLiveData<List<Any>> = _profitSummary
    private val _details = androidx.lifecycle.MutableLiveData<List<Coin>>()
    val details: MutableLiveData<List<Coin>> = _details

    /**
     * Formats epoch millis as UTC with a literal Z, so the zone must be UTC for the suffix to
     * hold; for example, 86400000 becomes 1970-01-02T00:00:00.000Z.
     */
    private val isoDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
        .apply { timeZone = TimeZone.getTimeZone("UTC") }
    /**
     * setFilter either resets this object in place or swaps it for the caller's model; buildFilter
     * stamps the portfolio id and token onto it.
     */
    internal var filter = PortfolioHistoryFilterModel()

    /** Cleared by PortfolioHistoryResultListener when a new filter restarts the pages. */
    var isLastPage = false

    /**
     * Cancelled when loadHistory starts over on placeholders and in onCleared.
     */
    internal var loadJob: Job? = null
    /**
     * The coroutine running the current page load; each loadHistory cancels the previous one, so
     * only the latest load keeps running.
     */
    private var dataJob: Job? = null
    /**
     * Both flags start true, so the first loadHistory always shows placeholders, and they are
     * cleared together; after that, only forceReload brings placeholders back.
     */
    private var placeholdersPending = true
    private var skeletonPending = true
    private var isRefreshing = false
    /**
     * Rows shared by appendTransactionsByDate and updateProfitSummary; index 0 may hold the total
     * info row that updateProfitSummary looks for.
     */
    val listItems = ArrayList<Any>()

    /**
     * Sent with every page: 20 rows per page, with pending transactions included; setPortfolio and
     * setFilter change its fields in place.
     */
    internal val filterLabelState = PortfolioHistoryRequestDTO(
        limit = PAGE_SIZE,
        showPendings = true,
    )

    /** The request CallbackDispatcher kind 16 puts the typed search in (its `query`, sent as `search`). */
    internal val historyRequest get() = filterLabelState

    internal var sharedToken: String? = null

    /** Set when the portfolio changed, so the next load starts over on placeholders (PortfoliosTransactionsFragment). */
    var forceReload = false
    /** PortfoliosTransactionsFragment's page asked for data before its view existed, so the view loads it. */
    var bindInitialData = false
    /** The page the history is shown on (a portfolio or the explorer; PortfoliosTransactionsFragment). */
    var pageType: com.fenmetix.crypto.portfolio_v2.model.PortfolioHistoryPageType = com.fenmetix.crypto.portfolio_v2.model.PortfolioHistoryPageType.Portfolio
    /** PortfoliosTransactionsFragment scrolls its list to a position posted here. */
    val scrollPosition = MutableLiveData<Int?>()
    internal var selectionType: PortfolioSelectionType = PortfolioSelectionType.MY_PORTFOLIOS
    /**
     * Installed on each page coroutine, so a failure inside the loader reaches
     * PortfolioErrorHandler together with this view model.
     */
    private val loadExceptionHandler = PortfolioErrorHandler(CoroutineExceptionHandler, this)

    /**
     * A date of 0L counts as unset, which matches setFilter, where it sends no date in that case.
     */
    fun hasActiveFilter(): Boolean {
        return filter.toDate != 0L ||
            filter.fromDate != 0L ||
            filter.coin != null ||
            filter.selectedTransactionTypes.isNotEmpty()
    }

    val refreshAction = EventDispatcher(this, 12)

    /**
     * updateFilter is passed on as the loader's clearFirst flag; for example, load(true) from the
     * refresh dispatcher reloads from a cleared state.
     */
    fun loadHistory(updateFilter: Boolean = false, showLoading: Boolean = false) {
        if (placeholdersPending || skeletonPending || forceReload) {
            forceReload = false
            // The older load job is stopped before the placeholders replace the rows it might
            // still write.
            loadJob?.cancel()
            placeholdersPending = false
            skeletonPending = false
            val placeholders = ArrayList<Any>()
            repeat(4) {
                placeholders.add(PlaceholderItem(0))
            }
            // postValue works from any thread, but the value reaches observers later, on the main
            // thread.
            _items.postValue(placeholders)
        }
        // Cancelling first keeps an older page load from running beside the new one and appending
        // its results to listItems.
        dataJob?.cancel()
        dataJob = viewModelScope.launch(dispatcher.main + loadExceptionHandler) {
            loadHistoryData(showLoading, updateFilter, filterLabelState)
        }
    }

    /** SyncController: EventDispatcher kind 12, the refreshAction, reloads the history. */
    override fun load(refresh: Boolean) = loadHistory(refresh)

    /** One page through PortfolioTransactionsLoader. */
    private suspend fun loadHistoryData(showLoading: Boolean, clearFirst: Boolean, paging: PortfolioHistoryRequestDTO) =
        kotlinx.coroutines.coroutineScope { PortfolioTransactionsLoader(showLoading, this@PortfolioHistoryViewModel, clearFirst, paging).load(this) }

    /** The portfolio (null: all of the selection) the history page's requests name. */
    internal val portfolioId: String? get() = filterLabelState.portfolioId

    /**
     * The selection type chooses the profit type in updateProfitSummary, and the token is copied
     * into the filter by buildFilter.
     */
    fun setPortfolio(portfolioId: String?, selectionType: PortfolioSelectionType, sharedToken: String?) {
        filterLabelState.portfolioId = portfolioId
        this.selectionType = selectionType
        this.sharedToken = sharedToken
    }

    /**
     * apply returns the same filter object, so callers get the live model, with these two fields
     * overwritten, not a copy.
     */
    internal fun buildFilter(): PortfolioHistoryFilterModel {
        return filter.apply {
            portfolioId = filterLabelState.portfolioId
            sharedToken = this@PortfolioHistoryViewModel.sharedToken
        }
    }

    /**
     * A null model resets the current filter's fields and clears the coin, both dates and the
     * types from the request. A non-null model replaces the filter, and only non-zero dates are
     * formatted into the request.
     */
    fun setFilter(filterModel: PortfolioHistoryFilterModel?) {
        if (filterModel == null) {
            filter.resetFilterFields()
        } else {
            filter = filterModel
        }
        filterLabelState.coinId = filterModel?.coin?.identifier
        filterLabelState.endDate = if (filterModel != null && filterModel.toDate != 0L) {
            isoDateFormat.format(filterModel.toDate)
        } else null
        filterLabelState.startDate = if (filterModel != null && filterModel.fromDate != 0L) {
            isoDateFormat.format(filterModel.fromDate)
        } else null
        // Type ids are joined with commas, for example ids a and b become "a,b"; an empty
        // selection gives an empty string, while a null model gives null.
        filterLabelState.types = filterModel?.selectedTransactionTypes?.joinToString(",") { it.id }
    }

    internal fun appendTransactionsByDate(transactions: Sequence<TransactionModel>, timeOnly: Boolean) {
        val targetList = listItems
        // Time-only mode puts every transaction into one group, sorted by comparator 12 and
        // inserted at index 0, before any existing row; empty input adds nothing.
        if (timeOnly) {
            val combined = transactions.toMutableList()
                .apply { sortWith(app.callbacks2.SortComparator(12)) }
                .toCollection(ArrayList())
            if (combined.isNotEmpty()) {
                targetList.add(0, PortfolioHistoryModel(combined))
            }
        } else {
            // Insertion order keeps the date keys in the order produced by sorting with comparator
            // 13, so new headers are appended in that order.
            val dateMap = LinkedHashMap<String, ArrayList<TransactionModel>>()
            val sorted = transactions.toMutableList()
                .apply { sortWith(app.callbacks2.SortComparator(13)) }
            for (transaction in sorted) {
                // Transactions that share a formattedDate string share one group.
                dateMap.getOrPut(transaction.formattedDate) { ArrayList() }.add(transaction)
            }
            for (date in dateMap.keys) {
                val dateModel = HistoryDateModel(date)
                // Finds an existing header through HistoryDateModel equality, and merges into the
                // group row right after it.
                if (targetList.contains(dateModel)) {
                    val index = targetList.indexOf(dateModel) + 1
                    // If the header is the last row, no group follows it, and the incoming
                    // transactions for that date are dropped.
                    if (index in 0 until targetList.size) {
                        val group = targetList[index]
                        if (group is PortfolioHistoryModel) {
                            dateMap[date]?.let { incoming ->
                                val existingDates = group.transactions.map { it.date.time }.toHashSet()
                                group.transactions.addAll(incoming.filter { it.date.time !in existingDates })
                            }
                        }
                    }
                } else {
                    // A new header is followed by a group that leaves out timestamps found in any
                    // group of the list; if every transaction is a duplicate, an empty group is
                    // still added.
                    targetList.add(dateModel)
                    dateMap[date]?.let { incoming ->
                        val existingDates = targetList.filterIsInstance<PortfolioHistoryModel>()
                            .flatMap { it.transactions }
                            .map { it.date.time }
                            .toHashSet()
                        targetList.add(
                            PortfolioHistoryModel(incoming.filter { it.date.time !in existingDates }.toMutableList())
                        )
                    }
                }
            }
        }
    }

    /**
     * A candidate with an id matches only on an equal id. A candidate without one matches when any
     * of its transfer items has the id of the target's first transfer item. A target with no
     * transfer items never matches that way. The first match is returned, or null.
     */
    internal fun findMatchingTransaction(list: PortfolioHistoryModel, target: TransactionModel): TransactionModel? {
        return list.transactions.firstOrNull { transaction ->
            if (transaction.id != null) {
                transaction.id == target.id
            } else {
                target.transferItems
                    .firstOrNull()
                    ?.let { transaction.transferItems.any { item -> item.id == it.id } } == true
            }
        }
    }

    /**
     * Does nothing unless the first row is a PortfolioHistoryTotalInfoModel; that row is removed,
     * rebuilt for the profit type stored for the current selection, and put back at index 0.
     */
    @Suppress("UNCHECKED_CAST")
    internal fun updateProfitSummary() {
        val list = listItems
        val dataItem = list.firstOrNull() as? PortfolioHistoryTotalInfoModel ?: return

        list.remove(dataItem)

        // Without a coin filter the symbol is empty; it is mapped to an API symbol, which is used
        // both for the currency lookup and for the amount conversion.
        val symbol = filter.coin?.symbol.orEmpty()
        val profitType = AppPreferences.getProfitType(selectionType)
        val apiSymbol = profitFormatter.barChartMapper.toApiSymbol(symbol)
        val currencyData = profitFormatter.currencySettings.getCurrencyModel(apiSymbol)

        // Each map is keyed by profit type; a missing entry gives null, which is handed to the
        // formatter as it is.
        val selectedProfit = dataItem.profitMap?.get(profitType)?.let {
            profitFormatter.overviewMapper.convertedAmount(apiSymbol, it as Map<String, Double>)
        }
        val averageBuy = dataItem.averageBuy?.get(profitType)?.let {
            profitFormatter.overviewMapper.convertedAmount(apiSymbol, it as Map<String, Double>)
        }.let { CurrencyFormatter.formatPriceFromMillionSuffixWithSign(it, currencyData) }
        val averageSell = dataItem.averageSell?.get(profitType)?.let {
            profitFormatter.overviewMapper.convertedAmount(apiSymbol, it as Map<String, Double>)
        }.let { CurrencyFormatter.formatPriceFromMillionSuffixWithSign(it, currencyData) }
        val totalFee = dataItem.feeMap?.get(profitType)?.let {
            profitFormatter.overviewMapper.convertedAmount(apiSymbol, it as Map<String, Double>)
        }.let { CurrencyFormatter.formatPriceFromMillionSuffixWithSign(it, currencyData) }
        val totalCost = dataItem.totalCost?.get(profitType)?.let {
            profitFormatter.overviewMapper.convertedAmount(apiSymbol, it as Map<String, Double>)
        }.let { CurrencyFormatter.formatPriceFromMillionSuffixWithSign(it, currencyData) }
        // The percentage goes through amountWithUsdFallback, not through convertedAmount, and is
        // formatted with the sign flag set.
        val percentage = dataItem.profitPercent?.get(profitType)?.let {
            OverviewMapper.amountWithUsdFallback(apiSymbol, it as Map<String, Double>)
        }.let { CurrencyFormatter.formatPercent(it, true) }
        // The raw maps are passed on unchanged into the new row, so a later call can rebuild it
        // from the same data.
        val totalWorth = CurrencyFormatter.formatPriceFromMillionSuffixWithSign(selectedProfit, currencyData)

        list.add(
            0,
            PortfolioHistoryTotalInfoModel(
                averageBuy,
                averageSell,
                totalFee,
                profitFormatter.stringProvider.getString(CoinLabels.profitTypeResId(profitType)),
                symbol,
                totalCost,
                totalWorth,
                dataItem.formattedTransactionCount,
                selectedProfit,
                percentage,
                dataItem.averageBuy,
                dataItem.averageSell,
                dataItem.totalCost,
                dataItem.totalWorth,
                dataItem.profitMap,
                dataItem.feeMap,
                dataItem.profitPercent,
            ),
        )
        // Posts the listItems object itself, not a snapshot of it.
        _profitSummary.postValue(list)
    }

    /**
     * Both jobs are cancelled before the base class cleans up.
     */
    override fun onCleared() {
        loadJob?.cancel()
        dataJob?.cancel()
        super.onCleared()
    }

    companion object {
        private const val PAGE_SIZE = 20
    }

}
