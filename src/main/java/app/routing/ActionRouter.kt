package app.routing

import android.app.Activity
import app.analytics.SharedState
import app.analytics.openLink

/**
 * Follows an ad's link from the screen the app shows (SharedState.instance, the home screen), for
 * HomeActivityCallback kind 15.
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
