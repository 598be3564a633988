package app.defi.approve

import app.analytics.AnalyticsEvent
import app.holders.BaseViewModel

// kind 1 handles a finished connect request, any other value an error message (kind 0, AppKit's modal
// events, waits in WalletEventHandler.2.kt in src/pending)
class WalletEventHandler(val owner: DefiApproveViewModel, val kind: Int): (Any?) -> Unit {
    /**
     * The cast matching kind must hold, or the first cast below throws ClassCastException: every kind
     * here expects a String.
     */
    override fun invoke(value: Any?) {
        when (kind) {
            1 -> {
                // The string must be present; a null value throws here, though it is never read
                // afterwards.
                val paymentKey = value as String
                val viewModel = owner
                viewModel.mutableLoading.value = false
                val action = viewModel.actionModel;
                // When actionModel is null, contractLiveData receives null.
                viewModel.contractLiveData.value = action?.packageData
            }
            else -> {
                val error = value as String
                val viewModel: BaseViewModel = owner
                viewModel.mutableLoading.value = false
                viewModel.errorHandler.value = AnalyticsEvent(error);
            }
        }
    }
}
