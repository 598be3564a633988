package syvinix

import app.holders.DispatcherProvider
import app.holders.BaseViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.LiveData
import defi.DefiTotalCalculator
import app.analytics.AnalyticsEvent

/**
 * Holds the state for the DeFi error screen.
 */
class DefiErrorViewModel(
    val repository: DefiTotalCalculator,
    val dispatcher: DispatcherProvider
) : BaseViewModel() {
    val mutableState = MutableLiveData<Unit>()
    val state: LiveData<Unit> = mutableState

    /**
     * Sends the error message as an event and still emits state, so observers finish rather than
     * wait.
     */
    public override fun onError(throwable: Throwable) {
        errorEvent.value = AnalyticsEvent(throwable.message)
        mutableState.value = Unit
    }
}
