/*
 * Loads the rewards list through a callback-based API client and publishes it to rewardsLiveData.
 * loadRewards runs on the main dispatcher, switches to IO for the request, and resumes once the
 * response handler completes the continuation. Failures go to exceptionHandler, and onError stores
 * a throwable's message in error.
 */
package app.loyalty.rewards

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.holders.BaseViewModel
import app.holders.DispatcherProvider
import app.callbacks.ResponseHandler
import com.fenmetix.crypto.loyalty.model.LoyaltyRewardModel
import com.google.gson.Gson
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.api.ApiClient

class RewardsViewModel(private val apiClient: Gson, private val dispatcherProvider: DispatcherProvider) : BaseViewModel() {

    val rewardsLiveData = MutableLiveData<List<LoyaltyRewardModel>>()

    /** A failed load's message (the rewards tab shows it). */
    val error = MutableLiveData<String>()

    override fun onError(throwable: Throwable) {
        // If the throwable has no message, error is set to null.
        error.value = throwable.message
    }

    fun loadRewards(showLoading: Boolean) {
        viewModelScope.launch(dispatcherProvider.main + exceptionHandler) {
            // With showLoading false the loading value is never touched, so a background refresh
            // does not change the indicator.
            if (showLoading) loading.value = true
            // withContext returns to the main dispatcher before the assignment, so the LiveData is
            // set on the main thread, and toList hands observers a new list rather than the
            // handler's own.
            rewardsLiveData.value = (withContext(dispatcherProvider.IO) {
                // Bridges the callback-based request into the coroutine
                suspendCoroutine<List<LoyaltyRewardModel>> { continuation ->
                    ApiClient.instance.request(ApiClient.baseUrl + "v2/loyalty/rewards", ResponseHandler(8, apiClient, continuation, false))
                }
            }.toList())
            // This runs only after the list has been set, because a failed request leaves the
            // coroutine before reaching this line.
            if (showLoading) loading.value = false
        }
    }
}
