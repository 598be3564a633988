package discover.wallet

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.analytics.ListItem
import app.data.DataSource
import app.holders.BaseViewModel
import app.holders.DispatcherProvider
import app.holders.StringProvider
import app.mapper.PortfolioItemMapper
import app.mapper.PortfolioMapper
import app.mapping.DiscoverMapper
import app.portfolio2.PortfolioCache
import com.fenmetix.crypto.discover.model.DiscoverGroupModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import com.google.gson.Gson
import discover.network.FragmentHost
import kotlinx.coroutines.launch

/**
 * Backs portfolio selection on the discover page and the wallet utility groups shown for it.
 */
class PortfolioSelectionViewModel(
    val dispatcher: DispatcherProvider,
    val repository: FragmentHost,
    val portfolioRepository: PortfolioCache,
    val discoverMapper: DiscoverMapper,
    val portfolioMapper: PortfolioItemMapper
) :
    BaseViewModel() {

    /** The view-model factory of the Hilt bases builds it from the Application (no generated graph here). */
    constructor(application: Application) : this(
        DispatcherProvider(),
        FragmentHost(Gson()),
        PortfolioCache(Gson(), PortfolioMapper(), DataSource(application, Gson())),
        DiscoverMapper(),
        PortfolioItemMapper(StringProvider(application))
    ) {
        // The app's portfolio cache is one shared store the portfolio screens fill; this one is the
        // page's own, so it is filled here once and PortfolioSelectionRefresher then finds it loaded.
        viewModelScope.launch(dispatcher.IO + exceptionHandler) {
            portfolioRepository.getPortfolios(false, PortfolioSelectionType.MY_PORTFOLIOS, null)
        }
    }

    val selectionLiveData = MutableLiveData<MutableList<ListItem>?>()
    val selection: MutableLiveData<MutableList<ListItem>?> = selectionLiveData

    val itemsLiveData = MutableLiveData<DiscoverGroupModel?>()
    val items: MutableLiveData<DiscoverGroupModel?> = itemsLiveData

    val portfoliosLiveData = MutableLiveData<List<PortfolioSelectionModel>>()
    val portfolios: MutableLiveData<List<PortfolioSelectionModel>> = portfoliosLiveData

    /** The loading flag GroupsLoader raises (the base's loading). */
    val loadingLiveData get() = mutableLoading

    /** The failures' text (the base's errorMessage). */
    val errors get() = errorMessage

    /** True when no group is offered for the selection. */
    val emptyState = MutableLiveData<Boolean>()

    /** The groups as sections (PortfolioDiscoverFragment observes them). */
    val sectionsLiveData = MutableLiveData<List<DiscoverGroupModel>>()

    val portfolioList = mutableListOf<PortfolioModel>()

    var selectionType: PortfolioSelectionType = PortfolioSelectionType.MY_PORTFOLIOS

    var selectedId: String? = null

    var searchQuery: String? = null

    var selectedType: String? = null

    var sourceScreen: String = "discover_page"

    /**
     * The "all portfolios" entry is always inserted at index 0, ahead of the individual
     * portfolios.
     */
    fun updateSelectionList() {
        val sortedList = portfolioList.map { item ->
            portfolioMapper.createPortfolioItem(item, searchQuery, showSubs = false, isEnabled = true)
        }.toMutableList().apply {
            add(
                0, portfolioMapper.createAllPortfoliosItem(searchQuery, false, selectionType, true)
            )
        }
        portfoliosLiveData.postValue(sortedList)
    }

    /** A tap on the selection reloads the portfolios it offers. */
    fun onPortfolioSelectionClick() {
        reloadPortfolios()
    }

    /**
     * Runs on the main dispatcher within the view model scope, so loading stops when the view
     * model is cleared.
     */
    fun loadGroups(showLoading: Boolean) {
        viewModelScope.launch(dispatcher.main + exceptionHandler) {
            val loader = GroupsLoader(showLoading, this@PortfolioSelectionViewModel)
            loader.load()
        }
    }

    /**
     * Each call starts a new coroutine; repeated calls while the cache is unloaded run parallel
     * retry loops.
     */
    fun reloadPortfolios() {
        viewModelScope.launch(exceptionHandler + dispatcher.main) {
            val refresher = PortfolioSelectionRefresher(this@PortfolioSelectionViewModel)
            refresher.refresh()
        }
    }

    /** A failed load drops the loading flag and shows its text. */
    override fun onError(throwable: Throwable) {
        mutableLoading.postValue(false)
        super.onError(throwable)
    }
}
