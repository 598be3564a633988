/*
 * Performs one of three actions on the login sessions screen, picked by the action code. Code 0
 * creates the sessions adapter with the fragment's terminate listener. Code 1 reloads the sessions
 * without the loading indicator. Any other code terminates all sessions. Only the adapter branch
 * returns a real value, and the other two return Unit.
 */
package app.sessions

import com.fenmetix.crypto.home.more.login_sessions.LoginSessionsFragment
import net.api.ApiClient
import net.api.HttpMethod

class LoginSessionsActions(
    val fragment: LoginSessionsFragment,
    val action: Int
) : () -> Any {
    override fun invoke(): Any {
        return when (action) {
            0 -> LoginSessionsAdapter(fragment.onTerminateClickListener)
            1 -> {
                fragment.viewModel.loadSessions(shouldShowLoading = false)
                Unit
            }
            else -> {
                val viewModel = fragment.viewModel
                // Loading is set first, and then a DELETE request to "v2/sessions/all" is sent
                // with the token headers. The reply is handled by a SessionsRequestCallback built
                // with code 1.
                viewModel.mutableLoading.value = true
                val callback = SessionsRequestCallback(viewModel, 1)
                ApiClient.delete(
                    null,
                    ApiClient.baseUrl + "v2/sessions/all",
                    HttpMethod.DELETE,
                    ApiClient.headersWithToken(),
                    null,
                    callback
                )
                Unit
            }
        }
    }
}
