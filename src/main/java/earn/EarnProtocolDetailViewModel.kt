package earn

import androidx.lifecycle.MutableLiveData
import app.analytics.AnalyticsEvent
import app.callbacks2.ResponseCallback
import app.earn.model.EarnProtocolByIdModel
import app.fenmetix.util.MultiCallbackAdapter
import app.holders.BaseViewModel
import com.fenmetix.crypto.defi.earn.pool.EarnPoolModel
import com.fenmetix.crypto.defi.model.PortfolioPreselectionModel
import com.fenmetix.crypto.models_kt.ActionPortfolioModel
import net.api.ApiClient
import java.net.URLEncoder
import kotlinx.coroutines.Job

/**
 * One earn protocol's page (EarnProtocolDetailFragment), as the fragment, the pool rows' buttons
 * (PoolButtonClickListener), the details parser (ParseEarnDetailsJson through ResponseCallback kind
 * 12) and PortfolioCallback kind 1 use it. It loads the protocol with its pools for the chosen
 * network and wallet from `v3/defi/earn/protocols/{id}`, keeps the "with balance only" switch and
 * the search text, and hands a tapped pool's deposit or withdraw to the screen.
 */
class EarnProtocolDetailViewModel : BaseViewModel() {

    var protocolId: String? = null
    var blockchain: String? = null
    /** The wallet portfolio the actions use (null: none chosen yet). */
    var selectedPortfolio: ActionPortfolioModel? = null
    var portfolioPreselection: PortfolioPreselectionModel? = null

    /** The pool rows' action holder: the taps come back to this view model. */
    val eventHandler = MultiCallbackAdapter(this)

    /** The protocol and its pools as the stand-in answered (ParseEarnDetailsJson fills both). */
    val protocol = MutableLiveData<EarnProtocolByIdModel?>()
    val protocolLiveData = protocol
    val pools = MutableLiveData<List<EarnPoolModel>?>()
    val poolsLiveData = pools

    /** Only the pools the wallet holds a balance in (the page's switch). */
    var showOnlyWithBalance = false
    /** The typed search: pools whose name or token symbol contain it (app.news.CallbackDispatcher kind 8 sets it). */
    var searchQuery = ""
    /** The pending debounced search (searchDebounceCoroutine); the next keystroke cancels it. */
    var searchJob: Job? = null

    val depositModalLiveData = MutableLiveData<EarnPoolModel>()
    val withdrawModalLiveData = MutableLiveData<EarnPoolModel>()
    val safetyScoreLiveData = MutableLiveData<SafetyScoreListModel>()
    /** The page's progress bar: shown while the protocol loads (the same holder as [loading]). */
    val loadingLiveData = mutableLoading
    val errorEvent = MutableLiveData<AnalyticsEvent>()

    fun refreshProtocol() {
        val id = protocolId ?: return
        mutableLoading.value = true
        val params = ArrayList<String>()
        blockchain?.let { params += "blockchain=" + URLEncoder.encode(it, "UTF-8") }
        selectedPortfolio?.walletAddress?.let { params += "walletAddress=" + URLEncoder.encode(it, "UTF-8") }
        val url = ApiClient.baseUrl + "v3/defi/earn/protocols/" + URLEncoder.encode(id, "UTF-8") +
            (if (params.isEmpty()) "" else params.joinToString("&", prefix = "?"))
        ApiClient.instance.getWithHeaders(url, ApiClient.headersWithAuth(), ResponseCallback(this, 12))
    }

    /** What the page lists of the last answer: the switch and the search applied. */
    fun publishPools() {
        val all = protocol.value?.pools ?: return
        pools.value = all.filter { pool ->
            (!showOnlyWithBalance || (pool.balance ?: 0.0) > 0.0) &&
                (searchQuery.isEmpty() || pool.name.orEmpty().contains(searchQuery, true) ||
                    pool.poolToken?.symbol.orEmpty().contains(searchQuery, true))
        }
    }

    fun onSwitchChanged() {
        showOnlyWithBalance = !showOnlyWithBalance
        publishPools()
    }

    fun onRefresh() = refreshProtocol()

    /** The filter button: the rows are drawn again (any state change redraws them). */
    fun onFilterClicked() {
        mutableState.value = showOnlyWithBalance
    }

    companion object {
        /** A pool row's deposit (isWithdraw false) or withdraw button: the screen opens the action sheet for it. */
        @JvmStatic
        fun onPoolActionClick(viewModel: EarnProtocolDetailViewModel, isWithdraw: Boolean, pool: EarnPoolModel) {
            if (isWithdraw) viewModel.withdrawModalLiveData.value = pool else viewModel.depositModalLiveData.value = pool
        }
    }
}
