package app.routing

import android.app.Activity
import app.analytics.SharedState
import app.analytics.openLink

/**
 * Missing from the first commit; written from its one caller (HomeActivityCallback kind 15), whose use it covers:
 * follows an ad's link from the screen the app shows (SharedState.instance, the home screen).
 */
class ActionRouter private constructor() {

    fun handle(link: String?) {
        val activity = SharedState.instance as? Activity ?: return
        activity.openLink(link, false)
    }

    companion object {
        @JvmStatic
        val instance = ActionRouter()
    }
}
