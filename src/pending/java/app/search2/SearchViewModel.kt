/*
 * Holds search state for the screen: results, the running search job, the last query and a pending
 * flag. Loading is set true at construction. Clearing the view model cancels any search job still
 * running before the base class cleans up.
 */
package app.search2

import app.coins.CoinMapper
import app.alerts.CreateOrEditAlertModelMapper
import app.prefs.Preferences
import ads.CallbackDispatcher
import androidx.lifecycle.MutableLiveData
import app.bindings.WalletConnectApi
import app.holders.BaseViewModel
import app.portfolio2.ReviewCallback
import kotlinx.coroutines.Job

class SearchViewModel(
    val coinRepository: WalletConnectApi,
    val searchService: ReviewCallback,
    val mapper: CoinMapper,
    val resourceProvider: CreateOrEditAlertModelMapper,
    val preferences: Preferences
) : BaseViewModel() {

    val resultsLiveData = MutableLiveData<List<TrackedCoin2>>()

    var searchJob: Job? = null
    var lastQuery: String? = null
    val pendingLiveData = MutableLiveData<Boolean>()

    val debounceRunnable = CallbackDispatcher(this, 9)

    init {
        loadingLiveData.value = true
    }

    override fun onCleared() {
        searchJob?.cancel()
        super.onCleared()
    }

}
