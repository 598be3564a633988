package syvinix

import app.holders.DispatcherProvider
import app.holders.BaseViewModel
import defi.DefiTotalCalculator
import app.analytics.AnalyticsEvent
import androidx.lifecycle.viewModelScope
import app.core.Dependency
import com.google.gson.Gson
import kotlinx.coroutines.launch

/**
 * Holds the state for the DeFi error screen.
 */
class DefiErrorViewModel(
    val repository: DefiTotalCalculator,
    val dispatcher: DispatcherProvider
) : BaseViewModel() {
    // The state and the pending flag are BaseViewModel's mutableState/state and mutableLoading.

    // DefiIncludeTotalValueFragment and TotalValueCallback kind 0 use it; the fragments' view-model
    // factory builds it without arguments.
    constructor() : this(DefiTotalCalculator(Gson(), Dependency()), DispatcherProvider())

    /** Saves whether portfolio totals count DeFi positions (setCalcDefiOnTotal); a failure reaches [onError]. */
    fun setCalcDefiOnTotal(setting: Boolean) {
        viewModelScope.launch(dispatcher.main + exceptionHandler) { setCalcDefiOnTotal(this@DefiErrorViewModel, setting) }
    }

    /**
     * Sends the error message as an event and still emits state, so observers finish rather than
     * wait.
     */
    public override fun onError(throwable: Throwable) {
        errorHandler.value = AnalyticsEvent(throwable.message)
        mutableState.value = Unit
    }
}
