/*
 * Backs a coin picker whose search runs only for BASIC portfolios. In wallet mode a typed query
 * filters the cached allCoins locally, and a blank one reloads the wallet's coins from the
 * repository. Otherwise queries go to the token-list endpoint, with each new search cancelling the
 * last and later ones debounced. Every load puts trending coins first, flags the coin matching
 * selectedCoinId and updates the empty flag. allCoins keeps the last full list for blank queries
 * to restore.
 */
package app.defi4

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.defi.repository.DefiRepository
import app.defi.repository.DefiResponseCallback
import app.defi3.DefiCoinResponseModel
import app.holders.BaseViewModel
import app.holders.DispatcherProvider
import app.listeners.OnItemClickListener
import com.fenmetix.crypto.defi.model.DefiCoinModel
import com.fenmetix.crypto.defi.portfolio_chooser.SyviNixType
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import net.api.ApiClient
import java.net.URLEncoder
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class CoinSearchViewModel(
    syviNixRepository: DefiRepository,
    dispatcher: DispatcherProvider
) : BaseViewModel() {
    var isWalletMode = false
    var blockchain: String? = null
    var selectedCoinId: String? = null
    /**
     * The one running remote search; it is replaced by each startSearch and cancelled by a blank
     * query while data is shown and by onCleared.
     */
    var searchJob: Job? = null
    var portfolioType: SyviNixType? = null
    private val repository: DefiRepository = syviNixRepository
    private val dispatcher: DispatcherProvider = dispatcher
    private val coinsData = MutableLiveData<List<DefiCoinModel>>()
    private val coins = coinsData
    private val filterData = MutableLiveData<List<DefiCoinModel>>()
    private val filters = filterData
    private val emptyData = MutableLiveData<Boolean>()
    private val empty = emptyData
    private val searching = MutableLiveData<Boolean>()
    private val searchingData = searching
    /**
     * Full unfiltered list from the last wallet load or blank-query search; local filters and
     * blank queries read from it.
     */
    private val allCoins = ArrayList<DefiCoinModel>()
    val itemClickListener = OnItemClickListener(this, 3)

    fun getCoins(): MutableLiveData<List<DefiCoinModel>> {
        return coins
    }

    fun getFilters(): MutableLiveData<List<DefiCoinModel>> {
        return filters
    }

    fun getEmpty(): MutableLiveData<Boolean> {
        return empty
    }

    fun getSearchingData(): MutableLiveData<Boolean> {
        return searchingData
    }

    fun search(s: String?) {
        // Any other type, including null, ignores the query.
        if (portfolioType != SyviNixType.BASIC) {
            return
        }
        if (this.isWalletMode) {
            if (s != null && !s.isBlank()) {
                if (s != null && !s.isBlank()) {
                    coinsData.value = allCoins.asSequence()
                        .filter {
                            // Case-insensitive substring match; a null field never matches, so
                            // "eth" finds a coin named Ethereum.
                            it.coin.name?.contains(s, true) == true
                                || it.address?.contains(s, true) == true
                                || it.contractAddress?.contains(s, true) == true
                        }
                        .toList()
                } else {
                    coinsData.value = allCoins
                }
            } else {
                // A blank query in wallet mode reloads from the repository rather than reusing the
                // cache.
                viewModelScope.launch(dispatcher.main() + exceptionHandler) {
                    val response = withContext(dispatcher.main()) {
                        suspendCoroutine<DefiCoinResponseModel> { continuation ->
                            try {
                                val connection = repository.elriBex
                                if (connection != null) {
                                    repository.loadWalletCoins(connection, continuation)
                                }
                            } catch (e: Exception) {
                                // The error goes to resumeWithException so exceptionHandler
                                // receives it.
                                continuation.resumeWithException(Exception(e.localizedMessage))
                            }
                        }
                    }
                    // Only balances are searched for the selected coin, not trendingCoins.
                    val selected = response.balances.firstOrNull {
                        it.coin.identifier == selectedCoinId
                    }
                    selected?.isSelected = true
                    allCoins.clear()
                    allCoins.addAll(response.trendingCoins)
                    allCoins.addAll(response.balances)
                    emptyData.value = allCoins.size == 0
                    coinsData.value = allCoins
                }
            }
        } else if (s != null && !s.isBlank()) {
            startSearch(s)
        } else if (coinsData.value == null) {
            startSearch(s)
        } else {
            // A blank query with data shown drops any pending search and restores the cached full
            // list without a request.
            searchJob?.cancel()
            coinsData.value = allCoins
        }
    }

    private fun startSearch(s: String?) {
        searchJob?.cancel()
        searchJob = viewModelScope.launch(dispatcher.main() + exceptionHandler) {
            // The first load shows progress and skips the pause. A later search waits 400 ms, and
            // because a newer search cancels this job, typing b, bt, btc quickly sends only the
            // btc request.
            if (coinsData.value == null) {
                searching.value = false
                progress.value = true
            } else {
                // Short pause so that fast typing does not fire a request per key
                delay(400L)
                searching.value = true
            }
            val chain = blockchain
            val response = suspendCancellableCoroutine<DefiCoinResponseModel> { continuation ->
                val apiClient = ApiClient.getInstance()
                val callback = DefiResponseCallback(continuation, repository, 6)
                val url = ApiClient.getBaseUrl() + "v4/defi/token/list"
                // The keyword is form-encoded, so "usd coin" is sent as usd+coin.
                val requestUrl = if (s != null) url + "?keyword=" + URLEncoder.encode(s, "UTF-8") else url
                val headers = ApiClient.headersWithAuth()
                headers["blockchain"] = chain
                apiClient.getWithHeaders(requestUrl, headers, callback)
            }
            val selected = response.tokens.firstOrNull {
                it.coin.identifier == selectedCoinId
            }
            selected?.isSelected = true
            val list = ArrayList<DefiCoinModel>()
            list.addAll(response.trendingCoins)
            list.addAll(response.tokens)
            // Only an empty query refreshes the cached full list
            if (s == null || s.isBlank()) {
                allCoins.clear()
                allCoins.addAll(list)
            }
            coinsData.value = list
            progress.value = false
            searching.value = false
            // emptyData is true only when both trendingCoins and tokens came back empty.
            emptyData.value = list.size == 0
        }
    }

    override fun onCleared() {
        searchJob?.cancel()
        super.onCleared()
    }
}
