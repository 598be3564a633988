package app.coroutine2

import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener

/**
 * Completes a downloaded update and then stops listening for install state changes.
 */
class AppUpdateListener(private val viewModel: MainViewModel) : InstallStateUpdatedListener {
    override fun onStateUpdate(state: InstallState) {
        // 11 is InstallStatus.DOWNLOADED
        if (state.installStatus() == 11) {
            viewModel.appUpdateManager?.completeUpdate()
            // The listener unregistered is the view model's updateCallback, the one registered for
            // install state changes.
            viewModel.updateCallback.let {
                viewModel.appUpdateManager?.unregisterListener(it)
            }
        }
    }
}
