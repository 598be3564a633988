package app.portfolio3

import android.app.Application
import androidx.lifecycle.viewModelScope
import app.analytics.AppPreferences
import app.holders.BaseViewModel
import appwidget.util.WidgetUtils
import app.holders.DispatcherProvider
import app.markets.HomeTab
import app.portfolio2.PortfolioCache
import app.session.UserSession
import com.fenmetix.crypto.portfolio_v2.model.PortfolioModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class PortfoliosViewModel(
    val repository: PortfolioCache,
    val dispatcher: DispatcherProvider,
    val application: Application
) : BaseViewModel() {

    val portfoliosLiveData = androidx.lifecycle.MutableLiveData<List<PortfolioModel?>?>()
    /** The portfolio a screen opened from the Portfolio page handed back (PortfolioActivityResultHandler kind 2). */
    val selectedSelection = androidx.lifecycle.MutableLiveData<com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionModel>()
    var currentQuery: String? = null
    var isRefreshing = false

    /** Set when the portfolios must be loaded again (after a sign-in from the More tab). */
    var needsRefresh = false

    /** Set by a "portfolios_broadcast" asking for a reload with loading; cleared when the tab runs it. */
    var pendingLoading = false

    /** The tab's portfolios loaded again (MultiActionReceiver type 20's plain update: from the cache). */
    fun reload(forceRefresh: Boolean) = loadPortfolios(forceRefresh)

    val portfolios: androidx.lifecycle.MutableLiveData<List<PortfolioModel?>?> = portfoliosLiveData

    fun loadPortfolios(forceRefresh: Boolean) {
        // Both fetches run concurrently in this scope, so total wait is roughly the slower of the
        // two, not their sum.
        viewModelScope.launch(dispatcher.IO + exceptionHandler) {
            val portfoliosEx = async {
                repository.getPortfolios(
                    forceRefresh,
                    PortfolioSelectionType.MY_PORTFOLIOS,
                    null
                )
            }
            val watchlist = async {
                repository.getPortfolios(
                    forceRefresh,
                    PortfolioSelectionType.WATCHLIST,
                    null
                )
            }

            // Await order does not matter; a failure in either async propagates here and skips the
            // updates below.
            val myPortfolios = portfoliosEx.await()
            val watchlistPortfolios = watchlist.await()

            // Switch to the watchlist when only watchlist portfolios exist
            val isEmpty = myPortfolios.isEmpty()
            val isNotEmpty = watchlistPortfolios.isNotEmpty()
            // The stored selection switches only when the user has no own portfolios but has
            // watchlist ones; it is never switched back here.
            if (isEmpty && isNotEmpty) {
                AppPreferences.setPortfolioSelectionType(PortfolioSelectionType.WATCHLIST.type)
            }

            // currentQuery holds the user id of the session this data was loaded for.
            currentQuery = UserSession.getUserId()
            WidgetUtils.enqueueWidgetWorker(application, HomeTab.PORTFOLIO)
            // Own portfolios come first, followed by watchlist entries, in one combined list.
            portfoliosLiveData.postValue(
                myPortfolios + watchlistPortfolios
            )
        }
    }
}
