package alerts2

import app.di2.AlertRepository
import net.api.ApiClient
import net.api.HttpMethod
import net.api.ResponseCallback
import kotlin.coroutines.resume
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONException
import org.json.JSONObject
import kotlin.coroutines.suspendCoroutine

/**
 * Sends the new disabled state of an alert and suspends until the server answers.
 */
suspend fun AlertRepository.updateAlertStatus(universalAlertId: String, disabled: Boolean): String? =
    suspendCoroutine { continuation ->
        val path = ApiClient.baseUrl + "v3/alerts"
        // JSONObject.put only throws for non-finite numbers or a null key, so the body is built
        // here in practice.
        val body = JSONObject()
        try {
            body.put("_id", universalAlertId)
            body.put("disabled", disabled)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val requestBody = body.toString().toRequestBody(ApiClient.jsonMediaType)
        // The coroutine resumes only when this callback fires; if it never fires, the caller stays
        // suspended.
        ApiClient.instance.sendSigned(
            path,
            HttpMethod.PUT,
            ApiClient.headersWithToken(),
            requestBody,
            // (R8's ContinuationCallback kind 3) the answer's body, or null when the backend refused it
            object : ResponseCallback() {
                override fun onResponse(response: String) = continuation.resume(response)
                override fun onError(error: String?) = continuation.resume(null)
            }
        )
    }
