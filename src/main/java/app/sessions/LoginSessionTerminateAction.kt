/*
 * Terminates a single login session from the sessions screen by sending an authenticated DELETE
 * request for that session's id. It marks the view model as loading before sending. The reply goes
 * to a SessionRemovalCallback, which carries the view model, the session and the session's list
 * position.
 */
package app.sessions

import com.fenmetix.crypto.home.more.login_sessions.LoginSessionsFragment
import com.fenmetix.crypto.models_kt.LoginSessionModel
import net.api.ApiClient
import net.api.HttpMethod

class LoginSessionTerminateAction : () -> Any? {
    val mode: Int
    val target: Any
    val data: Any
    val position: Int

    /**
     * This is the only constructor, and it sets mode 0, so invoke always takes the delete branch
     * and returns Unit.
     */
    constructor(fragment: LoginSessionsFragment, session: LoginSessionModel, position: Int) {
        mode = 0
        target = fragment
        data = session
        this.position = position
    }

    override fun invoke(): Any? {
        when (mode) {
            0 -> {
                val fragment = target as LoginSessionsFragment
                val session = data as LoginSessionModel
                val viewModel = fragment.viewModel
                // Loading is set before the request is sent, so the loading observer shows
                // progress while the request is in flight.
                viewModel.mutableLoading.value = true
                val id = session.id
                val callback = SessionRemovalCallback(viewModel, session, position, 0)
                // For a session id of 42, the URL is baseUrl followed by "v2/sessions/42", and the
                // token headers authorize the request.
                ApiClient.delete(
                    null,
                    ApiClient.baseUrl + "v2/sessions/" + id,
                    HttpMethod.DELETE,
                    ApiClient.headersWithToken(),
                    null,
                    callback
                )
                return Unit
            }
        }
        // Mode 1 (a j_2 target) is in LoginSessionTerminateAction.2.kt (pending).
        return null
    }
}
