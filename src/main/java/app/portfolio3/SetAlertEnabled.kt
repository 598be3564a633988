/*
 * Turns one alert type on or off for the view model's portfolio through a signed PUT, with the
 * loading flag raised for the duration. Once ResponseCallback resumes the coroutine, the matching
 * item in alertsLiveData has its enabled flag set to the requested value.
 */
package app.portfolio3

import app.portfolio2.ResponseCallback
import kotlin.coroutines.Continuation
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.api.ApiClient
import net.api.HttpMethod
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONException
import org.json.JSONObject

class SetAlertEnabled(
    private val viewModel: AlertsViewModel,
    private val alertId: String,
    private val enabled: Boolean,
) {

    suspend operator fun invoke() {
        viewModel.mutableLoading.postValue(true)
        withContext(Dispatchers.IO) {
            suspendCoroutine { continuation: Continuation<String> ->
                val portfolioId = viewModel.portfolioId
                val url = ApiClient.baseUrl + "v3/alerts/transaction/types"

                val json = JSONObject()

                try {
                    json.put("portfolioId", portfolioId)
                    json.put("typeId", alertId)
                    json.put("enable", enabled)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                val body = json.toString().toRequestBody(ApiClient.jsonMediaType)
                val callback = ResponseCallback(continuation, 2)
                ApiClient.instance.sendSigned(
                    url, HttpMethod.PUT, ApiClient.headersWithAuth(), body, callback
                )
            }
        }

        // The item is changed in place, and no new list is posted here. first throws
        // NoSuchElementException if alertId is absent.
        viewModel.alertsLiveData.value?.let {
            val alert = it.first { alert ->
                alert.id == alertId
            }
            alert.enabled = enabled
        }
        viewModel.mutableLoading.postValue(false)
    }
}
