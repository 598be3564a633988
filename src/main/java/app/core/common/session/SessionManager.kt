package app.core.common.session

import app.session.UserSession

/** Session state as the splash screen asks for it. */
class SessionManager private constructor() {

    /** True when a user is signed in with a session token the backend gave. */
    val isUserSignInAndAuthenticatedOnHelsinki: Boolean
        get() = UserSession.isLoggedIn()

    companion object {
        @JvmStatic
        val instance = SessionManager()
    }
}
