package usergoal2

import com.fenmetix.crypto.usergoal.model.UserGoalCompletedModel
import com.google.gson.Gson
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import net.api.ResponseCallback

/**
 * Answer of v2/portfolio_goal/complete (completeGoalRequest): the share link and image of the
 * reached goal. A failure resumes with the error text, so "Goal not found" reaches
 * ExitCoroutineExceptionHandler. Written from that caller (R8 merged it into a kind-numbered callback).
 */
class GoalCompletedCallback(
    private val continuation: Continuation<UserGoalCompletedModel>,
    private val gson: Gson,
) : ResponseCallback() {
    override fun onResponse(response: String) {
        val model = try {
            gson.fromJson(response, UserGoalCompletedModel::class.java)
        } catch (e: Exception) {
            null
        }
        if (model == null) continuation.resumeWithException(Exception("No goal in the answer"))
        else continuation.resume(model)
    }

    override fun onError(error: String?) {
        val message = error?.let { runCatching { org.json.JSONObject(it).optString("message", it) }.getOrDefault(it) }
        continuation.resumeWithException(Exception(message ?: "Goal not completed"))
    }
}
