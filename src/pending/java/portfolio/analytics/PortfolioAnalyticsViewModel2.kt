package portfolio.analytics

import androidx.lifecycle.M
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.analytics.AnalyticsTracker
import app.analytics2.AnalyticsRepository
import app.format.PortfolioHelpers
import app.holders.BaseViewModel
import app.holders.CurrencySettings
import app.holders.DispatcherProvider
import app.portfolio2.PortfolioCache
import app.selection.SelectionModelUtils
import app.peltedor.ui3.DrawableUtils
import com.fenmetix.crypto.portfolio_analytics.models.model.AnalyticsFilterModel
import com.fenmetix.crypto.portfolio_analytics.models.model.PortfolioAnalyticsModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import java.util.Locale
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import portfolio.selection.PortfolioItemMapper

class PortfolioAnalyticsViewModel2(
    private val analyticsRepository: AnalyticsRepository,
    private val portfolioRepository: PortfolioCache,
    private val dispatcher: DispatcherProvider,
    private val currencySettings: CurrencySettings,
    private val portfolioItemMapper: PortfolioItemMapper
) : BaseViewModel() {

    var analytics: PortfolioAnalyticsModel? = null
    var portfolioId: String? = null
    var analyticsSource: String? = null
    var networkFilter: String? = null
    var displayMode: Int = 0

    private var fetchJob: Job? = null

    private val _selections = M<List<PortfolioSelectionModel?>?>(1)
    val selections = _selections

    private val _selectedModel = M<PortfolioSelectionModel?>(1)
    val selectedModel = _selectedModel

    private val _loading = MutableLiveData<Boolean?>()
    val loading = _loading

    private val _error = MutableLiveData<Throwable?>()
    val error = _error

    private val portfolioModels = ArrayList<PortfolioModel?>()
    private val itemCache = ArrayList<PortfolioSelectionModel?>()
    private var selectionType = PortfolioSelectionType.MY_PORTFOLIOS
    private val pendingItems = ArrayList<PortfolioSelectionModel>()
    private val selectionItems = ArrayList<PortfolioSelectionModel>()

    private val refreshRunnable = Runnable { launchRefresh(false, true) }

    fun launchRefresh(selectFirst: Boolean, sync: Boolean) {
        // Cancelling first means only the latest refresh writes analytics and the loading flag; a
        // cancelled run never reaches the line that clears loading.
        fetchJob?.cancel()
        fetchJob =
            viewModelScope.launch(dispatcher.Main + exceptionHandler) {
                _loading.value = true
                // Without sync the cached portfolio list from the last sync or refreshItems is
                // reused, so portfolio and sub-portfolio lookups may see stale data.
                if (sync) {
                    portfolioModels.clear()
                    portfolioModels.addAll(
                        PortfolioHelpers.fetchPortfolioModel(
                            portfolioRepository,
                            true,
                            selectionType
                        )
                    )
                }
                // The filter id comes from the previous analytics result, so a filter chosen there
                // carries into this request; on the first load it is null.
                analytics = PortfolioHelpers.fetchPortfolioAnalytics(
                    analyticsRepository,
                    resolvePortfolioId(),
                    selectedNetworkFilter(),
                    getSelectedFilter()?.id,
                    analyticsSource,
                    selectionType.name.lowercase(Locale.ROOT)
                )
                // selectFirst rebuilds the network selector only after analytics has loaded, so
                // the tracking call inside it sees the new analytics id.
                if (selectFirst) {
                    updateSelectedPortfolio()
                }
                _loading.value = false
            }
    }

    /**
     * A selected "all networks" entry overrides networkFilter; with no selected entry, or an empty
     * list, networkFilter is sent unchanged.
     */
    private fun selectedNetworkFilter(): String? {
        val item = selectionItems.firstOrNull { it.selected }
        return if (item != null && SelectionModelUtils.isAllNetworks(item)) "all_networks" else networkFilter
    }

    fun refreshItems() {
        viewModelScope.launch(exceptionHandler + dispatcher.Main) {
            val models = PortfolioHelpers.fetchPortfolioModel(portfolioRepository, false, selectionType)
            portfolioModels.clear()
            portfolioModels.addAll(models)
            updateSelectedPortfolio()
        }
    }

    private fun getSelectedFilter(): AnalyticsFilterModel? {
        val model = analytics ?: return null
        return model.filters?.firstOrNull { it.selected }
    }

    /**
     * A sub-portfolio whose parent is multi-chain is queried through the parent id; every other
     * case, including an unknown or parentless portfolio, falls back to portfolioId.
     */
    private fun resolvePortfolioId(): String? {
        val model = findPortfolio(portfolioId)
        return if (model == null || !DrawableUtils.isSubPortfolio(model)) portfolioId else {
            if (model.parentId == null) portfolioId else {
                val parentModel = findPortfolio(model.parentId)
                if (parentModel != null && parentModel.isMultiChain) model.parentId else portfolioId
            }
        }
    }

    private fun findPortfolio(id: String?): PortfolioModel? {
        return if (id == null) null else portfolioRepository.getPortfolioModel(
            id,
            selectionType
        )
    }

    /**
     * Only a multi-chain parent, or a sub-portfolio whose parent is multi-chain, gets a network
     * selector; every other path clears the selected model.
     */
    private fun updateSelectedPortfolio() {
        val model = findPortfolio(portfolioId)
        if (model != null) {
            if (DrawableUtils.isParentPortfolio(model) && model.isMultiChain) {
                buildSelectionItems(model, false)
                return
            }
            if (DrawableUtils.isSubPortfolio(model)) {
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
     * The list always starts with an entry for the model itself, followed by one entry per
     * sub-portfolio; a null subPortfolios list leaves just that first entry.
     */
    fun buildSelectionItems(model: PortfolioModel, trackAnalytics: Boolean) {
        selectionItems.clear()
        // the last argument marks which parameters take their default values
        selectionItems.add(
            PortfolioItemMapper.toSelectionModel(
                portfolioItemMapper,
                model, portfolioId,
                false,
                false,
                0,
                false,
                false,
                null,
                false,
                true,
                false,
                null,
                null,
                7676
            )
        )
        val subPortfolios = model.subPortfolios
        if (subPortfolios != null) {
            val items = mutableListOf<PortfolioSelectionModel>()
            for (subModel in subPortfolios) {
                items.add(
                    PortfolioItemMapper.toSelectionModel(
                        portfolioItemMapper,
                        subModel,
                        portfolioId,
                        false,
                        false,
                        0,
                        false,
                        false,
                        null,
                        false,
                        true,
                        model.walletAddress == null,
                        null,
                        null,
                        6652
                    )
                )
            }
            selectionItems.addAll(items)
        }
        // When no entry is marked selected, the fallback chosen from the list is posted instead.
        val found = selectionItems.firstOrNull { it.selected }
        val selected = found ?: Nm.q_2.D0(selectionItems)
        // postValue rather than value, so this is delivered on the main thread later and a quick
        // second call may replace it before observers see it.
        _selectedModel.postValue(selected)
        // Tracking is opt-in, so rebuilding after a refresh does not count as a user picking a
        // network.
        if (trackAnalytics) {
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

    /**
     * The fetch job is cancelled before the base cleanup so no refresh keeps running after the
     * view model is gone.
     */
    override fun onCleared() {
        fetchJob?.cancel()
        super.onCleared()
    }
}
