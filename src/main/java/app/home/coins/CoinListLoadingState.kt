package app.home.coins

import androidx.lifecycle.MutableLiveData

/**
 * What [AppConfig2.updateLoadingState] sets on the coin list's view model (app.coins.CoinListViewModel,
 * still in src/pending, which it reached through the R8-merged CoroutineDispatchers' delegate).
 */
interface CoinListLoadingState {
    val emptyStateVisible: MutableLiveData<Boolean>
    val loading: MutableLiveData<Boolean>
    val coinsLoaded: MutableLiveData<Unit>
}
