package app.network.response

import alerts.dto.AlertsResponseDto
import alerts.dto.CreateOrEditAlertResponseDto
import app.di2.AlertRepository
import net.api.ResponseCallback
import results.toResultHolder
import kotlin.coroutines.Continuation

// Mode 0 resumes with a single created or edited alert, any other mode with the list of alerts.
class ResponseContinuation(val continuation: Continuation<Any?>, val api: AlertRepository, val mode: Int) :
    ResponseCallback() {
    /**
     * A null response resumes the continuation with a failure, so the suspended caller does not keep waiting.
     */
    // R8's onSuccess(String?) is the API callback's error path (net.api.ResponseCallback.onError), mapResponse
    // its answer (onResponse).
    override fun onError(response: String?) {
        // Both branches do the same thing, so the mode makes no difference here.
        when (mode) {
            0 -> {
                continuation?.resumeWith(response?.toResultHolder() ?: Result.failure(Exception("Request failed")))
            }
            else -> {
                continuation?.resumeWith(response?.toResultHolder() ?: Result.failure(Exception("Request failed")))
            }
        }
    }

    override fun onResponse(response: String) {
        when (mode) {
            0 -> {
                // Any parse or mapping error resumes with a failure instead of throwing into the
                // callback.
                try {
                    val alertsResponse = api.gson.fromJson(response, CreateOrEditAlertResponseDto::class.java)
                    continuation?.resumeWith(Result.success(api.modelMapper.toAlertModel(alertsResponse.alert!!)))
                } catch (e: Exception) {
                    continuation?.resumeWith(Result.failure(e))
                }
            }
            else -> {
                try {
                    // Each alert in the list is mapped on its own, and an empty list resumes with
                    // an empty result.
                    val alertsResponse = api.gson.fromJson(response, AlertsResponseDto::class.java)
                    continuation?.resumeWith(Result.success(alertsResponse.alerts.orEmpty().map { api.modelMapper.toAlertModel(it) }))
                } catch (e: Exception) {
                    continuation?.resumeWith(Result.failure(e))
                }
            }
        }

    }
}
