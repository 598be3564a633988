package app.sessionactions

import com.fenmetix.crypto.home.more.login_sessions.LoginSessionsFragment
import com.fenmetix.crypto.models_kt.LoginSessionModel

/**
 * The login sessions rows' terminate listener: it hands the screen to the row's click
 * (DispatchClickListener 24 reads [fragment] and asks before terminating).
 */
class TerminateClickListener(val fragment: LoginSessionsFragment) : (LoginSessionModel) -> Unit {
    override fun invoke(session: LoginSessionModel) = Unit
}
