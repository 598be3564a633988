package app.session

import android.app.Application

/**
 * The session refresh after a sign-out (SessionManager.logout2): once the anonymous profile is back,
 * the screen that asked ([callback]) updates.
 */
class PortfolioLimitHandler(val application: Application?, val callback: () -> Unit) : ApiCallback() {

    override fun run() {
        super.run()
        callback()
    }
}
