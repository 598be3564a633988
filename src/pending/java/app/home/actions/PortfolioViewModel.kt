package app.home.actions

import androidx.lifecycle.N_2
import androidx.lifecycle.viewModelScope
import app.holders.BaseViewModel
import app.holders.DispatcherProvider
import app.labels.OverviewMapper
import app.overview.MarketSummary
import io.sentry.internal.debugmeta.c_2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class PortfolioViewModel(
    private val api: PortfolioApi,
    private val dispatcher: DispatcherProvider,
    private val cache: OverviewMapper,
    private val debugMetaLoader: c_2
) : BaseViewModel() {

    val liveData = N_2<MarketSummary>()
    private var refreshJob: Job? = null


    init {
        restartPolling()
    }

    fun restartPolling() {
        // The previous job is cancelled first, so only one polling loop ever feeds liveData.
        refreshJob?.cancel()
        // The loop runs on Main so that liveData is posted from the main thread, and a failure
        // goes to exceptionHandler instead of crashing.
        refreshJob = viewModelScope.launch(Dispatchers.Main + exceptionHandler) {
            PollCoroutine(this@PortfolioViewModel).run(this)
        }
    }



    /**
     * The job is cancelled before super.onCleared(), so polling stops along with the model.
     */
    override fun onCleared() {
        refreshJob?.cancel()
        super.onCleared()
    }
}
