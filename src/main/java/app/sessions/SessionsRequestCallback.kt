package app.sessions

import com.fenmetix.crypto.home.more.login_sessions.LoginSessionsViewModel
import com.fenmetix.crypto.models_kt.LoginSessionResponseDTO
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import net.api.ResponseCallback
import org.json.JSONObject

/**
 * Answers of the login sessions requests: kind 0 the session list (v2/sessions), kind 1 ending all
 * other sessions (then the list is loaded again).
 */
class SessionsRequestCallback(val viewModel: LoginSessionsViewModel, val kind: Int) : ResponseCallback() {

    override fun onResponse(response: String) {
        when (kind) {
            0 -> {
                val type = object : TypeToken<List<LoginSessionResponseDTO>>() {}.type
                val list = Gson().fromJson<List<LoginSessionResponseDTO>>(response, type)
                // The terminate button is hidden on the current session when no other session is left.
                viewModel.sessions.value = list.map { viewModel.toLoginSessionModel(it, list.size == 1) }
                viewModel.mutableLoading.value = false
            }
            else -> viewModel.loadSessions(shouldShowLoading = false)
        }
    }

    override fun onError(error: String?) {
        viewModel.mutableLoading.value = false
        viewModel.error.value = errorMessage(error)
    }

    companion object {
        /** The answer's "message" when it is a JSON error, else the text itself ("" for none). */
        fun errorMessage(error: String?): String =
            error?.let { runCatching { JSONObject(it).optString("message", it) }.getOrDefault(it) } ?: ""
    }
}
