/*
 * Holds back the home screen's first frame until a launch decision can be made: returning false
 * from onPreDraw cancels that draw, and the listener removes itself once it lets a frame through.
 * Logged-in users and users who are not returning pass on the first frame; a returning logged-out
 * user waits until the view model has started a session or launched, then first-launch handling
 * runs before the callback.
 */
package app.coroutine2

import android.view.ViewTreeObserver
import app.analytics.AppPreferences
import app.session.UserSession
import com.fenmetix.crypto.home.HomeActivity
import kotlin.jvm.functions.Function0

/** Holds the first draw until the home screen is ready, then runs [callback] and removes itself. */
class HomePreDrawListener(task: HomeActivityTask, val activity: HomeActivity) : ViewTreeObserver.OnPreDrawListener {

    val callback: Function0<Any> = task

    override fun onPreDraw(): Boolean {
        if (UserSession.isLoggedIn()) {
            callback()
            val bodyView = activity.binding.contentContainer
            // Removing the listener here means the callback runs at most once for each
            // registration.
            bodyView.viewTreeObserver.removeOnPreDrawListener(this)
            return true
        } else if (AppPreferences.isReturningUser()) {
            val viewModel = activity.viewModel
            if (viewModel.sessionStarted || viewModel.hasLaunched) {
                activity.handleFirstLaunch()
                callback()
                val bodyView = activity.binding.contentContainer
                bodyView.viewTreeObserver.removeOnPreDrawListener(this)
                return true
            } else {
                return false
            }
        } else {
            callback()
            val bodyView = activity.binding.contentContainer
            bodyView.viewTreeObserver.removeOnPreDrawListener(this)
            return true
        }
    }
}
