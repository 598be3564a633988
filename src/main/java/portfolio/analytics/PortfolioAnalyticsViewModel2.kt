/*
 * Loads portfolio analytics and the network-selection list for the current portfolio.
 * launchRefresh can first reload all portfolio models. It then fetches analytics for the id from
 * resolvePortfolioId, the network from selectedNetworkFilter and the filter from
 * getSelectedFilter. It can also rebuild the selection through updateSelectedPortfolio. loadData
 * fills list pages on its own job. Before new work starts, fetchJob and pageJob are cancelled, so
 * at most one refresh and one page load run at a time. buildSelectionItems fills selectionItems,
 * which selectedNetworkFilter later reads. selectedModel publishes the chosen entry. reset clears
 * the portfolio's identity before a new portfolio is loaded.
 */
package portfolio.analytics

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.analytics.AnalyticsTracker
import app.analytics.ListItem
import app.analytics2.AnalyticsRepository
import app.converter.TypeConverter
import app.data.DataSource
import app.format.PortfolioHelpers
import app.format.PortfolioHelpers.fetchPortfolioModel
import app.holders.BaseViewModel
import app.holders.CurrencySettings
import app.holders.DispatcherProvider
import app.mapper.PortfolioMapper
import app.holders.StringProvider
import app.portfolio2.PortfolioCache
import app.peltedor.ui3.DrawableUtils
import com.fenmetix.crypto.models.UserSettings
import com.fenmetix.crypto.portfolio_analytics.models.model.AnalyticsFilterModel
import com.fenmetix.crypto.portfolio_analytics.models.model.PortfolioAnalyticsModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import com.google.gson.Gson
import network.adapter.DefiUiMapper
import portfolioutils.MathUtils
import java.util.Locale
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.mapper.PortfolioItemMapper

class PortfolioAnalyticsViewModel2(
    val analyticsRepository: AnalyticsRepository,
    val portfolioRepository: PortfolioCache,
    private val dispatcher: DispatcherProvider,
    val currencySettings: CurrencySettings,
    val portfolioItemMapper: PortfolioItemMapper
) : BaseViewModel() {

    /** The Hilt base's view-model factory builds it from the Application (no generated graph here). */
    constructor(application: Application) : this(
        AnalyticsRepository(Gson(), DefiUiMapper(), TypeConverter(UserSettings.get())),
        PortfolioCache(Gson(), PortfolioMapper(), DataSource(application, Gson())),
        DispatcherProvider(),
        UserSettings.get(),
        PortfolioItemMapper(StringProvider(application))
    )

    /**
     * Replaced on each launchRefresh. Its filters decide which filter key the next fetch sends.
     */
    var analytics: PortfolioAnalyticsModel<*>? = null
    var portfolioId: String? = null
    var analyticsSource: String? = null
    var networkFilter: String? = null
    var displayMode: Int = 0

    /**
     * Refresh job. launchRefresh cancels it before starting a new one, and onCleared cancels it
     * too.
     */
    private var fetchJob: Job? = null
    /**
     * Page-load job. loadData and launchRefresh both cancel it, so a refresh stops any page in
     * flight.
     */
    private var pageJob: Job? = null

    private val _selections = MutableLiveData<List<PortfolioSelectionModel?>?>()
    val selections = _selections

    private val _selectedModel = MutableLiveData<PortfolioSelectionModel?>()
    val selectedModel = _selectedModel

    private val _error = MutableLiveData<Throwable?>()
    val error = _error

    /**
     * Rewritten by launchRefresh when sync is true, and by refreshItems.
     */
    private val portfolioModels = ArrayList<PortfolioModel?>()
    private val itemCache = ArrayList<PortfolioSelectionModel?>()
    var selectionType = PortfolioSelectionType.MY_PORTFOLIOS
    val pendingItems = ArrayList<PortfolioModel>()
    /**
     * Rebuilt by buildSelectionItems. The head entry is the portfolio itself, followed by one
     * entry per sub-portfolio.
     */
    val selectionItems = ArrayList<PortfolioSelectionModel>()

    // The list's rows, the filters shown as chips, and the picked portfolio's connection (ItemsListDetailsFragment,
    // ItemsListDetailsCallback, UiActionHandler kind 27 and the page loader, loadNextPage).
    val listItems = ArrayList<ListItem>()
    val itemsMutable = MutableLiveData<List<ListItem>>()
    val filters = ArrayList<AnalyticsFilterModel>()
    val filtersData = MutableLiveData<List<AnalyticsFilterModel>>()
    var connectionId: String? = null
    var blockchain: String? = null

    /** A new portfolio: its id, connection and chain are cleared and paging starts again. */
    fun reset() {
        // Both jobs are stopped first, so a late result from the old portfolio cannot land after
        // the ids are cleared. listItems and filters are left untouched; resetItems empties the
        // list.
        fetchJob?.cancel()
        pageJob?.cancel()
        portfolioId = null
        connectionId = null
        blockchain = null
        displayMode = 0
    }

    /** Empties the list before a new portfolio's first page. */
    fun resetItems() {
        listItems.clear()
        // setValue requires the main thread.
        itemsMutable.value = emptyList()
    }

    /**
     * A page of the list (loadNextPage): [resetPaging] starts again from the first page and reloads the portfolio
     * selector (loadTopList); the row at the list's end asks for the next page with both false.
     */
    fun loadData(showLoading: Boolean, resetPaging: Boolean) {
        // Cancelling the previous page stops two page loads from appending rows out of order.
        pageJob?.cancel()
        pageJob = viewModelScope.launch(dispatcher.main + exceptionHandler) {
            // On a reset, the selector is reloaded before the first page is requested.
            if (resetPaging) loadTopList(this@PortfolioAnalyticsViewModel2)
            loadNextPage(resetPaging, this@PortfolioAnalyticsViewModel2, showLoading)
        }
    }

    private val refreshRunnable = Runnable { launchRefresh(false, true) }

    fun launchRefresh(selectFirst: Boolean, sync: Boolean) {
        // Cancels both jobs, so neither an older refresh nor a pending page can overwrite this
        // one's results.
        fetchJob?.cancel()
        pageJob?.cancel()
        fetchJob =
            viewModelScope.launch(dispatcher.main + exceptionHandler) {
                mutableLoading.value = true
                // Only a sync reloads the models from the repository, passing true. Otherwise the
                // list keeps its last contents.
                if (sync) {
                    portfolioModels.clear()
                    portfolioModels.addAll(
                        portfolioRepository.fetchPortfolioModel(
                            true,
                            selectionType
                        ) as List<PortfolioModel>
                    )
                }
                // The filter key is read from the analytics held before this call replaces it, so
                // the filter selected in the previous result is the one sent.
                analytics = PortfolioHelpers.fetchPortfolioAnalytics(
                    analyticsRepository,
                    resolvePortfolioId(),
                    selectedNetworkFilter(),
                    getSelectedFilter()?.key,
                    analyticsSource,
                    selectionType.name.lowercase(Locale.ROOT)
                )
                // Rebuilding the selection happens after the fetch, so the tracking in
                // buildSelectionItems sees the new analytics id. Here updateSelectedPortfolio is
                // called with trackAnalytics false, though.
                if (selectFirst) {
                    updateSelectedPortfolio()
                }
                mutableLoading.value = false
            }
    }

    fun selectedNetworkFilter(): String? {
        // A selected parent entry means every network. For example, with [parent(selected), child]
        // the result is "all_networks". With the child selected, or nothing selected,
        // networkFilter is returned, which may be null.
        val item = selectionItems.firstOrNull { it.selected }
        return if (item != null && DrawableUtils.isParentPortfolio(item)) "all_networks" else networkFilter
    }

    fun refreshItems() {
        viewModelScope.launch(exceptionHandler + dispatcher.main) {
            // Unlike launchRefresh, this passes false to the repository. It always rebuilds the
            // selection afterwards.
            val models = portfolioRepository.fetchPortfolioModel(false, selectionType) as List<PortfolioModel>
            portfolioModels.clear()
            portfolioModels.addAll(models)
            updateSelectedPortfolio()
        }
    }

    fun getSelectedFilter(): AnalyticsFilterModel? {
        val model = analytics ?: return null
        // Null when no analytics is loaded, when it has no filters, or when no filter is selected.
        // Otherwise the first selected filter is returned.
        return model.filters?.firstOrNull { it.selected }
    }

    fun resolvePortfolioId(): String? {
        val model = findPortfolio(portfolioId)
        // A child portfolio is reported under its parent's id only when that parent is
        // multi-chain. For example, child "c1" under multi-chain "p1" resolves to "p1". Any other
        // case, including an unknown id or a missing parent model, keeps portfolioId.
        return if (model == null || !MathUtils.isChildPortfolio(model)) portfolioId else {
            if (model.parentId == null) portfolioId else {
                val parentModel = findPortfolio(model.parentId)
                if (parentModel != null && parentModel.isMultiChain) model.parentId else portfolioId
            }
        }
    }

    private fun findPortfolio(id: String?): PortfolioModel? {
        // A null id returns null without a lookup. Otherwise the lookup is scoped to the current
        // selectionType.
        return if (id == null) null else portfolioRepository.getPortfolioModel(
            id,
            selectionType
        )
    }

    /**
     * The network selector is shown only for a multi-chain family. It is built from the portfolio
     * itself when it is a multi-chain parent, or from its parent when it is a child of one. Every
     * other case publishes null.
     */
    fun updateSelectedPortfolio() {
        val model = findPortfolio(portfolioId)
        if (model != null) {
            // This is called with trackAnalytics false, so no network-selected event is sent.
            if (MathUtils.isParentPortfolio(model) && model.isMultiChain) {
                buildSelectionItems(model, false)
                return
            }
            if (MathUtils.isChildPortfolio(model)) {
                val parent = findPortfolio(model.parentId)
                if (parent != null) {
                    if (parent.isMultiChain) {
                        buildSelectionItems(parent, false)
                        return
                    }
                } else {
                    _selectedModel.value = null
                    return
                }
            }
        }
        _selectedModel.value = null
    }

    /**
     * The mapper receives portfolioId for every entry. Each sub-portfolio entry is marked
     * hasNoWallet when the parent has no wallet address.
     */
    fun buildSelectionItems(model: PortfolioModel, trackAnalytics: Boolean) {
        selectionItems.clear()
            selectionItems.add(
            portfolioItemMapper.map(model, portfolioId, isUnlimitedAccess = true, isNetworkSelection = true)
        )
        val subPortfolios = model.subPortfolios
        if (subPortfolios != null) {
            val items = mutableListOf<PortfolioSelectionModel>()
            for (subModel in subPortfolios) {
                items.add(
                    portfolioItemMapper.map(
                        subModel,
                        portfolioId,
                        isUnlimitedAccess = true,
                        isNetworkSelection = true,
                        hasNoWallet = model.walletAddress == null
                    )
                )
            }
            selectionItems.addAll(items)
        }
        val found = selectionItems.firstOrNull { it.selected }
        // When no entry comes back selected, the head entry is published instead. For example,
        // [parent, A, B] with none selected publishes parent.
        val selected = found ?: selectionItems.firstOrNull()
        // This uses postValue, unlike the setValue calls in updateSelectedPortfolio, so the value
        // arrives asynchronously.
        _selectedModel.postValue(selected)
        if (trackAnalytics) {
            // The event carries the current analytics id, the network from selectedNetworkFilter
            // (which reads the list just rebuilt), the source and the lowercase type name.
            val modelId = analytics?.id
            val filter = selectedNetworkFilter()
            val source = analyticsSource
            val type = selectionType.name.lowercase(Locale.ROOT)
            AnalyticsTracker.trackNetworkSelected(
                modelId,
                filter,
                source,
                type
            )
        }
    }

    override fun onCleared() {
        fetchJob?.cancel()
        super.onCleared()
    }
}
