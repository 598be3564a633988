/*
 * Holds the state of a coin's wallet page and exposes it as LiveData for a view to observe. Loads
 * run in viewModelScope on the main dispatcher, and network waits are moved to IO or handed to
 * coroutine block objects that receive this view model. Most outputs are written through
 * postValue. Private mutable fields are exposed through public properties that point at the same
 * objects. The coin must be assigned before any call that reads it, such as fetchIsSaved,
 * updateCoinColor or refresh.
 */
package app.valdania.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.di2.AnalyticsSource
import app.holders.BaseViewModel
import app.holders.DispatcherProvider
import app.portfolio2.ResponseCallback
import app.holdings.CoinRisksData
import coins.CoinRepository
import net.api.ApiService
import com.fenmetix.crypto.models.Coin
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.api.ApiClient
import util.ThemeUtils

class WalletViewModel(val repository: CoinRepository,
    private val coinApi : ApiService, private val dispatcher: DispatcherProvider) : BaseViewModel() {

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException, so the coin
     * must be assigned before fetchIsSaved, updateCoinColor or refresh.
     */
    lateinit var coin: Coin

    var label: String? = null
    private var wasEdited = false
    /**
     * Set by the first loadSignificantCoins call and never cleared, so every later call returns at
     * once.
     */
    private var loadStarted = false
    /** True while the coin's own answer (v4/coins/{id}) is awaited; LoadCoinJsonCoroutine clears it. */
    val isLoading = MutableLiveData<Boolean>()
    private val mutableColor = MutableLiveData<Int?>()
    val color: MutableLiveData<Int?> = mutableColor

    private val mutablePriceText = MutableLiveData<String?>()
    val priceText: MutableLiveData<String?> = mutablePriceText

    private val mutableLoading3 = MutableLiveData<Boolean?>()
    val loading5: MutableLiveData<Boolean?> = mutableLoading3
    private val mutableProgress = MutableLiveData<Boolean?>()
    val progress: MutableLiveData<Boolean?> = mutableProgress
    private val mutableError = MutableLiveData<String?>()
    val error: MutableLiveData<String?> = mutableError
    private val mutableAlertSaved = MutableLiveData<Boolean?>()
    val alertSaved: MutableLiveData<Boolean?> = mutableAlertSaved

    private var source: String = AnalyticsSource.COIN_INFO.source

    /** The coin as its answer rewrote it (LoadCoinJsonCoroutine), then once it is loaded. */
    val coinUpdated = MutableLiveData<Coin>()
    val coinLoaded = MutableLiveData<Coin>()
    /** The coin's risk report (PostTokenRisksCoroutine); null when it has none. */
    val tokenRisks = MutableLiveData<CoinRisksData?>()
    /** A favorite add or removal has ended (WalletHolder). */
    val favoriteChanged = MutableLiveData<Unit>()
    private val favoriteLoading = MutableLiveData<Boolean>()

    /**
     * Uses postValue, so this may be called from a background thread; observers get the value
     * later, on the main thread.
     */
    fun setFavoriteLoading(loading: Boolean) {
        favoriteLoading.postValue(loading)
    }

    /** Loads the coin's own answer (v4/coins/{id}); coinUpdated, coinLoaded and isLoading follow. */
    fun loadCoin() {
        // Written with value rather than postValue, so observers see loading before the block
        // starts; this means loadCoin must be called on the main thread.
        isLoading.value = true
        viewModelScope.launch(dispatcher.main + exceptionHandler, block = LoadCoinJsonCoroutine(this))
    }

    /** Loads what the page shows around the coin: its risk report (v6/coins/{id}/token_risks). */
    fun loadDetails() {
        viewModelScope.launch(dispatcher.main + exceptionHandler, block = PostTokenRisksCoroutine(this))
    }

    /** Redraws what follows the coin's values: its colour. */
    fun refresh() {
        updateCoinColor()
    }
    fun refreshAlerts() {
        viewModelScope.launch(Dispatchers.Main + exceptionHandler) {
            val valdaNia = repository.getSignificantCoins()
        }
    }

        /**
         * Starts at most one fetch of significant coins for this view model, and this class does
         * not store the result. Failures go to the empty handler instead of exceptionHandler, so
         * they are dropped silently.
         */
        fun loadSignificantCoins() {
            if (loadStarted) {
                return
            }
            loadStarted = true
            viewModelScope.launch(Dispatchers.Main + CoroutineExceptionHandler { _, _ -> }) {
                coinApi.getCoinsSignificant()
            }

        }


    /**
     * With force false it always fetches. With force true it fetches only while no saved state has
     * been posted. Example: once true has been posted, fetchIsSaved(true) does nothing, while
     * fetchIsSaved(false) asks again.
     */
    fun fetchIsSaved(force: Boolean) {
        if (!force || mutableAlertSaved.value == null) {
            viewModelScope.launch(Dispatchers.Main + exceptionHandler) {
                val result = withContext(Dispatchers.IO) {
                    // suspendCoroutine turns the callback request into a suspending call.
                    // ResponseCallback is handed the continuation and must resume it, or this
                    // coroutine never finishes. The URL reads coin.identifier.
                    suspendCoroutine<Boolean> { cont ->
                        ApiClient.instance.get(
                            ApiClient.baseUrl + "v2/coins/significant/" + coin.identifier,
                            ResponseCallback(cont, 19)
                        )
                    }
                }
                mutableAlertSaved.postValue(result)
            }
        }
    }

    fun updateCoinColor() {
        // When the theme check fails nothing is posted, so color keeps its previous value, which
        // is null at first.
        if (ThemeUtils.canUseCoinColor(coin)) {
            mutableColor.postValue(coin.color)
        }
    }

}
