package app.ui.actions

import android.os.Build
import app.analytics.AppPreferences
import app.coroutine2.MainViewModel
import app.session.SessionManager

/**
 * LazyAction's kind 15, moved out of the R8-merged LazyAction (which stays in src/pending): the main
 * screen's session refresh; its answer sets [MainViewModel.sessionStarted] through the resume callback.
 */
class SessionRefreshAction(val target: MainViewModel) : () -> Any? {

    override fun invoke(): Any? {
        val viewModel = target
        SessionManager.refreshSession(
            viewModel.application,
            Build.VERSION.SDK_INT < 33 || !AppPreferences.isNotificationPermissionAsked(),
            viewModel.resumeCallback,
            null
        )
        return Unit
    }
}
