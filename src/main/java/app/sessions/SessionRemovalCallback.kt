package app.sessions

import com.fenmetix.crypto.home.more.login_sessions.LoginSessionsViewModel
import com.fenmetix.crypto.models_kt.LoginSessionModel
import net.api.ResponseCallback

/**
 * Kind 0: the answer to ending one session (v2/sessions/{id}); the session leaves the list, and
 * when only the current one is left its terminate button hides.
 */
class SessionRemovalCallback(val viewModel: Any, val session: Any, val position: Int, val kind: Int) : ResponseCallback() {

    override fun onResponse(response: String) {
        val model = viewModel as LoginSessionsViewModel
        val left = model.sessions.value.orEmpty().filter { it.id != (session as LoginSessionModel).id }
        model.sessions.value = left.map { it.copy(isOnlyCurrent = left.size == 1) }
        model.mutableLoading.value = false
    }

    override fun onError(error: String?) {
        val model = viewModel as LoginSessionsViewModel
        model.mutableLoading.value = false
        model.error.value = SessionsRequestCallback.errorMessage(error)
    }
}
