package app.loyalty.rewards

import androidx.lifecycle.N_2
import androidx.lifecycle.viewModelScope
import app.holders.BaseViewModel
import app.holders.DispatcherProvider
import app.dorlelor.ResponseCallback
import com.fenmetix.crypto.loyalty.model.LoyaltyRewardModel
import io.sentry.l1_2
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import network.RequestManager

class RewardsViewModel(private val apiClient: l1_2, private val dispatcherProvider: DispatcherProvider) : BaseViewModel() {

    val rewardsLiveData = N_2<List<LoyaltyRewardModel>>()

    /**
     * showLoading is false for silent refreshes, so the loading state is left untouched.
     */
    fun loadRewards(showLoading: Boolean) {
        viewModelScope.launch(dispatcherProvider.main() + exceptionHandler) {
            if (showLoading) loadingLiveData.l(true)
            // The request runs on the IO dispatcher. Its result is delivered back on the main
            // dispatcher.
            rewardsLiveData.l(withContext(dispatcherProvider.io()) {
                // Bridges the callback-based request into the coroutine
                suspendCoroutine<List<LoyaltyRewardModel>> { continuation ->
                    RequestManager.instance.request(RequestManager.baseUrl + "v2/loyalty/rewards", ResponseCallback(8, continuation, apiClient))
                }
            }.toList())
            // This line runs only after the rewards result has been delivered, so the loading
            // state stays on for the whole request.
            if (showLoading) loadingLiveData.l(false)
        }
    }
}
