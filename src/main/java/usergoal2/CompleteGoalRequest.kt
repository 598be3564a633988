/*
 * Sends a signed, authenticated POST with an empty JSON body to the goal-completion endpoint. The
 * coroutine suspends until the response callback resumes it with the completed goal model.
 */
package usergoal2

import app.dorlelor.ResponseCallback
import com.fenmetix.crypto.usergoal.model.UserGoalCompletedModel
import net.api.ApiClient
import net.api.HttpMethod
import kotlin.coroutines.suspendCoroutine
import okhttp3.RequestBody.Companion.toRequestBody

suspend fun completeGoalRequest(viewModel: GoalCompletedViewModel): UserGoalCompletedModel {
    return suspendCoroutine<UserGoalCompletedModel> { continuation ->
        val url = "${ApiClient.baseUrl}v2/portfolio_goal/complete"
        val requestBody = "{}".toRequestBody(ApiClient.jsonMediaType)
        // The continuation goes to the callback, and only that callback can resume the caller. A
        // callback that never resumes leaves the caller suspended.
        val callback = ResponseCallback(3, continuation, viewModel.dataStore)
        ApiClient.instance.sendSigned(url, HttpMethod.POST, ApiClient.headersWithAuth(), requestBody, callback)
    }
}
