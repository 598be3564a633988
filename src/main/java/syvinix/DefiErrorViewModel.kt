package syvinix

import app.holders.DispatcherProvider
import app.holders.BaseViewModel
import defi.DefiTotalCalculator
import app.analytics.AnalyticsEvent

/**
 * Holds the state for the DeFi error screen.
 */
class DefiErrorViewModel(
    val repository: DefiTotalCalculator,
    val dispatcher: DispatcherProvider
) : BaseViewModel() {
    // The state and the pending flag are BaseViewModel's mutableState/state and mutableLoading.

    /**
     * Sends the error message as an event and still emits state, so observers finish rather than
     * wait.
     */
    public override fun onError(throwable: Throwable) {
        errorHandler.value = AnalyticsEvent(throwable.message)
        mutableState.value = Unit
    }
}
