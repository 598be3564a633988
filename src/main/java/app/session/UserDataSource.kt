package app.session

import android.app.Application
import android.content.Context
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * The signed-in user as the backend has it (PortfolioHelpers.fetchPortfolio, the view models that hold it, the DI
 * component that builds it from the app context).
 */
class UserDataSource(private val context: Context) {

    /**
     * Asks the backend for the profile again (SessionManager.refreshSession, v3/me) so the session
     * user is current; true once it answered, false when the request failed.
     */
    suspend fun fetch(isNewUser: Boolean): Boolean = suspendCoroutine { continuation ->
        SessionManager.refreshSession(context.applicationContext as Application, isNewUser, object : ApiCallback() {
            override fun run() = continuation.resume(true)

            override fun onError(code: Int, message: String?) = continuation.resume(false)
        }, null)
    }
}
