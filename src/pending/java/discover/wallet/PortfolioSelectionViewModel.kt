package discover.wallet

import androidx.lifecycle.M
import androidx.lifecycle.N_2
import androidx.lifecycle.viewModelScope
import app.analytics.ListItem
import app.holders.BaseViewModel
import app.holders.DispatcherProvider
import app.mapping.DiscoverMapper
import app.portfolio2.PortfolioCache
import app.portfolioitems.PortfolioItemMapper
import com.fenmetix.crypto.discover.model.DiscoverGroupModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import discover.network.FragmentHost
import kotlinx.coroutines.launch

/**
 * Backs portfolio selection on the discover page and the wallet utility groups shown for it.
 */
class PortfolioSelectionViewModel(
    val dispatcher: DispatcherProvider,
    val repository: FragmentHost,
    val portfolioRepository: PortfolioCache,
    val replayHelper: io.sentry.android.replay.util.a_2,
    val discoverMapper: DiscoverMapper,
    val portfolioMapper: PortfolioItemMapper
) :
    BaseViewModel() {

    val selectionLiveData = N_2<MutableList<ListItem>?>()
    val selection: N_2<MutableList<ListItem>?> = selectionLiveData

    val itemsLiveData = N_2<DiscoverGroupModel?>()
    val items: N_2<DiscoverGroupModel?> = itemsLiveData

    val portfoliosLiveData = M(1)
    val portfolios: M = portfoliosLiveData

    init {
        // Created but never stored
        M(1)
    }

    val portfolioList = mutableListOf<PortfolioModel>()

    var selectionType: PortfolioSelectionType = PortfolioSelectionType.MY_PORTFOLIOS

    init {
        // Created but never stored
        ArrayList<Any>()
    }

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
            portfolioMapper.toPortfolioItem(item, selectedId)
        }.toMutableList().apply {
            add(
                0, portfolioMapper.toAllPortfoliosItem(selectedId, selectionType = selectionType)
            )
        }
        portfoliosLiveData.l(sortedList)
    }

    /**
     * Runs on the main dispatcher within the view model scope, so loading stops when the view
     * model is cleared.
     */
    fun loadGroups(showLoading: Boolean) {
        viewModelScope.launch(dispatcher.getMain() + coroutineContext) {
            val loader = GroupsLoader(showLoading, this@PortfolioSelectionViewModel)
            loader.load()
        }
    }

    /**
     * Each call starts a new coroutine; repeated calls while the cache is unloaded run parallel
     * retry loops.
     */
    fun reloadPortfolios() {
        viewModelScope.launch(coroutineContext + dispatcher.getMain()) {
            val refresher = PortfolioSelectionRefresher(this@PortfolioSelectionViewModel)
            refresher.refresh()
        }
    }
}
