/*
 * Holds the polled market item for observers and owns the single polling job: construction starts
 * it, restartPolling cancels any running job before launching a new one on Main with the base
 * exceptionHandler, and clearing the view model cancels it.
 */
package app.home.actions

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.holders.BaseViewModel
import app.holders.DispatcherProvider
import app.labels.OverviewMapper
import app.media.ImagePicker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import market.MarketItem

class PortfolioViewModel(
    val api: PortfolioApi,
    private val dispatcher: DispatcherProvider,
    val cache: OverviewMapper,
    val debugMetaLoader: ImagePicker
) : BaseViewModel() {

    val liveData = MutableLiveData<MarketItem>()
    private var refreshJob: Job? = null


    init {
        restartPolling()
    }

    fun restartPolling() {
        // Cancelling first keeps only one loop writing to liveData at a time.
        refreshJob?.cancel()
        refreshJob = viewModelScope.launch(Dispatchers.Main + exceptionHandler) {
            PollCoroutine(this@PortfolioViewModel).run(this)
        }
    }



    override fun onCleared() {
        refreshJob?.cancel()
        super.onCleared()
    }
}
