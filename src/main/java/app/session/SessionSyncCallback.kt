package app.session

import android.app.Application
import net.api.ResponseCallback
import org.json.JSONObject

/**
 * The answer of a sign-in step that opens a session (app.coroutine.LoginResultCallback
 * kind 0, the two-factor check's `v4/auth/2fa/verification`): the session the answer holds is completed as a
 * sign-in's is (SessionManager.completeLogin: the profile from v3/me, then [callback]'s run); a refusal goes to
 * [callback]'s onError with the status and the backend's message.
 */
class SessionSyncCallback(
    private val application: Application,
    private val callback: ApiCallback,
    private val validator: Any?,
    private val kind: Int,
) : ResponseCallback() {

    override fun onResponse(response: String) {
        val json = JSONObject(response)
        SessionManager.completeLogin(application, json, callback, null, json.optBoolean("isNew", false))
    }

    override fun onError(error: String?) {
        val message = try {
            JSONObject(error ?: "").optString("message", error)
        } catch (e: org.json.JSONException) {
            error
        }
        callback.onError(statusCode, message)
    }
}
