package app.di2

import alerts.dto.AlertDto
import app.mapping.ModelMapper
import com.fenmetix.crypto.home.alerts.create_alert.model.model.AlertModel
import com.fenmetix.crypto.models.Coin
import com.google.gson.Gson
import net.api.ApiClient
import net.api.ResponseCallback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject
import java.io.IOException
import java.net.URLEncoder
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * The account's custom alerts on the backend (`v3/alerts`), for the alerts lists' view models
 * (alerts2.AlertsViewModel and its subclasses); the status switch is UpdateAlertRequest's
 * [updateAlertStatus][alerts2.updateAlertStatus]. Only what the callers call.
 */
class AlertRepository {

    /** The parser and the alert mapper its API callbacks read (app.network.response.ResponseContinuation). */
    val gson: Gson = Gson()
    val modelMapper: ModelMapper.Companion get() = ModelMapper

    /**
     * The alerts on [coinId], or all of the account's alerts when it is null. Each alert is mapped by
     * ModelMapper.toAlertModel; its coin is read from the coin record the backend sends along
     * (short keys, Coin.fromJson). A failed request throws, for the caller's handler.
     */
    suspend fun getAlerts(coinId: String?): List<AlertModel> = suspendCoroutine { continuation ->
        val query = if (coinId == null) "" else "?coinId=" + URLEncoder.encode(coinId, "UTF-8")
        ApiClient.instance.send(ApiClient.baseUrl + "v3/alerts" + query, "GET", ApiClient.headersWithToken(), null,
            object : ResponseCallback() {
                override fun onResponse(response: String) {
                    val result = runCatching { parseAlerts(response) }
                    result.exceptionOrNull()?.let { continuation.resumeWithException(it) }
                        ?: continuation.resume(result.getOrThrow())
                }

                override fun onError(error: String?) {
                    continuation.resumeWithException(IOException(error ?: "alerts request failed"))
                }
            })
    }

    /** Deletes the alert [id]; true once the backend has dropped it. */
    suspend fun deleteAlert(id: String): Boolean = suspendCoroutine { continuation ->
        ApiClient.instance.send(ApiClient.baseUrl + "v3/alerts/" + URLEncoder.encode(id, "UTF-8"), "DELETE",
            ApiClient.headersWithToken(), null, object : ResponseCallback() {
                override fun onResponse(response: String) = continuation.resume(true)
                override fun onError(error: String?) = continuation.resume(false)
            })
    }

    /**
     * Deletes the alert [id] for the alert forms (CreateVolumeMarketCapAlertViewModel.deleteAlert): answers
     * the deleted alert's id; a refused delete throws with the backend's message, for the form's handler.
     */
    suspend fun deleteAlertId(id: String): String = suspendCoroutine { continuation ->
        ApiClient.instance.send(ApiClient.baseUrl + "v3/alerts/" + URLEncoder.encode(id, "UTF-8"), "DELETE",
            ApiClient.headersWithToken(), null, object : ResponseCallback() {
                override fun onResponse(response: String) = continuation.resume(id)
                override fun onError(error: String?) =
                    continuation.resumeWithException(IOException(errorText(error, "The alert could not be deleted")))
            })
    }

    /**
     * Sends an alert form's [request] (AlertRequestBuilder's JSON): a new alert is added (POST v3/alerts),
     * an edited one updated (PUT, the request naming its id). Answers the alert as the backend keeps it; a
     * refused request throws with the backend's message.
     */
    suspend fun saveAlert(creation: Boolean, request: String): AlertModel = suspendCoroutine { continuation ->
        ApiClient.instance.send(ApiClient.baseUrl + "v3/alerts", if (creation) "POST" else "PUT", ApiClient.headersWithToken(),
            request.toRequestBody("application/json".toMediaType()), object : ResponseCallback() {
                override fun onResponse(response: String) {
                    val alert = runCatching {
                        parseAlerts(JSONObject().put("alerts", JSONArray().put(JSONObject(response).getJSONObject("alert"))).toString()).first()
                    }
                    alert.exceptionOrNull()?.let { continuation.resumeWithException(it) }
                        ?: continuation.resume(alert.getOrThrow())
                }

                override fun onError(error: String?) =
                    continuation.resumeWithException(IOException(errorText(error, "The alert could not be saved")))
            })
    }

    private fun errorText(error: String?, fallback: String): String =
        runCatching { JSONObject(error!!).getString("message") }.getOrNull() ?: error?.takeIf { it.isNotBlank() } ?: fallback

    fun parseAlerts(response: String): List<AlertModel> {
        val array = JSONObject(response).optJSONArray("alerts") ?: return emptyList()
        val gson = Gson()
        return (0 until array.length()).mapNotNull { i ->
            val json = array.optJSONObject(i) ?: return@mapNotNull null
            val coinJson = json.optJSONObject("coin")
            json.remove("coin")
            val model = ModelMapper.toAlertModel(gson.fromJson(json.toString(), AlertDto::class.java))
            if (coinJson != null) model.copy(coin = runCatching { Coin.fromJson(coinJson) }.getOrNull()) else model
        }
    }
}
