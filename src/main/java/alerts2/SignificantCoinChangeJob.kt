/*
 * Posts one coin's significant-change setting to the settings endpoint and reports the outcome to
 * the coin page's view model. run shows progress, suspends on the IO dispatcher until the signed
 * request's callback resumes it with a Boolean, then logs an analytics event on success or posts
 * the opposite switch state on failure.
 */
package alerts2

import app.analytics.AnalyticsTracker
import app.portfolio2.ResponseCallback
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.api.ApiClient
import net.api.HttpMethod
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONException
import org.json.JSONObject

class SignificantCoinChangeJob(
        private val viewModel: CreateAlertViewModel,
        private val coinId: String,
        private val enabled: Boolean
) {

    suspend fun run() {
        viewModel.startLoading()
        val success = withContext(Dispatchers.IO) {
            // The coroutine stays suspended until ResponseCallback resumes this continuation.
            suspendCoroutine<Boolean> { continuation ->
                val url = "${ApiClient.baseUrl}v2/settings/significant-coin"

                val jsonBody = JSONObject()
                try {
                    jsonBody.put("significantEnabled", enabled)
                    jsonBody.put("coinId", coinId)
                } catch (e: JSONException) {
                    // A failed put only prints its stack trace, and the request is still sent with
                    // the fields put so far.
                    e.printStackTrace()
                }

                val requestBody =
                        jsonBody.toString().toRequestBody(ApiClient.jsonMediaType)
                ApiClient.instance.sendSigned(
                        url, HttpMethod.POST, ApiClient.headersWithTokenAndUuid(),
                        requestBody, ResponseCallback(continuation, 20)
                )
            }
        }
        if (success) {
            AnalyticsTracker.trackAlertAction("significant_change_notifications", viewModel.coin?.identifier, enabled)
        } else viewModel.mutableAlerts.postValue(!enabled)
    }
}
